/*
 * Shows the introduction of a past-year exam paper and starts answering it. The presenter delivers
 * the paper summary to showData, which stores it in yearIntroResult and fills the header. Pressing
 * the exam button asks the presenter for the question list. Its answer arrives in
 * onGetQuestionList, which runs checkUserRecord to offer resuming from saved answers; gotoDetail
 * then builds the shared question list and opens the answer screen with the remaining time. The
 * practice button does nothing until yearIntroResult has arrived, and several MMKV keys written
 * here carry data to other screens.
 */
package com.lorlezo.module_tiku_online.fragment.year

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.bean.linetiku.YearIntroResult
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.applyClickScale
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.DateHelper
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuOnlineYearIntroContract
import com.lorlezo.module_tiku_online.presenter.TiKuOnlineYearIntroPresenter
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_tiku_years_subject_mode_online.*
import java.util.concurrent.TimeUnit

/**
 * Description:历年真题试卷介绍页面
 */
class TiKuOnlineYearIntroFragment : BasePresenterFragment<String, TiKuOnlineYearIntroContract.View, TiKuOnlineYearIntroContract.Presenter>(), TiKuOnlineYearIntroContract.View {

    /**
     * Set only by showData and null until the presenter's intro data arrives, so the practice
     * button and gotoDetail's scores and duration depend on it.
     */
    var yearIntroResult: YearIntroResult? = null
    /**
     * Set only by onGetQuestionList; holds the questions whose user_answer values checkUserRecord
     * may clear before gotoDetail converts them.
     */
    var bean: TiKuOnlineAnswerCardBean? = null
    /**
     * Returned by getPresenter and also called directly by the click handlers; btn_practice reads
     * ids from this presenter's fields rather than from this fragment's.
     */
    var mPresenter = TiKuOnlineYearIntroPresenter()
    var title: String? = null
    var child_title: String? = null
    var year_title: String? = null
    var user_id: String? = null
    var app_id: String? = null
    var app_type: String? = null
    var chapter_id: String? = null
    var chapter_parent_id: String? = null
    var tab_key: String? = null
    var tab_type: String? = null
    var chapter_level: String? = null

    override fun getPresenter(): IPresenter<TiKuOnlineYearIntroContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_tiku_years_subject_mode_online

    /**
     * Missing argument keys become "", while app_type, app_id and user_id come from
     * TiKuOnLineHelper and UserUtils, not from arguments.
     */
    override fun initView() {
        if (arguments != null) {
            year_title = arguments!!.getString("year_title", "")
            title = arguments!!.getString("title", "")
            child_title = arguments!!.getString("child_title", "")
            chapter_id = arguments!!.getString("chapter_id", "")
            chapter_parent_id = arguments!!.getString("chapter_parent_id", "")
            tab_key = arguments!!.getString("tab_key", "")
            tab_type = arguments!!.getString("tab_type", "")
            chapter_level = arguments!!.getString("chapter_level", "")
        }
        app_type = TiKuOnLineHelper.getCurrentAppType()
        app_id = TiKuOnLineHelper.getCurrentAppId()
        // user_id is looked up with the app id after detailAppId is applied to it.
        user_id = UserUtils.getUserIDByAppId(app_id.detailAppId())
        tv_year.text = year_title
        // Joins title and child_title with a dash only when child_title passes checkNotEmpty, e.g.
        // "Math" and "2020" give "Math-2020", while an empty child_title gives "Math".
        val title1 = "$title${if (child_title.checkNotEmpty()) "-$child_title" else ""}"
        child_title_tv.text = title1
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        layout_title.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        btn_exam.applyClickScale()
        btn_practice.applyClickScale()
        addListener()
    }

    private fun addListener() {
        // throttleFirst drops repeat taps within 300 ms of an accepted one; the subscription is
        // handed to addDispose together with the fragment's other disposables.
        val dispose = RxView.clicks(tv_review).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ARouter.getInstance().build("/online/ExamReviewActivity")
                    .withString("tab_key", tab_key)
                    .withString("tab_type", tab_type)
                    .withString("chapter_id", chapter_id)
                    .withString("title", title)
                    .withString("chapter_parent_id", chapter_parent_id)
                    .withString("chapter_level", chapter_level)
                    .navigation()
        }
        addDispose(dispose)
        rl_back.clickWithTrigger {
            finishActivity()
        }
        // Only requests the questions; the answer arrives in onGetQuestionList, which continues to
        // checkUserRecord.
        btn_exam.clickWithTrigger {
            mPresenter.getQuestionList()
        }
        btn_practice.clickWithTrigger {
            // Does nothing until showData has stored a result.
            yearIntroResult?.also {
                ARouter.getInstance().build("/online/TiKuOnlineAnswerCardActivity")
                        .withString("app_id", mPresenter.app_id)
                        .withString("app_type", mPresenter.app_type)
                        .withString("user_id", mPresenter.user_id)
                        .withString("chapter_id", mPresenter.chapter_id)
                        .withString("chapter_parent_id", mPresenter.chapter_parent_id)
                        .withString("title", title)
                        .withString("child_title", child_title)
                        .withString("tab_type", mPresenter.tab_type)
                        .withString("tab_key", mPresenter.tab_key)
                        .withString("wrong_type", "default")
                        .withString("exam_type", "default")
                        .withString("chapter_level", chapter_level?:"")
                        .navigation()
            }
        }
    }

    /**
     * Decides where answering restarts. record_str is parsed as a JSON list of cached answers; a
     * parse failure leaves records null, so no position is found and answering starts fresh.
     */
    private fun checkUserRecord() {
        yearIntroResult?.also { intro ->
            var records: List<OnlineUserAnswerCacheBean>? = null
            try {
                records = GsonUtils.fromJson(intro.record_str, GsonUtils.getListType(OnlineUserAnswerCacheBean::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var position = -1
            // position ends as the last question index whose question_id has a cached record, e.g.
            // matches at indices 2 and 5 give 5.
            bean?.run {
                list?.forEachIndexed { index, onlineQuestionBean ->
                    records?.also {
                        if (it.any { record -> onlineQuestionBean.question_id == record.question_id }) {
                            position = index
                        }
                    }

                }
            }
            // A non-numeric answer_time falls back to 0 seconds used.
            var answer_time = 0
            try {
                answer_time = intro.answer_time.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (position != -1) {
                // Every "%" in the prompt becomes the 1-based question number, so position 5 shows
                // 6.
                val content = StringUtils.getString(R.string.year_exam_continue_answer).replace("%", "${position + 1}")
                val cancelBtn = StringUtils.getString(R.string.clear_redo)
                val okBtn = StringUtils.getString(R.string.continue_answer)
                DialogHelper.showDialog(mActivity, content, cancelBtn, okBtn) {
                    // A true result from the dialog resumes at position with the used time; false
                    // clears all answers and starts at question 0 with no time used.
                    when (if (it) 3 else 1) {
                        1 -> {
                            bean?.list?.forEach { q -> q.user_answer = "" }
                            gotoDetail(0, 0)
                        }
                        3 -> gotoDetail(position, answer_time)
                    }
                }
            } else {
                //无记录可继续，清空之前的答题记录
                bean?.list?.forEach {
                    it.user_answer = ""
                }
                gotoDetail(0, 0)
            }
        }
    }

    /**
     * Shows the last score with every "%" in the template replaced by score, and keeps answer in
     * MMKV under "year_review_data"; onDestroy removes that key when this fragment goes away.
     */
    override fun showReview(score: String, answer: String) {
        val content = StringUtils.getString(R.string.last_score).replace("%", score)
        tv_score_last.text = content
        cv_review.visibility = View.VISIBLE
        MMKV.defaultMMKV().set("year_review_data", answer)
    }

    override fun onDestroy() {
        super.onDestroy()
        MMKV.defaultMMKV().removeValueForKey("year_review_data")
    }

    /**
     * Returns without navigating when the question list is null, the duration is 0 or unparsable,
     * or no question converts. The question list and materials are already stored in
     * QuestionConstants before the duration and empty checks run.
     */
    fun gotoDetail(recordPosition: Int, answer_time: Int) {
        bean?.run {
            if (list == null) {
                return
            }
            // Removing the key first ensures that a paper without question_type leaves no earlier
            // card data under it.
            MMKV.defaultMMKV().removeValueForKey("exam_question_type_card")
            yearIntroResult?.question_type?.also {
                MMKV.defaultMMKV().set("exam_question_type_card", GsonUtils.toJson(it))
            }
            // Each question's score comes from the first question_type entry matching the
            // question's question_type when the selected sort key is "questionType", and its type
            // otherwise. With no match, question_type_tips becomes "".
            val sortType = TiKuOnLineHelper.getSelectQuestionType()
            val mapScore = yearIntroResult?.question_type?.groupBy { it.question_type }
            val questionList = mutableListOf<QuestionBean>()
            list?.forEach { q ->
                val scores = (if(sortType.key == "questionType"){
                    mapScore?.get(q.question_type)
                }else{
                    mapScore?.get(q.type)
                }
                        )
                val score = scores?.getOrNull(0)?.question_score ?: ""
                q.question_type_tips = score
                // Questions for which the converter returns null are skipped, so questionList can
                // be shorter than list.
                TransUtils.onlineQuestionBeanToQuestionBean(
                        app_type ?: "", app_id ?: "", user_id ?: "", tab_key ?: "", tab_type ?: "", q)?.apply {
                    questionList.add(this)
                }
            }
            QuestionConstants.setQuestionList(questionList)
            this.materials_list?.run {
                QuestionConstants.setMaterial(this)
            }
            LogUtils.d("用户的的答题时间---->${yearIntroResult?.answer_time} ,总的答题时间----->${yearIntroResult?.duration}")
            // duration turns seconds into milliseconds; a null or non-numeric value gives 0, which
            // stops navigation.
            val duration = try {
                (yearIntroResult?.duration?.toLong() ?: 0L) * 1000
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }

            if (duration == 0L) {
                ToastUtils.showShort("答题时间异常")
                return
            }
            if (questionList.isEmpty()) {
                ToastUtils.showShort("暂无题目")
                return
            }

            // The remaining time passed on is duration minus answer_time seconds, e.g. a duration
            // of 3600 and answer_time 600 give 3,600,000 − 600,000 = 3,000,000 ms. The full
            // duration goes as year_all_time.
            ARouterUtils.getDetailRoute(title, child_title,
                    app_id,
                    app_type,
                    recordPosition,
                    chapter_id,
                    chapter_parent_id,
                    "5",
                    tab_key,
                    chapter_level,
                    "default",
                    "exam",
                    null,
                    "",
                    0.0,
                    null,
                    duration - answer_time * 1000L,
                    0L,
                    "",
                    true,
                    year_all_time = duration).navigation()
        }
    }

    /**
     * A null result is ignored, leaving the earlier texts and yearIntroResult unchanged.
     */
    override fun showData(yearIntroResult: YearIntroResult?) {
        yearIntroResult?.also {
            this.yearIntroResult = it
            //设置题目总数
            tv_num.text = "${it.total_number} 题"
            //设置总分
            tv_score.text = "${it.total_score} 分"
            //设置时间
            try {
                // If secToTime throws, the time text keeps its previous value.
                tv_time.text = DateHelper.secToTime(it.duration)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //设置参与人数
            tv_person.text = "${it.answer_number}人"
            tv_paper_title.text = it.test_title
            // Each "&&" in the description becomes a line break.
            tv_paper_des.text = it.test_paper.replace("&&", "\n")
            // Unlike year_review_data, this key is not removed in onDestroy.
            MMKV.defaultMMKV().set("year_type_intro_data", it.question_type)
        }
    }

    /**
     * Replaces any earlier list, so each exam tap works on the latest questions.
     */
    override fun onGetQuestionList(bean: TiKuOnlineAnswerCardBean) {
        this.bean = bean
        checkUserRecord()
    }

    /**
     * Only the two exam events reload data through the presenter; any other event is ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "YEAR_EXAM_ADD_RECORD", "YEAR_EXAM_COMMIT_PAPER" -> {
                mPresenter.refresh()
            }
        }
    }

}
