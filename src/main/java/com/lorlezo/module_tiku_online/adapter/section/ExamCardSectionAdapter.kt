package com.lorlezo.module_tiku_online.adapter.section

import com.lorlezo.lib_model.bean.linetiku.ExamCardSection
import com.lorlezo.library.adapter.base.BaseSectionQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

/**
 * The exam answer card: a header per question type (name and score), then the question numbers.
 * In test mode a number is marked when its question is in the answered list; otherwise it shows
 * right (green), wrong (red) or not answered.
 */
class ExamCardSectionAdapter : BaseSectionQuickAdapter<ExamCardSection, BaseViewHolder>(R.layout.item_exam_card_header, R.layout.item_exam_card_number, null) {
    private var testModel = false
    private var answered: List<String> = ArrayList()

    fun setTestModel(testModel: Boolean) {
        this.testModel = testModel
    }

    fun setAnswerCacheQuestionList(list: List<String>) {
        answered = list
    }

    override fun convertHeader(helper: BaseViewHolder, item: ExamCardSection) {
        helper.setText(R.id.tv_card_title, item.title)
        helper.setText(R.id.tv_card_sub_title, item.subTitle)
    }

    override fun convert(holder: BaseViewHolder, item: ExamCardSection) {
        holder.setText(R.id.tv_card_number, item.title)
        val bean = item.t
        val background = when {
            bean == null -> R.drawable.circle_bg
            testModel -> if (answered.contains(bean.question_id)) R.drawable.circle_bg_green else R.drawable.circle_bg
            bean.is_right == "1" -> R.drawable.circle_bg_green
            bean.is_right == "0" -> R.drawable.circle_bg_red
            else -> R.drawable.circle_bg
        }
        holder.setBackgroundResource(R.id.tv_card_number, background)
    }
}
