package com.lorlezo.aliyunplayer.util;

/** Small (inline) or Full (landscape, full screen) player. */
public enum AliyunScreenMode {
    Small, Full
}
