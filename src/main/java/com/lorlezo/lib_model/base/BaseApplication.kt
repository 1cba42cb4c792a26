/*
 * Base application-like class that Tinker loads, which prepares hot-fix support, routing and
 * shared media players, and tracks open activities. On base-context attach it installs MultiDex
 * and then Tinker through Bugly Beta. On create it stores itself in the static instance,
 * initialises ARouter and builds the two AliPlayer instances. Activities add and remove themselves
 * through addActivity and removeActivity, and exitAllActivity finishes whatever is still listed.
 * The static context() and both lateinit players are usable only after onCreate has run init, and
 * initHotFix is not called from this class's own lifecycle methods.
 */
package com.lorlezo.lib_model.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.nativeclass.CacheConfig
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.util.Util
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.interfaces.BetaPatchListener
import com.tencent.tinker.entry.DefaultApplicationLike
import com.umeng.analytics.MobclickAgent

abstract class BaseApplication(application: Application?, tinkerFlags: Int,
                               tinkerLoadVerifyFlag: Boolean, applicationStartElapsedTime: Long,
                               applicationStartMillisTime: Long, tinkerResultIntent: Intent?) : DefaultApplicationLike(
        application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
        applicationStartMillisTime, tinkerResultIntent) {
    /**
     * Process-wide state shared by every activity; instance stays null until init runs.
     */
    companion object {
        var isVideoPlay = false
        @JvmField
        var instance : BaseApplication? = null
        @JvmStatic
        fun getInstance(): BaseApplication? = instance
        /**
         * Reading either player before init has assigned it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mp3MediaPlayer: AliPlayer
        lateinit var tiKuMediaPlayer : AliPlayer
        @Synchronized
        fun context(): Context {
            return instance!!.application
        }
        /**
         * Plain ArrayList; the list holds each activity from addActivity until removeActivity is
         * called for it.
         */
        private val activityList = arrayListOf<Activity>()
    }
    override fun onCreate() {
        super.onCreate()
        LogUtils.i("appinit","BaseApplication")
        init()
    }
    fun initHotFix() {
        Bugly.init(application, Util.getAppKey(application, Util.APPKEYTYPE.BUGLY), false);
        Bugly.putUserData(application, "DEBUG_TEST", "false");
        // The development-device flag is true only when the TINKER_DEBUG key is exactly the string
        // "true".
        Bugly.setIsDevelopmentDevice(application, Util.getAppKey(application, Util.APPKEYTYPE.TINKER_DEBUG) == "true");
    }
    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)
        // MultiDex is installed before Tinker so classes in secondary dex files can be loaded
        // during Tinker setup.
        MultiDex.install(base)
        Beta.installTinker(this)
        // Every callback is empty, so patch download and apply events are not acted on here.
        Beta.betaPatchListener = object : BetaPatchListener {
            override fun onPatchReceived(patchFile: String?) {}
            override fun onDownloadReceived(savedLength: Long, totalLength: Long) {}
            override fun onDownloadSuccess(msg: String?) {}
            override fun onDownloadFailure(msg: String?) {}
            override fun onApplySuccess(msg: String?) {}
            override fun onApplyFailure(msg: String?) {}
            override fun onPatchRollback() {}
        }
    }
    open fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks?) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }
    private fun init(){
        // Set first so context() works for anything the rest of init triggers.
        instance = this
        if (Util.isDebug(this.application)) {
            ARouter.openDebug()
            ARouter.openLog()
        }
        ARouter.init(this.application)
        mp3MediaPlayer = AliPlayerFactory.createAliPlayer(this.application)
        // Caching is turned off for the mp3 player only; tiKuMediaPlayer keeps the default cache
        // config.
        mp3MediaPlayer.setCacheConfig(CacheConfig().apply {
            //关闭缓存功能
            mEnable = false
        })
        tiKuMediaPlayer = AliPlayerFactory.createAliPlayer(this.application)
    }
    fun addActivity(activity: Activity){
        activityList.add(activity)
    }
    fun removeActivity(activity: Activity){
        if (activityList.contains(activity)){
            activityList.remove(activity)
        }
    }
    fun exitAllActivity(){
        // Umeng is told about the shutdown before the activities are finished; the list itself is
        // not cleared here.
        MobclickAgent.onKillProcess(application)
        activityList.forEach {
            it.finish()
        }
    }
}
