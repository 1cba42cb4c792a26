// Stand-in for the bokecc live SDK's HttpUtil: its log level setting.
package com.bokecc.sdk.mobile.live.util;

public class HttpUtil {
    public enum HttpLogLevel { NONE, GENERAL, DETAIL }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.NONE;
}
