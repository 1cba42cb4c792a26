package com.lorlezo.aliyunplayer.util;

import android.content.Context;

public class ScreenUtils {
    /** Width of the screen in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isInLeft(Context context, int x) {
        return x < getWidth(context) / 2;
    }
}
