/*
 * Base activity that sets up skinning and layout, registers with BaseApplication and can relaunch
 * the app from the splash screen. onCreate sets the skin inflater factory before AppCompat runs,
 * inflates initLayout(), then adds the activity to the application's list. It later removes the
 * activity from that list in onDestroy. When RestartUtils reports status -1, restartApp finishes
 * all tracked activities and routes to SplashActivity in a fresh task. Activity results are also
 * passed to UMShareAPI.
 */
package com.lorlezo.lib_model.base.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle

import com.alibaba.android.arouter.launcher.ARouter
import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.util.RestartUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.socialize.UMShareAPI
import com.wind.me.xskinloader.SkinInflaterFactory

import me.jessyan.autosize.internal.CancelAdapt

abstract class BaseActivity : RxAppCompatActivity(), CancelAdapt {

    override fun onCreate(savedInstanceState: Bundle?) {
        val mActivity = this
        // Must precede super.onCreate so this factory is installed on the LayoutInflater before
        // AppCompat sets its own.
        SkinInflaterFactory.setFactory(mActivity)
        super.onCreate(savedInstanceState)
        setContentView(initLayout())
        // mActivity is assigned only after setContentView, so initLayout must not read it.
        this.mActivity = mActivity
        var instance = BaseApplication.instance
        instance?.addActivity(this.mActivity)
        var instance1 = RestartUtils.getInstance()
        // Status -1 sends the app back through SplashActivity instead of building this screen's
        // normal state.
        if (instance1.getAppStatus() == -1) {
            restartApp()
        }
    }

    private fun restartApp() {
        val instance1 = RestartUtils.getInstance()
        // Status 2 is recorded before anything is finished or launched.
        instance1.setAppStatus(2)
        BaseApplication.instance?.exitAllActivity()
        // The flags clear the existing task and start SplashActivity in a new one, with
        // start_launch_action set to -1.
        ARouter.getInstance().build("/app/SplashActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withInt("start_launch_action", -1)
                .navigation()
    }

    /**
     * Empty override without a super call: only the persistable two-argument variant is affected.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
    }

    protected abstract fun initLayout(): Int
    lateinit var mActivity : Activity

    open fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Uses mActivity, which onCreate assigned, to take this screen off the application's list.
        BaseApplication.instance?.removeActivity(mActivity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * onActivityResult ，友盟回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Called after super so UMShare's login and share flows receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
