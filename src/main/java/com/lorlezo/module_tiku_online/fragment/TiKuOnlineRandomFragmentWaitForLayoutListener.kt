/*
 * Runs once, after the fragment's next layout pass, to decide whether the chapter flow must be
 * collapsed. If the subject RandFlowLayout is taller than 106dp, it shows the more-chapter button
 * and limits the container to 106dp. It also wires that button to switch the container between
 * this fixed height and full height. The container's tag holds the state: "1" means collapsed and
 * "0" means expanded.
 */
package com.lorlezo.module_tiku_online.fragment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.uiThread
import com.lorlezo.lib_model.widget.RandFlowLayout
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku_online.R

class TiKuOnlineRandomFragmentWaitForLayoutListener(private val vto: ViewTreeObserver, private val fragment: TiKuOnlineRandomFragment) : ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    // The listener is removed first so it fires only once; otherwise any later layout, including
    // the one caused by the layoutParams change below, would run it again.
    vto.removeOnGlobalLayoutListener(this)
    // The measured height is in pixels, so it is converted before comparing. At density 3, 330px
    // becomes 110dp and the flow collapses, while 300px becomes 100dp and it stays as is.
    if (SizeUtils.px2dp(fragment.view!!.findViewById<RandFlowLayout>(R.id.rand_flow_subject).measuredHeight.toFloat()) > 106){
      uiThread {
        fragment.view!!.findViewById<RoundButton>(R.id.tv_more_chapter).visibility = View.VISIBLE
        fragment.view!!.findViewById<RelativeLayout>(R.id.rl_chapter_flow_con).layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(106f))
        // The tag starts as "1" to match the collapsed 106dp height set on the line above.
        fragment.view!!.findViewById<RelativeLayout>(R.id.rl_chapter_flow_con).tag = "1"
        fragment.view!!.findViewById<RoundButton>(R.id.tv_more_chapter).clickWithTrigger {
          // When collapsed, a click expands the container to WRAP_CONTENT with an up icon;
          // otherwise it restores 106dp with a down icon.
          if(fragment.view!!.findViewById<RelativeLayout>(R.id.rl_chapter_flow_con).tag == "1"){
            fragment.view!!.findViewById<RelativeLayout>(R.id.rl_chapter_flow_con).tag = "0"
            fragment.view!!.findViewById<RoundButton>(R.id.tv_more_chapter).text = "收起"
            fragment.view!!.findViewById<RelativeLayout>(R.id.rl_chapter_flow_con).layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            fragment.view!!.findViewById<RoundButton>(R.id.tv_more_chapter).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_up_icon, 0)
          }else{
            fragment.view!!.findViewById<RelativeLayout>(R.id.rl_chapter_flow_con).tag = "1"
            fragment.view!!.findViewById<RoundButton>(R.id.tv_more_chapter).text = "查看更多"
            fragment.view!!.findViewById<RoundButton>(R.id.tv_more_chapter).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_down_icon, 0)
            fragment.view!!.findViewById<RelativeLayout>(R.id.rl_chapter_flow_con).layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(106f))
          }
        }
      }
    }
  }

}
