// Stand-in for the bokecc live SDK's PublishInfo (a login result part).
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
