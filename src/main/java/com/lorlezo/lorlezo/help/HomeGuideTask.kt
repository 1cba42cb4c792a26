/*
 * Shows a one-page newbie guide over the home pager as a step in the home task queue, once per app
 * version name. isNeedExecute compares the current version name with the one stored in
 * SharedPreferences. When they differ, execute stores the new version and resets the guide label,
 * then shows the guide. The queue's next callback runs only when the guide is removed.
 */
package com.lorlezo.lorlezo.help

import android.app.Activity
import android.content.Context

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lorlezo.R
import com.lorlezo.lib_model.util.SharedPreferencesUtil

class HomeGuideTask(private val context: Context?) : IHomeTask{

    companion object {
        @Volatile
        var instance: HomeGuideTask? = null

        /**
         * Double-checked singleton. A call with a different context replaces the kept instance,
         * so the guide is always built on the latest context passed.
         */
        fun getInstance(context: Context?): HomeGuideTask {
            if (instance == null || instance?.context !== context) {
                synchronized(HomeGuideTask::class) {
                    if (instance == null || instance?.context !== context) {
                        instance = HomeGuideTask(context)
                    }
                }
            }
            return instance!!
        }
    }

    override fun isNeedExecute(): Boolean {
        val currentVersion: String = AppUtils.getAppVersionName()
        val lastVersion = SharedPreferencesUtil.getInstance().getValue("CURRENT_APP_VERSION_FOR_GUIDE", "")
        // A stored value that differs from the current version name means this version's guide has
        // not been shown yet.
        return currentVersion != lastVersion
    }

    override fun execute(next:() -> Unit) {
        LogUtils.d("home_dev",this,"HomeUpdateTask.execute","引导开始执行")
        // With a null context no guide is shown and next is not called.
        context?.let {
            // With alwaysShow(false) the library shows the HomePager label only once; the label
            // reset below is what lets the guide appear again after a version change.
            val builder = NewbieGuide.with(context as Activity)
                    .setLabel("HomePager")
                    .alwaysShow(false);
            builder.addGuidePage(GuidePage.newInstance().
                    setLayoutRes(R.layout.fragment_home_pager_guide_5_4_4)
                    .setEverywhereCancelable(true));
            val listener = builder.setOnGuideChangedListener(object: OnGuideChangedListener {
                override fun onShowed(controller: Controller) {}
                // The page is cancelable everywhere, so a tap anywhere removes the guide and hands
                // control back to the task queue.
                override fun onRemoved(controller: Controller) {
                    LogUtils.d("home_dev",this,"HomeUpdateTask.execute","引导执行结束")
                    next.invoke()
                }
            }).build();
            val currentVersion: String = AppUtils.getAppVersionName()
            val lastVersion = SharedPreferencesUtil.getInstance().getValue("CURRENT_APP_VERSION_FOR_GUIDE", "")
            // The check is repeated here so the stored version is updated and the label reset just
            // before the guide is shown.
            if (currentVersion != lastVersion) {
                SharedPreferencesUtil.getInstance().putValue("CURRENT_APP_VERSION_FOR_GUIDE", currentVersion)
                listener.resetLabel();
            }
            listener.show()
        }
    }

    override fun interrupt() {

    }

}
