/*
 * Decides whether the home-page guide still has to appear, shows it on the given context if so,
 * and passes control to the next home task once the guide is dismissed. isNeedExecute reads a
 * counter from the "NewbieGuide" SharedPreferences under the same name as the guide's label, and a
 * value of 0 means the guide has not been shown yet. execute builds a one-page guide whose header
 * image is pushed below the status bar and action bar, and next is called only from the guide's
 * onRemoved callback. getInstance keeps one shared instance and replaces it whenever a different
 * context is passed.
 */
package com.lorlezo.lorlezo.help

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lorlezo.R

/**
 * Shows the home page newbie guide once, then continues with the next task.
 */

class TiKuHomeGuideTask(private val context: Context?) : IHomeTask {


    override fun execute(next: () -> Unit) {
        LogUtils.d("dev_log", this,
                "HomeUpdateTask.execute",
                "引导开始执行")
        if (context != null) {
            // The context must be an Activity for this cast. The label "TiKuHomePager" is the same
            // key that isNeedExecute reads, and alwaysShow(false) lets the guide library skip a
            // guide that has already been shown.
            val builder = NewbieGuide.with(context as Activity)
                    .setLabel("TiKuHomePager")
                    .alwaysShow(false)
            // R.id.rb_yes is the view passed to the page for dismissing the guide; since
            // setEverywhereCancelable(false) stops a tap elsewhere from closing it, that view is
            // the way out.
            builder
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.fragment_home_pager_guide_5_4_3, R.id.rb_yes)
                            .setOnLayoutInflatedListener { view, _ ->
                                val imageView = view.findViewById<ImageView>(R.id.iv_header)
                                val params = imageView.layoutParams as RelativeLayout.LayoutParams
                                // The top margin is the status bar height plus the action bar
                                // height, so with 72 px and 168 px the header sits 240 px from the
                                // top, just below the toolbar.
                                params.topMargin = BarUtils.getStatusBarHeight() + BarUtils.getActionBarHeight()
                            }
                            .setEverywhereCancelable(false))

            builder.setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller) {
                }

                override fun onRemoved(controller: Controller) {
                    // Removal of the guide is what starts the next home task, so that task waits
                    // until the user dismisses the guide.
                    next()
                }
            })
            builder.build().show()
        }
    }

    override fun interrupt() {

    }

    override fun isNeedExecute(): Boolean {
        // Returns true when there is no context, or when the stored counter for this label is
        // still 0.
        return context == null || context.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)
                .getInt("TiKuHomePager", 0) == 0
    }

    companion object {

        @Volatile
        var instance: TiKuHomeGuideTask? = null

        /**
         * Double-checked lazy singleton: a call with a different context replaces the kept
         * instance, so the guide is built on the latest context passed.
         */
        fun getInstance(context: Context?): TiKuHomeGuideTask {
            if (instance == null || instance?.context !== context) {
                synchronized(TiKuHomeGuideTask::class) {
                    if (instance == null || instance?.context !== context) {
                        instance = TiKuHomeGuideTask(context)
                    }
                }
            }
            return instance!!
        }
    }


}
