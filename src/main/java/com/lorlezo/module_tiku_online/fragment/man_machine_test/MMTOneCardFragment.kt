/*
 * Builds the card from the question list held in QuestionConstants. A question counts as answered
 * when DetailUtils finds a non-empty answer in its options, and those question ids are handed to
 * the adapter.
 */
package com.lorlezo.module_tiku_online.fragment.man_machine_test

import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.linetiku.ExamCardSection
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.gridAutoFit80
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.section.ExamCardSectionAdapter
import com.lorlezo.module_tiku_online.helper.DetailUtils
import kotlinx.android.synthetic.main.fragment_tiku_ol_exam_card.*
import org.greenrobot.eventbus.EventBus

/**
 * Answer card of a man-machine paper: the paper's questions by number, answered ones marked; a tap
 * sends the question's index to the question screen (DETAIL_EXAM_CARD_SELECT) and closes the card.
 */
open class MMTOneCardFragment : BaseFragment() {
    override fun initLayoutId() = R.layout.fragment_tiku_ol_exam_card

    override fun initView() {
        // No stored list gives an empty card.
        val questions = QuestionConstants.getQuestionList() ?: listOf()
        val answered = questions.filter { DetailUtils.getAnswer(it.option).checkNotEmpty() }.map { it.question_id }
        rv_list.gridAutoFit80().adapter(ExamCardSectionAdapter().apply {
            setTestModel(true)
            setAnswerCacheQuestionList(answered)
            // Each cell is titled by s_num, or by its 1-based place when s_num is null; for
            // example, the third question without s_num shows "3".
            setList(questions.mapIndexed { index, bean -> ExamCardSection(false).apply { t = bean; title = bean.s_num ?: "${index + 1}" } })
            setOnItemClickListener { _, _, position ->
                EventBus.getDefault().post(EventEnum.DETAIL_EXAM_CARD_SELECT.apply { value = position })
                mActivity.finish()
            }
        })
    }
}
