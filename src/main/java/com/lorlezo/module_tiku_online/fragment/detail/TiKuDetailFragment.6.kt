package com.lorlezo.module_tiku_online.fragment.detail

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuDetailContract
import com.lorlezo.module_tiku_online.helper.DetailUtils
import com.lorlezo.module_tiku_online.presenter.TiKuDetailPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class TiKuDetailFragment : BasePresenterFragment<String,TiKuDetailContract.View,TiKuDetailContract.Presenter>(),TiKuDetailContract.View ,ReplyCommentSendListener{

    private var viewModel: TiKuQuestionDetailViewModel? = null
    private var isPause = false
    private var mPresenter = TiKuDetailPresenter()
    private var tab_type= ""
    private var tab_key: String? = ""
    private var sheet_type_id = ""
    private var exam_tips = ""
    private var chapter_parent_id: String? = null
    private var book_id: String? = null
    private var chapter_id: String = ""
    private var total_time: Long = 60 * 60 * 1000
    var left_time: Long = 0
    private var limit_time: Long = 0
    private var sheet_category: String? = null
    private var limit_time_tips = ""
    private var chapter_level: String? = null
    private var title: String? = null
    private var timerDisposable: Disposable? = null
    private var haveAnswerModel = false
    private var year_all_time = 60 * 60 * 1000L
    private var app_id: String? = ""
    private var app_type: String? = ""
    private var user_id: String? = ""
    private var sheet_style = "1"

    private fun initExamMode(viewModel: TiKuQuestionDetailViewModel, haveAnswerModel: Boolean) {
        if (!haveAnswerModel) {
            // Countdown runs in whole seconds, so total_time in milliseconds is divided by 1000;
            // with the default of 60 * 60 * 1000 this gives 3600 ticks.
            left_time = total_time / 1000
            LogUtils.d("huanghai", "TiKuDetailFragment.initExamMode", "se", left_time)
            timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // While paused the tick still arrives but left_time stays unchanged, so the
                    // deadline check below sees the same value and cannot fire early.
                    if (!isPause) {
                        left_time--
                        refreshExamTime()
                    }
                    // The timer disposes itself before submitting so that a later tick cannot call
                    // commitPaper a second time once left_time has reached zero.
                    if (left_time <= 0) {
                        timerDisposable?.dispose()
                        commitPaper()
                    }
                }, Consumer<Throwable> { })
            // Registering the disposable with the base fragment ties the timer to the fragment's
            // lifetime; the non-null assertion holds because subscribe has just returned it.
            addDispose(timerDisposable!!)
            // Tapping the time area toggles isPause, which pauses or resumes the countdown without
            // disposing the timer.
            requireView().findViewById<XUILinearLayout>(R.id.xll_time)?.clickWithTrigger {
                isPause = !isPause
            }
        }
        // Only questions that already carry a user answer are cached here, and their options are
        // marked with that answer so the view shows earlier selections.
        viewModel.list.forEach {
            if (!StringUtils.isEmpty(it.user_answer)) {
                TransUtils.questionBeanToOnlineCacheBean(it)?.let { it1 ->
                    viewModel.examAnswerList.put(it1.question_id,
                        it1
                    )
                }
                if (it.option != null) DetailUtils.mergerAnswer(it.option, it.user_answer)
            }
        }
        // Year papers (tab_type "5") keep their own subtitle, so exam_tips is written only for
        // other exam types and only in timed mode.
        if (!haveAnswerModel && tab_type != "5") {
            requireView().findViewById<TextView>(R.id.tv_child_title).setText(exam_tips)
        }
        // This second pass puts every question into examAnswerList, including unanswered ones, so
        // the submitted map covers the whole paper; entries from the first pass are replaced under
        // the same question_id.
        viewModel.list.forEach {
            val onlineUserAnswerCacheBean = TransUtils.questionBeanToOnlineCacheBean(it)
            if (onlineUserAnswerCacheBean != null) {
                viewModel.examAnswerList.put(
                    onlineUserAnswerCacheBean.question_id,
                    onlineUserAnswerCacheBean
                )
            }
        }
    }

    override fun commitPaperSuccess() {
        EventBus.getDefault().post("YEAR_EXAM_COMMIT_PAPER")
        if (haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel()) {
            // In test-answer mode, cached answers go up through addTestModelUserAnswer first; with
            // an empty cache the success path runs straight away.
            if ((viewModel?.examCacheAnswerList?.size ?: 0) > 0) {
                mPresenter.addTestModelUserAnswer(
                    app_id,
                    app_type,
                    user_id,
                    tab_key,
                    tab_type,
                    chapter_id,
                    chapter_parent_id,
                    sheet_type_id,
                    book_id,
                    viewModel?.list ?: arrayListOf(),
                    viewModel?.examAnswerList ?: linkedMapOf(),
                    viewModel?.examCacheAnswerList ?: arrayListOf()
                )
            } else {
                commitTestModelAnswerSuccess()
            }
        } else {
            // For year papers the answer map is flattened to a list and stored in MMKV under
            // "year_review_data", so the review screen reads it from storage instead of from route
            // extras.
            if (tab_type == "5") {
                viewModel?.let {
                    val list = arrayListOf<OnlineUserAnswerCacheBean>()
                    val data = it.examAnswerList
                    data.forEach {
                        list.add(it.value)
                    }
                    var json = GsonUtils.toJson(list)
                    val mmkv = MMKV.defaultMMKV()
                    mmkv.set("year_review_data", json)

                    ARouter.getInstance()
                        .build("/online/ExamReviewActivity")
                        .withString("tab_key", tab_key)
                        .withString("tab_type", tab_type)
                        .withString("title", title ?: "")
                        .withString("chapter_id", chapter_id)
                        .withString("chapter_parent_id", chapter_parent_id)
                        .withString("chapter_level", chapter_level)
                        .navigation()
                }
            } else if (tab_type == "1") {
                ARouter.getInstance()
                    .build("/online/ExamReviewActivity")
                    .withString("tab_key", tab_key)
                    .withString("tab_type", tab_type)
                    .withString("title", title)
                    .withString("chapter_id", chapter_id)
                    .withString("chapter_parent_id", chapter_parent_id)
                    .withString("chapter_level", chapter_level)
                    .navigation()
            } else if (tab_type == "100") {
                // The "exam_gufen" category leads to the mock-exam end page, and every other sheet
                // category opens the review screen.
                if (sheet_category == "exam_gufen") {
                    ARouter.getInstance()
                        .build("/tiku/MokaoEndPageActivity")
                        .navigation()
                } else {
                    ARouter.getInstance()
                        .build("/online/ExamReviewActivity")
                        .withString("tab_key", "sheet")
                        .withString("tab_type", "100")
                        .withString("title", title ?: "")
                        .withString("sheet_category", sheet_category)
                        .withString("sheet_type", sheet_type_id)
                        .withString("chapter_id", chapter_id)
                        .withString("sheet_style", sheet_style)
                        .navigation()
                }
            }
        }
        // Every successful submit closes the exam screen, whichever review screen was opened
        // before.
        finishActivity()
    }

    override fun commitPaperFailed() {
        // The retry dialog appears only when time has run out; a failed manual submit with time
        // left shows nothing, so the user can still keep answering and submit again.
        if (left_time <= 0) {
            DialogHelper.showDialog(this@TiKuDetailFragment.getMActivity(),"网络异常无法交卷，请检查网络设置","放弃本次成绩","重新交卷",false) {
                if (it){
                    //重新交卷
                    commitPaper()
                }else{
                    //放弃本次成绩
                    finishActivity()
                }
            }
        }
    }

    override fun addRecordSuccess() {
        EventBus.getDefault().post("YEAR_EXAM_ADD_RECORD")
        finishActivity()
    }

    override fun getUserID(): String {
        return user_id ?: ""
    }

    override fun getAppID(): String {
        return app_id ?: ""
    }

    override fun getAppType(): String {
        return app_type ?: ""
    }

    override fun getTabKey(): String {
        return tab_key ?: ""
    }

    internal fun addRecord(){
        if (tab_type == "5") {
            LogUtils.d("huanghai" , "TiKuDetailFragment.commitPaper" , "年份真题考试模式提交做题进度")
            viewModel?.let {
                it.examAnswerList.forEach {
                    LogUtils.d("huanghai" , "TiKuDetailFragment.commitPaper" , "年份真题考试模式提交做题进度" , it.key , GsonUtils.toJson(it.value))
                }
            }
            // Elapsed seconds are year_all_time in seconds minus left_time; for example 3600 -
            // 1500 = 2100 seconds spent.
            mPresenter?.requestAddYearRecord(app_id, app_type, tab_key, user_id, chapter_id, chapter_parent_id, viewModel?.examAnswerList, (year_all_time / 1000) - left_time)
        }
    }

    fun commitPaper() {
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "total_time" , total_time)
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "left_time" , left_time)
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "limit_time" , limit_time)
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "limit_time_tips" , limit_time_tips)
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "sheet_category" , sheet_category)
        //判断考试界面
        if (sheet_category == "exam_gufen" && left_time > limit_time / 1000 ) {
            ToastUtils.showShort("考试开始 ${limit_time_tips} 分钟后方可交卷")
            return
        }
        // This branch matches commitPaperSuccess, so in test-answer mode both the manual submit
        // and the success callback push cached answers the same way.
        if (haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel()) {
            if ((viewModel?.examCacheAnswerList?.size ?: 0) > 0) {
                mPresenter.addTestModelUserAnswer(
                    app_id,
                    app_type,
                    user_id,
                    tab_key,
                    tab_type,
                    chapter_id,
                    chapter_parent_id,
                    sheet_type_id,
                    book_id,
                    viewModel?.list ?: arrayListOf(),
                    viewModel?.examAnswerList ?: linkedMapOf(),
                    viewModel?.examCacheAnswerList ?: arrayListOf()
                )
            } else {
                commitTestModelAnswerSuccess()
            }
        } else {
            // Every tab_type has its own submit endpoint; a value other than "1", "5" or "100"
            // submits nothing.
            if (tab_type == "1") {
                LogUtils.d("huanghai" , "TiKuDetailFragment.commitPaper" , "随机组题考试模式交卷")
                mPresenter.commitRandomExamAnswer(
                    app_id,
                    app_type,
                    tab_key,
                    user_id,
                    getRemoveQuestionIds(),
                    viewModel?.examAnswerList
                )
            } else if (tab_type == "5") {
                LogUtils.d("huanghai" , "TiKuDetailFragment.commitPaper" , "年份真题考试模式提交答题记录")
                mPresenter.commitYearExamAnswer(
                    app_id,
                    app_type,
                    tab_key,
                    user_id,
                    chapter_id,
                    chapter_parent_id,
                    viewModel?.examAnswerList
                )
            } else if (tab_type == "100") {
                mPresenter.commitSheetExamAnswer(
                    app_id,
                    app_type,
                    user_id,
                    chapter_id,
                    sheet_type_id,
                    viewModel?.examAnswerList
                )
            }
        }
    }
}
