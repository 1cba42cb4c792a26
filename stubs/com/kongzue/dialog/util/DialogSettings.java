// Stand-in for Kongzue DialogV3 DialogSettings: global style and default cancelability.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE { STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS, STYLE_MIUI }

    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static boolean cancelable = true;

    public static void init() { }
}
