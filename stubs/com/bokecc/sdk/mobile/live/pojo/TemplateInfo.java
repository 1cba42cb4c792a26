// Stand-in for the bokecc live SDK's TemplateInfo (a login result part).
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
