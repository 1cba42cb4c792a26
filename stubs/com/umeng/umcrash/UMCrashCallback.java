// Stand-in for Umeng's UMCrashCallback (umcrash, native): extra text added to a crash report.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
