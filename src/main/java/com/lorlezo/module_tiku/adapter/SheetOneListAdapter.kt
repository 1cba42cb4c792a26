/*
 * Draws each question on an answer card as a numbered circle whose background and text colour show
 * its state: grey when unanswered, green when right, red when wrong. Two flags decide whether each
 * row shows the unlock overlay. The setters only change the fields, so rows already on screen keep
 * their old overlay until they are bound again.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

class SheetOneListAdapter(private var isUnlock: String,private var haveTestSee:Boolean) : BaseQuickAdapter<OnlineQuestionBean, BaseViewHolder>(R.layout.item_tiku_answer_card) {
    override fun convert(helper: BaseViewHolder, item: OnlineQuestionBean?) {
        helper.setText(R.id.tv_num,item?.s_num)
        val view = helper.getView<TextView>(R.id.tv_num)
        // The overlay is hidden when isUnlock is "0" and shown for any other value, including an
        // empty string.
        helper.setGone(R.id.unLock_layout,"0" == isUnlock)
        // With haveTestSee true and isUnlock "0", rows at positions 0 to 4 show the overlay again,
        // overriding the previous line; position 4 shows it, while position 5 stays hidden.
        if (haveTestSee && "0"==isUnlock && helper.layoutPosition<5) {
            helper.setGone(R.id.unLock_layout,false)
        }
        // A missing or empty answer wins over is_right, so an unanswered question stays grey even
        // if is_right is set.
        if (item?.user_answer.isNullOrEmpty()) {
            SkinManager.get().setViewBackground(view, R.drawable.circle_bg)
            SkinManager.get().setTextViewColor(view, R.color.gray_333333)
        } else if ("1" == item?.is_right) {
            SkinManager.get().setViewBackground(view, R.drawable.circle_bg_green)
            SkinManager.get().setTextViewColor(view, R.color.white)
        } else if ("0" == item?.is_right) {
            SkinManager.get().setViewBackground(view, R.drawable.circle_bg_red)
            SkinManager.get().setTextViewColor(view, R.color.white)
        } else {
            SkinManager.get().setViewBackground(view, R.drawable.circle_bg)
            SkinManager.get().setTextViewColor(view, R.color.gray_333333)
        }
    }

    fun setIsUnlock(isUnlock: String){
        this.isUnlock = isUnlock
    }

    fun setHaveTestSee(haveTestSee: Boolean){
        this.haveTestSee = haveTestSee
    }
}
