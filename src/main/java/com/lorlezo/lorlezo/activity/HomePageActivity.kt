/*
 * Hosts a single HomePageFragment and passes push payloads to it. `initFragment` builds the
 * fragment from the "jpush_json_str" extra. Later intents reach the fragment through
 * `onNewIntent`. The JPush plugin interface is created in `onCreate` and driven by
 * `onStart`/`onStop`. Activity results are forwarded to UMShareAPI. Back presses go through a
 * two-press exit that is gated on whether the activity is resumed.
 */
package com.lorlezo.lorlezo.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import cn.jpush.android.api.JPluginPlatformInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lorlezo.fragment.HomePageFragment
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.umeng.socialize.UMShareAPI

@Route(path = "/app/HomePageActivity")
class HomePageActivity : BaseFragmentActivity() {
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private var firstTime: Long = 0
    lateinit var jPluginPlatformInterface: JPluginPlatformInterface
    override fun initFragment(): Fragment {
        val json = intent.getStringExtra("jpush_json_str")
        // A missing extra becomes an empty string, so the fragment never receives null.
        mFragment = HomePageFragment.getInstance(json ?: "")
        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
        // Created here so that `onStart` and `onStop`, which always follow `onCreate`, find the
        // lateinit property set.
        jPluginPlatformInterface = JPluginPlatformInterface(this)
    }

    override fun onStart() {
        super.onStart()
        jPluginPlatformInterface.onStart(this)
    }

    override fun onPause() {
        super.onPause()
        // Cleared while paused so that `pressAgainExit` ignores back presses in that state.
        isForground = false
    }

    override fun onResume() {
        super.onResume()
        isForground = true
    }

    override fun onStop() {
        super.onStop()
        jPluginPlatformInterface.onStop(this)
    }

    override fun onNewIntent(intent: Intent) {
        // Replaces the stored intent so that later `getIntent` calls see the newest push rather
        // than the launch intent.
        this.setIntent(intent)
        super.onNewIntent(intent)
        // `mFragment` is assigned only in `initFragment`. This check avoids the lateinit access
        // exception if an intent arrives before that.
        if (::mFragment.isInitialized) {
            mFragment.handleOpenJPushMessage(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Drops the support FragmentManager's saved fragment state so that those fragments are not
        // restored when the activity is recreated.
        outState.remove("android:support:fragments")
    }

    private var isForground = true

    override fun onBackPressed() {
        pressAgainExit()
    }

    private fun pressAgainExit() {
        LogUtils.d("devtrace", this, "HomePageActivity.pressAgainExit", "pressAgainExit")
        if (isForground == false) {
            return
        }
        // Example: with `firstTime` 0, a press at 10000 ms gives a gap of at least 2000, so the
        // toast shows and `firstTime` becomes 10000. A press at 11500 gives a gap of 1500, so the
        // app exits.
        if (System.currentTimeMillis() - firstTime >= 2000) {
            ToastUtils.showShort("再按一次退出程序")
            firstTime = System.currentTimeMillis()
        } else {
            // The safe call skips the activity cleanup if no application instance is returned.
            // `exitApp` still runs.
            BaseApplication.getInstance()?.exitAllActivity()
            AppUtils.exitApp()
        }
    }

    lateinit var mFragment: HomePageFragment
}
