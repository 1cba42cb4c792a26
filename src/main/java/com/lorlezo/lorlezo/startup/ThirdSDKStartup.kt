/*
 * Initializes third-party SDKs at app startup through the android-startup library: first a
 * live-streaming engine, then Umeng analytics with share platform keys and a crash callback, and
 * finally it tags crash reports with the user id. create runs on the main thread and the main
 * thread waits for it. It declares no dependencies, so nothing is guaranteed to run before it.
 * Every SDK call takes the Application from BaseApplication.instance rather than from the passed
 * Context.
 */
package com.lorlezo.lorlezo.startup

import android.app.Application
import android.content.Context

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.bokecc.sdk.mobile.live.DWLiveEngine
import com.bokecc.sdk.mobile.live.util.HttpUtil
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.umcrash.UMCrash
import com.umeng.umcrash.UMCrashCallback

import java.util.Arrays

/**
 *================================================
 *
 * @Description： 第三方SDK启动、
 *
 *
 ***================================================
 */
class ThirdSDKStartup : AndroidStartup<Boolean>() {
    /**
     * Returning true makes the framework call create on the main thread.
     */
    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    /**
     * Returning true makes the main thread block until create finishes, so later code can assume
     * these SDKs are set up.
     */
    override fun waitOnMainThread(): Boolean {
        return true
    }

    override fun create(context: Context): Boolean {
        initCCSdk() //初始化
        initUmeng()
        initKeFu()
        // Reads bigUserID once at startup, so the id recorded is the one known at that moment.
        CrashReport.setUserId(UserUtils.bigUserID)
        return true
    }

    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf()
    }

    private fun getApplication(): Application {
        // The !! throws NullPointerException if BaseApplication.instance is not set yet, so this
        // startup must run after the application instance exists.
        return BaseApplication.instance!!.application
    }

    /**
     * 初始化云中赢sdk
     */
    private fun initCCSdk() {
        // Initializes the engine only when no instance exists, so a repeated run logs a message
        // instead of initializing twice.
        if (DWLiveEngine.getInstance() == null) {
            DWLiveEngine.init(getApplication(), false)
            HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.GENERAL
        } else {
            LogUtils.i("huanghai", "DWLiveEngine has init")
        }
    }


    private fun initUmeng() {
        var umkey = Util.getAppKey(getApplication(), Util.APPKEYTYPE.UM_KEY)
        // The key is read from Util.getAppKey by type, and the empty last argument passes no push
        // secret.
        UMConfigure.init(
                getApplication(),
                umkey,
                "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        var appKey = Util.getAppKey(getApplication(), Util.APPKEYTYPE.WX_KEY)
        var qqkey = Util.getAppKey(getApplication(), Util.APPKEYTYPE.QQ_KEY)
        var wx_secret = Util.getAppKey(getApplication(), Util.APPKEYTYPE.WX_SECRET)
        var qq_secret = Util.getAppKey(getApplication(), Util.APPKEYTYPE.QQ_SECRET)
        PlatformConfig.setWeixin(appKey, wx_secret)
        PlatformConfig.setQQZone(qqkey, qq_secret)
        val packageName = AppUtils.getAppPackageName()
        LogUtils.d("huanghai", packageName)
        // The authority is derived from the package name, so package a.b gives a.b.fileprovider,
        // and it has to match the FileProvider authority declared for the app.
        PlatformConfig.setWXFileProvider("$packageName.fileprovider")

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMCrash.registerUMCrashCallback(object : UMCrashCallback {
            // Called when a crash is recorded; it reads the current app type and id at that moment
            // and produces text such as appType:2||appId:7.
            override fun onCallback(): String {
                val appStr = "appType:${TiKuOnLineHelper.currentAppType}||appId:${TiKuOnLineHelper.currentAppId}"
                return appStr
            }
        })
        UMConfigure.setLogEnabled(false)
        // Fetches the test device info and logs it as one string through Arrays.toString.
        val strings = UMConfigure.getTestDeviceInfo(getApplication())
        LogUtils.d("umeng", Arrays.toString(strings))
    }


    private fun initKeFu() {
    }
}
