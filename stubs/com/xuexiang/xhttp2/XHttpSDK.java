// Stand-in for XHttp2's XHttpSDK: the app context and the base URL that relative paths join.
package com.xuexiang.xhttp2;

import android.app.Application;

public class XHttpSDK {
    private static String baseUrl = "";

    /** Nothing to set up: the client in XHttp needs no context. */
    public static void init(Application application) { }

    public static void setBaseUrl(String url) { baseUrl = url; }

    public static String getBaseUrl() { return baseUrl; }
}
