/*
 * Home-screen task that shows a one-page newbie guide over the search header, then hands control
 * to the next task once the guide is removed. The guide library limits it to one showing under its
 * label. Instances are cached per context through getInstance.
 */
package com.lorlezo.lorlezo.help

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.help.IHomeTask

class TiKuSearchGuideTask : IHomeTask {
    /**
     * When this is null, execute does nothing and never calls next.
     */
    private val context: Context?

    constructor(context: Context?) {
        this.context = context
    }

    companion object {
        @Volatile
        var instance: TiKuSearchGuideTask? = null
        fun getInstance(context: Context?): TiKuSearchGuideTask {
            // A fast path returns the cached instance without locking when its context is the
            // identical object. Otherwise, under the lock, a missing instance or one for a
            // different context is replaced, so only the latest context's instance is kept.
            return instance?.takeIf { it.context === context } ?: synchronized(TiKuSearchGuideTask::class) {
                if (instance == null || instance?.context !== context) {
                    instance = TiKuSearchGuideTask(context)
                }
                return instance!!
            }
        }

    }


    /**
     * This always returns true; whether the guide actually appears again is left to
     * setShowCounts(1) under the "TiKuHomeSearchPager" label.
     */
    override fun isNeedExecute(): Boolean {
        return true
    }

    override fun execute(next: () -> Unit) {
        context?.let { context ->
            val builder = NewbieGuide.with(context as Activity).setLabel("TiKuHomeSearchPager")
                .setShowCounts(1)
            builder.addGuidePage(
                GuidePage.newInstance()
                    .setLayoutRes(
                        R.layout.fragment_home_pager_guide_5_4_5,
                        R.id.iv_header
                    )
                    .setOnLayoutInflatedListener { view, _ ->
                        // Push the header below the status bar and action bar
                        val rlHeader =
                            view.findViewById<RelativeLayout>(R.id.rl_header)
                        val headerParams =
                            rlHeader.layoutParams as RelativeLayout.LayoutParams
                        // The header's top margin is set to the status bar height plus the action
                        // bar height plus 5dp, by mutating its existing layout params in place.
                        headerParams.topMargin = BarUtils.getStatusBarHeight()+
                                BarUtils.getActionBarHeight() + SizeUtils.dp2px(5F)

                    }
                    .setEverywhereCancelable(false)
            )
            builder.setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {}
                // next runs only when the guide is removed, so the following home task waits until
                // the user dismisses it.
                override fun onRemoved(controller: Controller?) {
                    next()
                }
            })
                .build()
                .show()
        }
    }

    /**
     * Intentionally empty: there is no ongoing work to stop here.
     */
    override fun interrupt() {

    }

}
