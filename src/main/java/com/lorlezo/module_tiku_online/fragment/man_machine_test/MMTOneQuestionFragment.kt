/*
 * Runs a timed, one-question-per-page exam whose questions come from QuestionConstants and are
 * shared through an activity-scoped MMTQuestionViewModel. Previous and next clicks go to the
 * presenter, which calls back previousQuestion or nextQuestion; these post to the view model, and
 * its observers call gotoPage. The pager's onPageSelected writes currentPosition back, which
 * refreshes the bottom progress bar. A one-second countdown hands in the paper when time runs out;
 * the submit button, the back key and the answer-card event all go through dialogs or presenter
 * checks before acting.
 */
package com.lorlezo.module_tiku_online.fragment.man_machine_test

import android.view.KeyEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.util.DateHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.MMTQuestionFragmentAdapter
import com.lorlezo.module_tiku_online.contract.MMTOneQuestionContract
import com.lorlezo.module_tiku_online.helper.DetailUtils
import com.lorlezo.module_tiku_online.presenter.MMTOneQuestionPresenter
import com.lorlezo.module_tiku_online.viewmodel.MMTQuestionViewModel
import com.wind.me.xskinloader.SkinManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_mmtone_question.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MMTOneQuestionFragment:BasePresenterFragment<String, MMTOneQuestionContract.View, MMTOneQuestionContract.Presenter>(), MMTOneQuestionContract.View{
    override fun initLayoutId() = R.layout.activity_mmtone_question

    override fun getPresenter(): IPresenter<MMTOneQuestionContract.View> = mPresenter

    var mPresenter: MMTOneQuestionPresenter = MMTOneQuestionPresenter()

    override fun initView() {
        viewPager.setNoScroll(true)
        // Scoped to the activity, so every fragment of the same activity that asks for
        // MMTQuestionViewModel gets this same instance and its list and positions.
        viewModel = ViewModelProvider(mActivity).get(MMTQuestionViewModel::class.java)
        arguments?.let {
            title = it.getString("title", "")
            app_id = it.getString("app_id", "")
            app_type = it.getString("app_type", "")
            position = it.getInt("position", 0)
            tab_type = it.getString("tab_type", "8")
            tab_key = it.getString("tab_key", "man_machine")
            sheet_id = it.getString("sheet_id", "")
            sheet_type_id = it.getString("sheet_type", "")
            // Total time is in seconds; the default 3600 shows as 60 minutes in initExamMode.
            total_time = it.getLong("total_time", 3600)
        }
        user_id = UserUtils.getUserIDByAppId(app_id)
        // The stored font scale defaults to 1f and is published through the shared change value
        // below.
        val fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
        viewModel?.run {
            bindData(this)
            list = QuestionConstants.getQuestionList()
            tv_total_count.text = "总题数：${list.size}题"
            progress_position.max = list.size
            change.value = fontSize
            currentPosition.value = position
            mAdapter = MMTQuestionFragmentAdapter(1, list, childFragmentManager)
            viewPager.adapter = mAdapter
            initExamMode(this)
            // A starting position other than 0 jumps there with a smooth scroll; position 0 is
            // already the adapter's first page.
            if(position != 0){
                gotoPage(position, true)
            }
            addListener()
        }
        // Type 1 opens the start dialog; its cancel action (退出) finishes the activity.
        showMMTDialog(1, "")
        progress_position.run {
            progressBackgroundColor = SkinManager.get().getColor(R.color.white_ffffff)
            progressColor = SkinManager.get().getColor(R.color.color_b1cfff)
        }
    }

    private var timerDisposable: Disposable? = null
    private var viewModel: MMTQuestionViewModel? = null
    private fun bindData(vm: MMTQuestionViewModel){
        vm.currentPosition.observe(this, Observer<Int> {
            setBottomState(it)
        })
        vm.previous.observe(this, Observer<Boolean>{
            if (it){
                // A null currentPosition counts as 0, and the first question has no previous page,
                // so nothing moves.
                var position = vm.currentPosition.value ?: 0
                if(position>0){
                    position--
                    gotoPage(position)
                }
            }
        })
        vm.next.observe(this, Observer<Boolean>{
            if (it){
                var position = vm.currentPosition.value ?: 0
                // With 10 questions at index 9, position becomes 10, which equals the size, so no
                // page changes and only isBackClick is reset.
                position++
                if(position<vm.list.size){
                    gotoPage(position)
                }else if(position==vm.list.size){
                    isBackClick = false
                }
            }
        })
    }
    override fun nextQuestion() {
        viewModel?.next?.postValue(true)
    }
    override fun previousQuestion() {
        viewModel?.previous?.postValue(true)
    }
    override fun showMMTDialog(type: Int, questionIds:String){
        // The confirm action depends on type: 3 advances, 4 hands in the paper, 6 leaves. Other
        // types, such as 1, do nothing on confirm.
        DialogHelper.showMMTDialog(mActivity, type, questionIds, {
            when(type){
                3 -> nextQuestion()
                4 -> commitPaper()
                6 -> finishActivity()
            } }, { finishActivity() })
    }

    override fun showChangeTypeMMTDialog(index:Int){
        // Reuses the type 3 dialog, but confirm jumps to the chosen index, and the second callback
        // does nothing instead of finishing the activity.
        DialogHelper.showMMTDialog(mActivity, 3, "", { changeQuestion(index) },
            { })
    }

    private fun gotoPage(position:Int, isSmooth:Boolean = false){
        // An index at or past the adapter count, or a missing adapter, is ignored rather than
        // passed to the pager.
        if (viewPager.adapter!=null && viewPager.adapter!!.count>position) {
            viewPager.setCurrentItem(position, isSmooth)
        }
    }

    private fun setBottomState(position:Int){
        viewModel?.run {
            if (list.size <= position) return
            // The progress is 1-based: index 0 shows progress 1 and the text "1/" followed by the
            // list size.
            progress_position.progress = position.toFloat()+1f
            tv_progress.text = "${position+1}/"
            tv_progress_right.text = "${list.size}"
        }
    }

    private fun addListener(){
        xll_go_card.clickWithTrigger {
            ARouter.getInstance().build("/online/MMTOneCardActivity")
                .withInt("position", viewModel?.currentPosition?.value ?: 0)
                .withTransition(R.anim.activity_anim_in_right, R.anim.activity_anim_out_right)
                .navigation(mActivity)
        }
        xll_previous.clickWithTrigger {
            mPresenter.checkPreviousQuestion(viewModel?.list ?: arrayListOf(),
                viewModel?.currentPosition?.value?:0)
        }
        xll_next.clickWithTrigger {
            mPresenter.checkNextQuestion(viewModel?.list ?: arrayListOf(),
                viewModel?.currentPosition?.value?:0)
        }
        xll_commit.clickWithTrigger {
            // Collects the questions whose stored answer is empty; their s_num values are joined
            // with a full-width comma, with none after the last, e.g. 3 and 7 become "3，7", and
            // the result is shown in the type 4 confirm dialog.
            var timeTemp = viewModel?.list?.filter { DetailUtils.getAnswer(it.option).checkEmpty() }
            var questionIds = StringBuilder()
            timeTemp?.forEachIndexed{ index, it ->
                if(index == timeTemp!!.lastIndex) questionIds.append(it.s_num)
                else questionIds.append(it.s_num).append("，")
            }
            showMMTDialog(4, questionIds.toString())
        }
        viewPager.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // This is the only place the shown code updates currentPosition after setup, so
                // the bottom bar follows whichever page the pager settles on.
                viewModel?.currentPosition?.postValue(position)
            }
        })
        rl_back.clickWithTrigger { onBack() }
        registerBackBtnEvent()
        // From now on, onResume registers the back key again each time.
        isFirstInitBackEvent = false
    }

    private var isBackClick = false
    private fun onBack(){
        showMMTDialog(6, "")
    }
    /**
     * Seconds remaining; commitPaperFailed reads it to tell a timed-out submission from a manual
     * one.
     */
    var left_time = 0L

    override fun commitPaperSuccess(score:String){
        ToastUtils.showShort("交卷成功")
        // Other subscribers learn of the submission through this plain string event before the
        // result screen opens.
        EventBus.getDefault().post("commit_mmt_success")
        ARouter.getInstance().build("/online/MMTOneResultActivity")
            .withString("sheet_id", sheet_id)
            .withString("sheet_type", sheet_type_id)
            .withString("title", title)
            .withString("exam_score", score)
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .withString("tab_type", tab_type)
            .withString("tab_key", tab_key)
            .navigation()
        finishActivity()
    }

    override fun commitPaperFailed(){
        // The retry-or-give-up dialog appears only when time has run out. A failed manual
        // submission shows nothing here, and the exam continues.
        if(left_time<=0) {
            val tips = "网络异常无法交卷，请检查网络设置"
            val confirm = "重新交卷"
            val cancel = "放弃本次成绩"
            DialogHelper.showDialog(mActivity, tips, cancel, confirm,
                false) { isYes ->
                    if(isYes){
                        commitPaper()
                    }else {
                        finishActivity()
                    }
                }
        }
    }

    override fun changeQuestion(index:Int){
        gotoPage(index)
    }

    private fun initExamMode(vm: MMTQuestionViewModel) {
            left_time = total_time
            // Whole minutes by integer division, e.g. 5400 seconds gives 90.
            tv_total_time.text = "考试总时长：${(left_time/60).toInt()}分钟"
            // Ticks on an io thread but is observed on the main thread, so the labels and
            // commitPaper run on the UI thread.
            timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // While isPause is true the clock does not count down, but the time-out check
                    // below still runs each tick.
                    if(!isPause){
                        left_time--
                        refreshExamTime()
                    }
                    if (left_time <= 0){
                        // The timer is disposed before submitting, so a later tick cannot submit
                        // the paper a second time.
                        timerDisposable?.dispose()
                        commitPaper()
                    }
                }, {
                })
            addDispose(timerDisposable!!)
    }
    /**
     * 交卷
     */
    private fun commitPaper(){
        mPresenter.commitSheetExamAnswer(app_id, app_type, user_id, sheet_id,
            sheet_type_id, viewModel?.list ?: arrayListOf())
    }
    /**
     * 计时器
     */
    private fun refreshExamTime() {
        tv_remain_time.text = "剩余：${DateHelper.secMinuteToTime(""+left_time)}"
    }
    var isFirstInitBackEvent = true
    override fun onResume() {
        super.onResume()
        if(!isFirstInitBackEvent){
            registerBackBtnEvent()
        }
    }
    private fun registerBackBtnEvent(){
        // onResume 重新定义返回键
        getView()?.run {
            // The root view must be focusable and focused to receive key events; onResume repeats
            // this because focus can move away while the fragment is hidden.
            this.isFocusableInTouchMode = true
            this.requestFocus()
            this.setOnKeyListener { v, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        onBack()
                        true
                    } else {false}
            }
        }
    }

    @Subscribe
    fun receiveEnumEvent(event: EventEnum) {
        when (event) {
            EventEnum.DETAIL_EXAM_CARD_SELECT -> {
                // A value that is not an Int becomes -1. The presenter then decides, through
                // onEventResume, whether to jump or to ask first.
                selectIndex = event.value as? Int ?: -1
                postEventResume()
            }
            else -> {
            }
        }
    }

    var total_time = 3600L
    var app_id = ""
    var app_type = ""
    var title:String? = null
    var sheet_id = ""
    var position = 0
    var tab_key = ""
    var tab_type = ""
    var sheet_type_id = ""
    private var selectIndex = -1

    var user_id = ""
    private var isPause = false
    private var mAdapter: MMTQuestionFragmentAdapter? = null

    override fun onEventResume() {
        // Passes the current index and the card selection so the presenter can call changeQuestion
        // directly or show showChangeTypeMMTDialog.
        mPresenter.checkQuestionCanChange(viewModel?.list ?: arrayListOf(),
            viewModel?.currentPosition?.value?:0, selectIndex)
    }
}
