// Stand-in for Umeng share's PlatformConfig: keeps the WeChat and QQ app keys it is given.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId, weixinSecret, wxFileProvider, qqId, qqKey;

    public static void setWeixin(String id, String secret) { weixinId = id; weixinSecret = secret; }

    public static void setWXFileProvider(String authority) { wxFileProvider = authority; }

    public static void setQQZone(String id, String key) { qqId = id; qqKey = key; }
}
