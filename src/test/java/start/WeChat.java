package start;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for WeChat (com.tencent.mm) on the test phone: the app's shares go to it through the real WeChat SDK
 * (com.tencent.mm.opensdk). It is the package as the SDK finds it before it hands a request over: installed,
 * signed with WeChat's certificate (the one the SDK's WXApiImplComm.validateAppSignature compares), telling its
 * open-SDK version in its metadata (com.tencent.mm.BuildInfo.OPEN_SDK_VERSION, read by getWXAppSupportAPI), with
 * the entry screen sendReq starts (plugin.base.stub.WXEntryActivity, through MMessageActV2) and a launcher screen.
 * The SDK's start of that screen leaves the app for WeChat (Launcher: away, the screen paused and stopped) until
 * the user returns (returnToApp). It takes the request and does nothing else: it answers nothing (no share
 * reported, no payment: it declares no pay entry, and its content provider, the SDK's token and settings, is
 * absent, as the SDK allows).
 */
final class WeChat {

    static final String PACKAGE = "com.tencent.mm";

    private WeChat() {
    }

    /** Installs WeChat on the phone of this Application. */
    static void install(Application app) throws ClassNotFoundException, PackageManager.NameNotFoundException {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "8.0.49";
        info.signatures = new Signature[]{new Signature(ReflectionHelpers.<String>getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.addActivityIfNotPresent(new ComponentName(PACKAGE, PACKAGE + ".plugin.base.stub.WXEntryActivity"));
        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".ui.LauncherUI");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
    }
}
