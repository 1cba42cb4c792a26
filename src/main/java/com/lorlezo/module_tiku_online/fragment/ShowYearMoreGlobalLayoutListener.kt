/*
 * Caps the height of a year flow list at 106dp and adds a toggle button, but only when the list is
 * taller than that. The listener runs once. On the first layout pass it unregisters itself and
 * reads the measured height of the flow layout. If that height is over 106dp, it shows the button,
 * caps the container, and sets a click handler that switches between capped and wrap-content
 * height. The container's tag holds the current state.
 */
package com.lorlezo.module_tiku_online.fragment

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.uiThread
import com.lorlezo.lib_model.widget.RandFlowLayout
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku_online.R

class ShowYearMoreGlobalLayoutListener(private val vto:ViewTreeObserver, private val fragment:TiKuOnlineRandomFragment):ViewTreeObserver.OnGlobalLayoutListener{

    override fun onGlobalLayout() {
        // Removing the listener first stops the later relayouts, including those caused by the
        // layoutParams changes below, from running this check again and adding another click
        // handler.
        vto.removeOnGlobalLayoutListener(this)
        // At density 2, a measured height of 320px is 160dp, which is over 106, so the list is
        // collapsed. A height of 200px is 100dp, so nothing changes.
        if (SizeUtils.px2dp(fragment.view!!.findViewById<RandFlowLayout>(R.id.rand_flow_year).measuredHeight.toFloat()) > 106) {
            uiThread {
                fragment.view!!.findViewById<RoundButton>(R.id.tv_more_year).visibility = View.VISIBLE
                // New params replace the old ones, so any rules or margins set earlier on the
                // container are not kept.
                fragment.view!!.findViewById<RelativeLayout>(R.id.rl_year_flow_con).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(106f))
                // Tag "1" marks the year list as collapsed, "0" as expanded
                fragment.view!!.findViewById<RelativeLayout>(R.id.rl_year_flow_con).tag = "1"
                fragment.view!!.findViewById<RoundButton>(R.id.tv_more_year).clickWithTrigger {
                    // Any tag other than "1", including null, goes to the collapse branch.
                    if (fragment.view!!.findViewById<RelativeLayout>(R.id.rl_year_flow_con).tag == "1") {
                        fragment.view!!.findViewById<RelativeLayout>(R.id.rl_year_flow_con).tag = "0"
                        fragment.view!!.findViewById<RoundButton>(R.id.tv_more_year).text = "收起"
                        fragment.view!!.findViewById<RoundButton>(R.id.tv_more_year).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_up_icon, 0)
                        // WRAP_CONTENT lets the container grow to the full height of the list.
                        fragment.view!!.findViewById<RelativeLayout>(R.id.rl_year_flow_con).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    } else {
                        fragment.view!!.findViewById<RelativeLayout>(R.id.rl_year_flow_con).tag = "1"
                        fragment.view!!.findViewById<RoundButton>(R.id.tv_more_year).text = "查看更多"
                        fragment.view!!.findViewById<RoundButton>(R.id.tv_more_year).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_down_icon, 0)
                        fragment.view!!.findViewById<RelativeLayout>(R.id.rl_year_flow_con).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(106f))
                    }
                }
            }
        }
    }

}
