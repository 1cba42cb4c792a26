/*
 * Runs a timed exam screen that pages through a question list. The list, the current page and the
 * font scale live in a ViewModel scoped to the hosting activity, and LiveData observers in this
 * fragment turn previous, next and position changes into page moves and button labels. The
 * previous, next and card-selection actions first go to the presenter, and its decisions come back
 * through the contract methods here. A one-second countdown submits the paper automatically when
 * time runs out.
 */
package com.lorlezo.module_tiku_online.fragment.man_machine_test

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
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
import com.lorlezo.module_tiku_online.contract.MMTTwoQuestionContract
import com.lorlezo.module_tiku_online.helper.DetailUtils
import com.lorlezo.module_tiku_online.presenter.MMTTwoQuestionPresenter
import com.lorlezo.module_tiku_online.viewmodel.MMTQuestionViewModel
import com.wind.me.xskinloader.SkinManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_mmttwo_question.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the contract View, so the presenter's checks return here as nextQuestion,
 * previousQuestion, changeQuestion, showMMTDialog and the commit success or failure callbacks.
 */
class MMTTwoQuestionFragment :BasePresenterFragment<String, MMTTwoQuestionContract.View, MMTTwoQuestionContract.Presenter>(),MMTTwoQuestionContract.View {
    var title:String?=null
    private var viewModel:MMTQuestionViewModel?=null
    var position = 0
    private var mAdapter:MMTQuestionFragmentAdapter?=null
    /**
     * The countdown subscription; it is disposed when time reaches zero and is also handed to
     * addDispose.
     */
    private var examTimerDisposable: Disposable? = null
    /**
     * While true, timer ticks leave left_time unchanged, but the zero check still runs on every
     * tick.
     */
    private var isPause = false
    private var isBackClick = false
    var mPresenter = MMTTwoQuestionPresenter()
    var tab_type: String = ""
    var tab_key: String = ""
    /**
     * Seconds remaining. initExamMode sets it to total_time, so total_time minus left_time is the
     * elapsed time in seconds.
     */
    var left_time: Long = 0
    var total_time: Long = 3600//默认3600
    var sheet_id: String = ""//套卷id
    var sheet_type_id: String = ""//套卷类型id
    var app_id: String = ""//app_id
    var app_type: String = ""//app_type
    var user_id: String = ""
    var isFirstInitBackEvent: Boolean = true//是否是第一次进来初始化返回事件
    /**
     * Target index picked on the answer card and received through EventBus; -1 means no pending
     * selection.
     */
    private var selectIndex=-1
    override fun getPresenter(): IPresenter<MMTTwoQuestionContract.View> = mPresenter

    override fun initLayoutId(): Int {
        return R.layout.activity_mmttwo_question
    }

    override fun initView() {
        viewPager.setNoScroll(true)
        // Scoping to the activity means every fragment of the same activity gets this same
        // ViewModel instance.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(MMTQuestionViewModel::class.java)
        arguments?.let {
            title = it.getString("title","")
            app_id = it.getString("app_id","")
            app_type = it.getString("app_type","")
            position = it.getInt("position",0)
            tab_type = it.getString("tab_type","8")//8 人机交互
            tab_key = it.getString("tab_key","man_machine")
            sheet_id = it.getString("sheet_id","")
            // The argument key is "sheet_type", but its value is stored in sheet_type_id.
            sheet_type_id = it.getString("sheet_type","")
            total_time = it.getLong("total_time",3600)
        }
        tv_title.text = title
        user_id = UserUtils.getUserIDByAppId(app_id)
        // Font scale defaults to 1f; the stored value is cast to Float.
        val change = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
        viewModel?.let {
            bindData(it)
            // The list is assigned after the observers are registered, so the observers read
            // vm.list only when they fire.
            it.list = QuestionConstants.getQuestionList()
            // At start every question counts as unanswered, so the label shows the full list size.
            tv_no_answer.text ="未答题数:${it.list.size}"
            it.change.value = change
            it.currentPosition.value = position
            mAdapter = MMTQuestionFragmentAdapter(2, it.list, childFragmentManager)
            viewPager.adapter = mAdapter
            initExamMode(it)
            // Page 0 is already showing after the adapter is set, so only a non-zero start
            // position jumps, with a smooth scroll.
            if (position != 0) {
                gotoPage(position, true)
            }
            addListener()
        }
        rb_uncertain.setBtnSolidColor(SkinManager.get().getColor(R.color.color_ffe384))
        showMMTDialog(11, "")
    }
    private fun bindData(vm:MMTQuestionViewModel){
        // Each position change refreshes the mark-doubt button label for the new question.
        vm.currentPosition.observe(this@MMTTwoQuestionFragment, Observer { position->
            setBottomState(position)
        })
        vm.previous.observe(this@MMTTwoQuestionFragment, Observer { flag->
            if (flag){
                // A missing position counts as 0, and at 0 there is no earlier page, so nothing
                // happens.
                val position = vm.currentPosition.value ?: 0
                if (position > 0) {
                    gotoPage(position-1, false)
                }
            }
        })
        vm.next.observe(this@MMTTwoQuestionFragment, Observer { flag->
            if (flag){
                val position = vm.currentPosition.value ?: 0
                // With 10 questions and position 9, the index is 10, which equals the size, so the
                // page does not move and only isBackClick is cleared.
                val indexBackClick = position + 1
                if (indexBackClick < vm.list.size) {
                    gotoPage(indexBackClick, false)
                } else if (indexBackClick == vm.list.size) {
                    isBackClick = false
                }
            }
        })
    }
    override fun nextQuestion(){
       viewModel?.next?.postValue(true)
    }

    override fun previousQuestion(){
       viewModel?.previous?.postValue(true)
    }
    override fun showMMTDialog(type: Int, questionIds: String) {
        // The first callback branches on the dialog type. The second callback always finishes the
        // activity.
        DialogHelper.showMMTDialog(mActivity, type,questionIds,  {
            when (type) {
                6->{
                    finishActivity()
                }
                15->{
                    // A pending card selection takes priority over a plain move to the next
                    // question and is cleared once it has been used.
                    if(selectIndex!=-1){
                        changeQuestion(selectIndex)
                        selectIndex=-1
                    }else{
                        nextQuestion()
                    }
                }
                16->{
                    // Submits only after at least 30 minutes (1800 s). For example, with 3600
                    // total and 1700 left, 1900 s have passed and the paper is committed; with
                    // 2000 left, only 1600 s have passed and dialog type 12 is shown instead.
                    if (total_time.minus(left_time) >= 30 * 60){
                        commitPaper()
                    }else{
                        DialogHelper.showMMTDialog(mActivity,12,"", {}, {})
                    }
                }

            }
        }, {
            finishActivity()
        })
    }

    override fun changeQuestion(index:Int) {
       gotoPage(index,false)
    }

    @SuppressLint("SetTextI18n")
    private fun gotoPage(position: Int, smooth: Boolean) {
        viewModel?.let {vm->
            val filterList = vm.list.filter { question -> DetailUtils.getAnswer(question.option).checkEmpty() }
            tv_no_answer.text = "未答题数:" + filterList.size
        }
        // Elvis binds tighter than the comparison, so a null adapter counts as 0 pages. An
        // out-of-range index is ignored and selectIndex is left as it was.
        if (viewPager.adapter?.count ?: 0 > position) {
            viewPager.setCurrentItem(position, smooth)
            selectIndex=-1
        }
    }
    private fun setBottomState(position: Int){
        viewModel?.let {
            // Guards against a position beyond the list before the question is read.
            if (it.list.size > position) {
                if (it.list[position].isUncertain) {
                    rb_uncertain.text = "取消标疑"
                } else {
                    rb_uncertain.text = "标疑"
                }
            }
        }
    }
    private fun addListener(){
        xll_go_card.clickWithTrigger {
            // The card activity receives the current index, so it can show which question is
            // active.
            val currentPosition = viewModel?.currentPosition?.value ?: 0
            ARouter.getInstance().build("/online/MMTTwoCardActivity")
                .withInt("position", currentPosition)
                .withTransition(R.anim.activity_anim_in_bottom, R.anim.activity_anim_out_top)
                .navigation(mActivity)

        }
        xll_previous.clickWithTrigger {
            // The presenter receives the list and the current index and decides whether to move or
            // to show a dialog.
            mPresenter.checkPreviousQuestion(viewModel?.list ?: ArrayList(), viewModel?.currentPosition?.value ?: 0)
        }
        xll_next.clickWithTrigger {
            mPresenter.checkNextQuestion(viewModel?.list ?: ArrayList(), viewModel?.currentPosition?.value ?: 0)
        }
        xll_commit.clickWithTrigger {
            val filter = viewModel?.list?.filter { question -> DetailUtils.getAnswer(question.option).checkEmpty() }
            // Under 60 elapsed seconds shows dialog type 12. Otherwise dialog type 16 receives the
            // unanswered count as its ids string, and "0" is used when there is no list.
            if (total_time.minus(left_time) < 60) {
                DialogHelper.showMMTDialog(mActivity,12,"", {}, {})
            } else {

                showMMTDialog(16,filter?.size?.toString()?:"0")
            }

        }
        rb_uncertain.clickWithTrigger {
            viewModel?.let {vm->
                if (vm.list.size > (vm.currentPosition.value ?: 0)) {
                    val question = vm.list[vm.currentPosition.value ?: 0]
                    // The current position does not change here, so the label is refreshed
                    // directly instead of through the LiveData observer.
                    question.isUncertain = !question.isUncertain
                    setBottomState(vm.currentPosition.value ?: 0)
                }
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // Feeding the page into currentPosition triggers setBottomState through the
                // observer in bindData.
                viewModel?.currentPosition?.postValue(position)
            }
        })
        rl_back.clickWithTrigger {
            onBack()
        }
        // The first registration happens here, and clearing the flag lets later onResume calls
        // register again.
        registerBackBtnEvent()
        isFirstInitBackEvent = false
    }
    private fun onBack() {
        showMMTDialog(6,"")
    }
    @SuppressLint("SetTextI18n")
    override fun commitPaperSuccess(score:String) {
        ToastUtils.showShort("交卷成功")
        EventBus.getDefault().post("commit_mmt_success")
        ARouter.getInstance().build("/online/MMTTwoResultActivity")
            .withString("sheet_id", sheet_id)
            .withString("sheet_type", sheet_type_id)
            .withString("title", title)
            .withString("exam_score", score)
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .withString("tab_type", tab_type)
            .withString("tab_key", tab_key)
            .navigation()
        // The activity is finished after navigating to the result screen, so back does not return
        // to the exam.
        finishActivity()
    }

    @SuppressLint("CheckResult")
    override fun commitPaperFailed() {
        // The retry dialog appears only when time has run out; an earlier failure shows nothing.
        // Choosing to retry calls commitPaper again, which can end up here once more.
        if (left_time <= 0) {
            DialogHelper.showDialog(mActivity,"网络异常无法交卷，请检查网络设置", "放弃本次成绩", "重新交卷", false) {
                if (it) {
                    commitPaper()
                } else {
                    finishActivity()
                }
            }
        }
    }

    private fun initExamMode(vm:MMTQuestionViewModel) {
        // The countdown restarts from the full duration each time the exam mode is set up.
        left_time = total_time

        // Ticks start after one second and repeat every second. Values are emitted on the io
        // scheduler and handled on the main thread, so views can be touched safely. For example,
        // with 3600 total, the 3600th tick brings left_time to 0.
        examTimerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (!isPause) {
                    left_time--
                    refreshExamTime()
                }
                if (left_time <= 0) {
                    // Disposing before committing stops further ticks, so the automatic submit
                    // fires once.
                    examTimerDisposable?.dispose()
                    commitPaper()
                }

            }, {})
        addDispose(examTimerDisposable!!)
    }
    private fun commitPaper() {
        mPresenter.commitSheetExamAnswer(
            app_id,
            app_type,
            user_id,
            sheet_id,
            sheet_type_id,
            viewModel?.list ?: ArrayList()
        )
    }
    @SuppressLint("SetTextI18n")
    private fun refreshExamTime() {
        // The remaining seconds are passed to secMinuteToTime as a string.
        tv_remain_time.text = DateHelper.secMinuteToTime("$left_time")
    }
    override fun onResume() {
        super.onResume()
        //首次进入时已在addListener中注册过返回事件
        if (!isFirstInitBackEvent){
            registerBackBtnEvent()
        }
    }
    private fun registerBackBtnEvent(){
        // With no root view, no back-key listener is set.
        view?.let {
            //设置其为可获取焦点状态
            it.isFocusableInTouchMode = true
            it.requestFocus()
            //注册返回键监听事件
            it.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    //返回键为KEYCODE_BACK
                    if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_UP) {
                        onBack()
                        return true
                    }
                    return false
                }
            })
        }
    }
    @Subscribe
    fun receiveEnumEvent(event: EventEnum){
        when(event){
            EventEnum.DETAIL_EXAM_CARD_SELECT->{
                // A value that is not an Int becomes -1, meaning no selection.
                selectIndex = event.value as? Int ?: -1
                postEventResume()
            }
            else->{}
        }
    }

    override fun onEventResume() {
        // The presenter checks whether the move from the current index to selectIndex is allowed;
        // a later dialog of type 15 or gotoPage clears selectIndex.
        mPresenter.checkQuestionCanChange(viewModel?.list ?: ArrayList(),viewModel?.currentPosition?.value ?: 0,selectIndex)
    }
}
