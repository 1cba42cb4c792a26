// Stand-in for Umeng's UMCrash (umcrash, native crash capture, not served): keeps the callback;
// no crash report is ever sent from here.
package com.umeng.umcrash;

public class UMCrash {
    static UMCrashCallback callback;

    public static void registerUMCrashCallback(UMCrashCallback c) { callback = c; }
}
