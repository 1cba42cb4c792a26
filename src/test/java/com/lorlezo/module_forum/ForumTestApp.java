package com.lorlezo.module_forum;

import android.content.pm.PackageInfo;

import com.lorlezo.lorlezo.TinkerApp;

import static org.robolectric.Shadows.shadowOf;

/** Host part: the app's Application, with the package's versionName that ARouter's init reads filled in first. */
public class ForumTestApp extends TinkerApp {
    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        if (info != null && info.versionName == null) info.versionName = "1.0";
        super.onCreate();
    }
}
