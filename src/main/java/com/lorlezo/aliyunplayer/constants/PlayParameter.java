package com.lorlezo.aliyunplayer.constants;

/**
 * Global play flags that the presenters set before a video plays and the players read.
 */
public class PlayParameter {
    /** Whether the player follows the device orientation. */
    public static boolean IS_ORIENTATION = false;
    /** Whether an advert video plays before the lesson. */
    public static boolean IS_VIDEO = false;
    public static String ADV_VIDEO_URL = "";
    /** Whether a marquee text runs over the video. */
    public static boolean IS_MARQUEE = false;
    /** Whether an advert picture shows when paused. */
    public static boolean IS_PICTRUE = false;
    public static String ADV_PICTURE_URL = "";
    public static String ADV_TYPE = "-1";
    public static String ADV_URL = "";
    /** Whether the lesson plays from the download folder. */
    public static boolean IS_FROM_LOCAL = false;
    public static boolean IS_BARRAGE = false;
}
