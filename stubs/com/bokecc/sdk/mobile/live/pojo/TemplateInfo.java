// Stand-in for the bokecc live SDK's TemplateInfo (a login result part; the stand-in never logs in).
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
