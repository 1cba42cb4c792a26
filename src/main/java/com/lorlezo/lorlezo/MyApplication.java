/*
 * Sets up the app at process start in a fixed order. In the main process it first runs the logger
 * and UI startup components and waits for them, then pre-initializes Umeng and clears DaKaHelper's
 * data. Only when the user has agreed to the privacy policy does initOtherSDK run the third-party
 * startups, JPush and hot-fix setup, at most once per process. Each start also resets a player
 * guide preference and installs a global RxJava error handler.
 */
package com.lorlezo.lorlezo;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.lorlezo.lorlezo.startup.HxSDKStartup;
import com.lorlezo.lorlezo.startup.LoggerStartup;
import com.lorlezo.lorlezo.startup.ThirdSDKStartup;
import com.lorlezo.lorlezo.startup.UIComponentStartup;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.help.DaKaHelper;
import com.lorlezo.lib_model.util.Util;
import com.rousetime.android_startup.StartupManager;
import com.rousetime.android_startup.model.LoggerLevel;
import com.rousetime.android_startup.model.StartupConfig;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.plugins.RxJavaPlugins;

public class MyApplication extends BaseApplication {

    private static final String TAG = "MyApplication";
    /**
     * Set in onCreate, so getMyApplication returns null before then.
     */
    private static MyApplication myApplication = null;
    public static MyApplication getMyApplication() {
        return myApplication;
    }

    public MyApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        // Component startup, the Umeng pre-init and the DaKaHelper reset run only in the main
        // process; other processes skip them.
        if (ProcessUtils.isMainProcess()) {
            initComponent();
            preInitUmeng();
            DaKaHelper.INSTANCE.clearOtherDataNumber();
        }
        // 用户同意隐私政策后才初始化三方SDK
        if(Util.INSTANCE.getUserAgreePrivacyPolicy()) {
            initOtherSDK();
        }
        // Writes is_show_speed=false to the alivc_guide_record preferences on every launch. apply
        // saves in the background.
        SharedPreferences guideRecord = getApplication().getSharedPreferences("alivc_guide_record", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = guideRecord.edit();
        edit.putBoolean("is_show_speed", false);
        edit.apply();

        // 忽略RxJava未处理的异常
        RxJavaPlugins.setErrorHandler(throwable -> {

        });
    }

    private void initComponent() {
        //初始化静态组件
        StartupConfig config = (new StartupConfig.Builder()).setLoggerLevel(LoggerLevel.DEBUG)
                .setListener((name,cost)-> LogUtils.d("huanghai","初始化静态组件完毕")).build();
        StartupManager manager = (new StartupManager.Builder()).setConfig(config)
                .addStartup(new LoggerStartup())
                .addStartup(new UIComponentStartup())
                .build(getApplication());
        // await blocks onCreate until both startups finish, so the Umeng pre-init and later steps
        // run after them.
        manager.start().await();
        LogUtils.d("huanghai","初始化静态组件结束，往下走");
    }


    /**
     * The flag is set only after every step below completes. Later calls then return at once,
     * while an exception partway leaves it false, so the next call tries again.
     */
    private static boolean isInitOtherSDK = false;

    public void initOtherSDK() {
        if (isInitOtherSDK) {
            return;
        }
        LogUtils.d("huanghai","initOtherSDK");
        // Outside the main process the startup components are skipped, but JPush and hot-fix setup
        // below still run.
        if (ProcessUtils.isMainProcess()) {
            //初始化三方组件
            StartupConfig config = (new StartupConfig.Builder()).setLoggerLevel(LoggerLevel.DEBUG)
                    .setListener((name,cost)-> LogUtils.d("huanghai","初始化三方组件完毕")).build();
            StartupManager manager = (new StartupManager.Builder()).setConfig(config)
                    .addStartup(new ThirdSDKStartup())
                    .addStartup(new HxSDKStartup())
                    .build(getApplication());
            // Blocks until both third-party startups finish, so JPush starts after them.
            manager.start().await();
        }

        LogUtils.d("huanghai","初始化结束往下走");
        initJpush();
        initHotFix();

        isInitOtherSDK = true;
    }

    private void initJpush() {
        JPushInterface.setDebugMode(BuildConfig.DEBUG);//关闭调试模式
        JPushInterface.init(getApplication());
        LogUtils.d("huanghai", "初始化极光完成");
    }

    /**
     * Registers the Umeng key from Util with channel "umeng". It runs in the main process whether
     * or not privacy consent was given.
     */
    private void preInitUmeng() {
        String um_key = Util.INSTANCE.getAppKey(getApplication(), Util.APPKEYTYPE.UM_KEY);
        UMConfigure.preInit(getApplication(), um_key, "umeng");
    }
}
