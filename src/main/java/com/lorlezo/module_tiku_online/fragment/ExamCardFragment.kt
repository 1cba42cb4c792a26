/*
 * Shows an answer card: a grid of question numbers that lets the user jump to a question. initView
 * reads a test-mode flag and a JSON list of strings from the host activity's intent, then sets up
 * the section adapter on the list. initData fills that adapter from the shared question list: a
 * flat list in test mode, otherwise headers grouped by a type key with scores read from MMKV.
 * Tapping a question posts its cache index on EventBus and closes the activity. initData relies on
 * mAdapter from initView, and skips filling the list while it is null.
 */
package com.lorlezo.module_tiku_online.fragment

import android.content.res.Configuration

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.ExamCardSection
import com.lorlezo.lib_model.bean.linetiku.QuestionType
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.gridAutoFit80
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.section.ExamCardSectionAdapter
import com.lorlezo.module_tiku_online.contract.ExamCardContract
import com.lorlezo.module_tiku_online.presenter.ExamCardPresenter
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_tiku_ol_exam_card.*

import org.greenrobot.eventbus.EventBus

class ExamCardFragment : BasePresenterFragment<String, ExamCardContract.View, ExamCardContract.Presenter>(),
    ExamCardContract.View{
    var mPresenter: ExamCardPresenter = ExamCardPresenter()
    var isTestModel: Boolean = false
    var mAdapter: ExamCardSectionAdapter? = null
    /**
     * JSON array of strings from the intent. When it is empty, the adapter gets an empty list
     * instead of a parsed one.
     */
    var answerCacheQuestionStr: String = ""
    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_ol_exam_card
    }

    override fun getPresenter(): IPresenter<ExamCardContract.View> {
        return mPresenter as ExamCardPresenter
    }

    override fun initView() {
        isTestModel = mActivity.intent.getBooleanExtra("test_model",false)
        answerCacheQuestionStr = mActivity.intent.getStringExtra("test_model_question")?:""
        rv_list.gridAutoFit80().apply {
            val examCardAdapter = ExamCardSectionAdapter().apply {
                setOnItemClickListener { adapter, _, position ->
                    val bean = (adapter.getItem(position) as ExamCardSection).t
                    if (bean != null) {
                        // Sends the question's position in the full question list, as set in
                        // initData, so the receiver can locate it whatever grouping the card
                        // shows.
                        EventBus.getDefault().post(EventEnum.DETAIL_EXAM_CARD_SELECT.apply { value = bean.cacheIndex })
                        mActivity.finish()
                    }
                }
            }.apply {
                setTestModel(isTestModel)
                setAnswerCacheQuestionList(
                    if (answerCacheQuestionStr.checkNotEmpty()){
                        GsonUtils.fromJson(
                            answerCacheQuestionStr,
                            GsonUtils.getListType(String::class.java)
                        )
                    }else{
                        ArrayList()
                    }
                )
            }
            mAdapter = examCardAdapter
            this.adapter(examCardAdapter)
        }
    }

    override fun initData() {
        val questionList = QuestionConstants.getQuestionList()
        val mmkv = MMKV.defaultMMKV()
        val questionTypes: List<QuestionType>? = if (!StringUtils.isEmpty("year_type_intro_data")) {
            try {
                // A parse exception yields null, so every header sub-title falls back to an empty
                // string.
                GsonUtils.fromJson<List<QuestionType>>(mmkv.decodeString("year_type_intro_data"), GsonUtils.getListType(QuestionType::class.java))
            } catch (e: java.lang.Exception) {
                null
            }
        } else {
            null
        }
        if (questionList != null) {
            // Indices are set on the unsorted list before grouping, so grouped items still report
            // their original position. For example, types A, B, A get indices 0, 1, 2 and show as
            // A: 0, 2 and then B: 1.
            questionList.forEachIndexed { index, bean ->
                bean.cacheIndex = index
            }
            val list = ArrayList<ExamCardSection>()
            if (isTestModel) {
                questionList.forEach {
                    list.add(
                        ExamCardSection(false).apply {
                            t = it
                            title = it.s_num
                        })
                }
            } else {
                val selected = TiKuOnLineHelper.getSelectQuestionType(TiKuOnLineHelper.getCurrentAppType())
                // Group by question_type or type, depending on the selected grouping key
                questionList.groupBy {
                    if (selected.key == "questionType"){
                        it.question_type
                    }else{
                        it.type
                    }
                }.forEach {
                    list.add(
                        ExamCardSection(true).apply {
                            title = TiKuOnLineHelper.getTypeNameByType(it.key)
                            // Uses the score of the first QuestionType whose question_type equals
                            // the group key, or an empty string if none matches.
                            subTitle = questionTypes?.firstOrNull { type -> type.question_type == it.key }?.question_score ?: ""
                        })
                    it.value.forEach { bean ->
                        list.add(ExamCardSection(false).apply {
                            t = bean
                            title = bean.s_num
                        })
                    }
                }
            }
            // Replaces any earlier content, so repeated calls do not add duplicate entries.
            mAdapter?.setList(list)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Builds a new adapter and refills it, so the grid is laid out again for the new
        // configuration.
        initView()
        initData()
    }
}
