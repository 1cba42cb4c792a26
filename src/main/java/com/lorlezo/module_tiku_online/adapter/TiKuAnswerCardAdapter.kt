/*
 * Binds each question to a numbered answer-card cell. The cell is green with white text when
 * user_answer equals answer, red with white text when it differs, and a plain circle with dark
 * text when no answer is stored. A marker image shows for items whose continue flag is set, and
 * every cell gets the click scale effect.
 */
package com.lorlezo.module_tiku_online.adapter

import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.applyClickScale
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

class TiKuAnswerCardAdapter(val tab_type: String) :
    BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.item_tiku_online_answer_card) {
    private var isFromHistoryCase: Boolean = false
    private var doingQuestionID: String? = null
    private var type = 0

    override fun convert(holder: BaseViewHolder, item: QuestionBean) {
        // Any exception while binding is printed and swallowed, which leaves the cell partly
        // styled instead of crashing the list.
        try {
            // Prepending an empty string turns s_num into text.
            holder.setText(R.id.tv_num, "" + item.s_num)
            val numTextView = holder.getView<TextView>(R.id.tv_num)
            // A null or empty user_answer counts as unanswered. For answer "A", a user_answer of
            // "A" gives green and "B" gives red.
            if (!StringUtils.isEmpty(item.user_answer)) {
                if (item.answer == item.user_answer) {
                    SkinManager.get()
                        .setViewBackground(numTextView, R.drawable.circle_bg_green)
                    SkinManager.get().setTextViewColor(numTextView, R.color.white)
                } else {
                    SkinManager.get()
                        .setViewBackground(numTextView, R.drawable.circle_bg_red)
                    SkinManager.get().setTextViewColor(numTextView, R.color.white)
                }
            } else {
                SkinManager.get().setViewBackground(numTextView, R.drawable.circle_bg)
                SkinManager.get().setTextViewColor(numTextView, R.color.gray_333333)
            }
            if (item.`continue`) {
                holder.setVisible(R.id.img_continue, true)
            } else {
                holder.setVisible(R.id.img_continue, false)
            }
            holder.itemView.applyClickScale()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDoingQuestionID(doingQuestionID: String) {
        this.doingQuestionID = doingQuestionID
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setIsFromHistoryCase(isFromHistoryCase: Boolean) {
        this.isFromHistoryCase = isFromHistoryCase
    }
}
