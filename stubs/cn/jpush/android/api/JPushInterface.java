// Stand-in for JPush's JPushInterface (native push service). No push service runs here: the
// device never gets a registration id (it stays "", as before a real registration), and
// init, stopPush and resumePush have nothing to start or stop.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debugMode) { }

    public static void init(Context context) { }

    public static String getRegistrationID(Context context) { return ""; }

    public static void stopPush(Context context) { }

    public static void resumePush(Context context) { }

    /** No push service: there is no registration to bind the alias to. */
    public static void setAlias(Context context, int sequence, String alias) { }

    public static void deleteAlias(Context context, int sequence) { }
}
