// Stand-in for the bokecc live SDK's Viewer (a login result part; the stand-in never logs in).
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
}
