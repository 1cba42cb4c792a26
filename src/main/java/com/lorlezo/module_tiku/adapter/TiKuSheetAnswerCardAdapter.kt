/*
 * Paints one answer-card number per question: the number text is always set, then the question's
 * state picks a background and text color, both applied through SkinManager.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

/**
 * Answer-card cell of a sheet: the question number, green when answered right, red when answered
 * wrong, plain when not answered.
 */
class TiKuSheetAnswerCardAdapter : BaseQuickAdapter<OnlineQuestionBean, BaseViewHolder>(R.layout.item_tiku_answer_card) {
    override fun convert(helper: BaseViewHolder, item: OnlineQuestionBean?) {
        helper.setText(R.id.tv_num, item?.s_num)
        val view = helper.getView<TextView>(R.id.tv_num)
        // Order matters: an empty or null user_answer wins before is_right is read, so an
        // unanswered question stays plain even if is_right is "1"; any answered question whose
        // is_right is not "1", null included, turns red.
        when {
            item?.user_answer.isNullOrEmpty() -> {
                SkinManager.get().setViewBackground(view, R.drawable.circle_bg)
                SkinManager.get().setTextViewColor(view, R.color.gray_333333)
            }
            "1" == item?.is_right -> {
                SkinManager.get().setViewBackground(view, R.drawable.circle_bg_green)
                SkinManager.get().setTextViewColor(view, R.color.white)
            }
            else -> {
                SkinManager.get().setViewBackground(view, R.drawable.circle_bg_red)
                SkinManager.get().setTextViewColor(view, R.color.white)
            }
        }
    }
}
