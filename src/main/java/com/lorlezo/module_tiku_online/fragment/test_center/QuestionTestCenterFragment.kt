/*
 * Runs a paged quiz screen. It reads launch arguments, fills the activity-scoped
 * TiKuQuestionDetailViewModel with the question list and reading settings, and shows one page per
 * question in a ViewPagerCompat through TestCenterFragmentAdapter. The two answer ripples record a
 * right or wrong mark through the presenter, then post next; the next observer turns the page, and
 * each page change updates currentPosition and the bottom bar. Leaving by the title back button or
 * the hardware back key submits the answers with addUserAnswer, and the presenter's success or
 * failure callback then either finishes the activity or offers a retry dialog.
 */
package com.lorlezo.module_tiku_online.fragment.test_center

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.RippleView
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.TestCenterFragmentAdapter
import com.lorlezo.module_tiku_online.contract.QuestionTestCenterContract
import com.lorlezo.module_tiku_online.presenter.QuestionTestCenterPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.lorlezo.module_tiku_online.widget.ViewPagerCompat
import com.lorlezo.module_tiku_online.widget.detail.SystemSettingPopupWindow2
import com.wind.me.xskinloader.SkinManager
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as the presenter's View: the getters near the end give it ids with null turned into empty
 * strings, and the add* callbacks end the screen.
 */
class QuestionTestCenterFragment : BasePresenterFragment<String, QuestionTestCenterContract.View, QuestionTestCenterContract.Presenter>(), QuestionTestCenterContract.View {
    /**
     * Starting page index from the arguments, also written into currentPosition before any page
     * change happens.
     */
    var position: Int = 0
    var title: String? = null
    var app_id: String? = null
    var app_type: String? = null
    var user_id: String? = null
    var tab_type: String? = null
    var tab_key: String? = null
    var wrong_type: String? = null
    var sheet_category: String? = null
    var chapter_id: String? = null
    var chapter_parent_id: String? = null
    var chapter_level: String? = null
    var sheet_type_id: String? = null
    /**
     * Picks QuestionConstants.getChildQuestionList over getQuestionList as the source of the
     * pages.
     */
    var is_child_question: Boolean = false
    private var mAdapter: TestCenterFragmentAdapter? = null
    private var viewModel: TiKuQuestionDetailViewModel? = null
    private var systemSettingPopupWindow: SystemSettingPopupWindow2? = null
    var mPresenter = QuestionTestCenterPresenter()
    /**
     * When true, gotoPage refuses any index of 5 or more, and the pager is also switched into this
     * mode.
     */
    private var isTestSeeModel = false
    var limit_time_tips = ""
    var is_allow_pause = true
    private var showStatisticsBtn = true

    override fun getPresenter(): IPresenter<QuestionTestCenterContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_question_test_center
    }

    override fun initView() {
        // The view model is taken from the activity's provider, so the list, position and flags
        // set here are the same instance any other user of that provider gets.
        viewModel = ViewModelProvider(mActivity!!).get(TiKuQuestionDetailViewModel::class.java)
        arguments?.let {
            title = it.getString("title", "")
            app_id = it.getString("app_id", "")
            app_type = it.getString("app_type", "")
            position = it.getInt("position", 0)
            // Missing arguments fall back to fixed defaults; of these, only a wrong_type of
            // "wrong" changes behaviour, in addUserAnswerSuccess.
            tab_type = it.getString("tab_type", "4")
            tab_key = it.getString("tab_key", "")
            wrong_type = it.getString("wrong_type", "default")
            chapter_id = it.getString("chapter_id", "")
            chapter_parent_id = it.getString("chapter_parent_id", "")
            chapter_level = it.getString("chapter_level", "")
            sheet_category = it.getString("sheet_category", "exam_default")
            UMEventUtils.onEvent("user_enter_question_detail",
                    hashMapOf("tab_key" to tab_key.orEmpty(),
                            "wrong_type" to wrong_type.orEmpty(),
                            "sheet_type" to sheet_category.orEmpty()
                    ))
            sheet_type_id = it.getString("sheet_type", "")
            limit_time_tips = it.getString("limit_time_tips", "")
            is_allow_pause = it.getBoolean("is_allow_pause", true)
            is_child_question = it.getBoolean("is_child_question", false)
            showStatisticsBtn = it.getBoolean("show_statistics_btn", true)
            isTestSeeModel = it.getBoolean("have_test_see_model", false)
        }
        // Resolved after the arguments are read, because it depends on app_id; an absent app_id is
        // passed as "".
        user_id = UserUtils.getUserIDByAppId(app_id.orEmpty())
        initTitleBar()
        // The stored font scale defaults to 1.0 and is pushed into change below, so the pages
        // start at the saved size.
        val fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
        // Observers are registered first, then list, position and ids are filled in; both the
        // adapter and addListener depend on model.list already being set.
        viewModel?.let { model ->
            bindData(model)
            if (is_child_question) {
                model.list = QuestionConstants.getChildQuestionList()
            } else {
                model.list = QuestionConstants.getQuestionList()
            }
            model.materialList = QuestionConstants.getMaterialsBeanList()
            // Each question gets its own tag LiveData keyed by question_id, so two questions with
            // the same id end up sharing one entry.
            model.list.forEach {
                model.tagMap!![it.question_id] = MutableLiveData()
            }

            model.change!!.value = fontSize
            model.currentPosition.value = position
            model.tabKey = tab_key.orEmpty()
            model.tabType = tab_type.orEmpty()
            model.commentSource = "question"
            model.sheetID = chapter_id.orEmpty()
            model.sheetTypeId = sheet_type_id.orEmpty()
            model.appType = app_type.orEmpty()
            model.appID = app_id.orEmpty()
            // The flag is forced on and the clear list emptied, so getRemoveQuestionIds starts
            // from no ids on every opening of this screen.
            model.isWrongQuestionClear = true
            model.clearQuestionList.clear()
            mAdapter = TestCenterFragmentAdapter(model.list, childFragmentManager)
            requireView().findViewById<ViewPagerCompat>(R.id.viewPager).adapter = mAdapter
            requireView().findViewById<ViewPagerCompat>(R.id.viewPager).setTestSeeModel(isTestSeeModel)
            // Page height is the app screen height minus the status and action bars; for example
            // 2000 - 60 - 150 gives 1790 pixels.
            model.parentFragmentViewpagerHeight = (ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getActionBarHeight())
            // Page 0 is already shown once the adapter is set, so only a nonzero start needs a
            // jump; in test-see mode a start of 5 or more shows the toast and stays on page 0.
            if (position != 0) {
                gotoPage(position, true)
            }
            addListener()
            // addListener is attached after the initial jump, so onPageSelected did not run for it
            // and the bottom bar must be set directly.
            setBottomState(position)
        }

    }

    private fun initTitleBar() {
        (mActivity as BaseFragmentActivity).setDefaultTitle(title.orEmpty())
        (mActivity as BaseFragmentActivity).setDefaultRightText("设置  ", R.color.gray_333333, Consumer {
            // A new popup is built on every tap of the right text; the field keeps the latest one
            // so onConfigurationChanged can dismiss it.
            systemSettingPopupWindow = SystemSettingPopupWindow2(mActivity as Context, "right_answer_not_remove")
            systemSettingPopupWindow?.callback = (object : SystemSettingPopupWindow2.SystemSettingCallback {
                override fun onGlobalFontChanged(rate: Float) {
                    viewModel?.change?.postValue(rate)
                }

                override fun onDayNightChanged(isDay: Boolean) {
                    // The popup reports day mode while the view model holds a night flag, hence
                    // the inversion.
                    viewModel?.night?.postValue(!isDay)
                }

                override fun onClearWrong(clear: Boolean) {
                }
            })
            systemSettingPopupWindow?.setPopupGravity(Gravity.BOTTOM)
            systemSettingPopupWindow?.setAlignBackground(true)
            systemSettingPopupWindow?.showPopupWindow(mView.findViewById<View>(R.id.rt_title))
        })
    }

    private fun bindData(vm: TiKuQuestionDetailViewModel) {
        // Swaps the bulb icon through SkinManager and the label text between the on and off states
        // to match isSee.
        vm.isSee.observe(this, { t ->
            if (t!!) {
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.tv_light), R.drawable.ic_light_bulb_on)
                requireView().findViewById<TextView>(R.id.tv_give_a_cue).text = "提示答案开"
            } else {
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.tv_light), R.drawable.ic_light_bulb_off)
                requireView().findViewById<TextView>(R.id.tv_give_a_cue).text = "提示答案关"
            }
        })
        vm.currentPosition.observe(this, {
        })
        // Advances one page after an answer; with currentPosition 3 and 4 questions, nextPosition
        // 4 is not below 4, so the last page stays put.
        vm.next.observe(this, {
            if (it) {
                val nextPosition = (vm.currentPosition.value ?: 0) + 1
                if (nextPosition < vm.list.size) {
                    gotoPage(nextPosition, true)
                }
            }
        })
    }

    /**
     * Each guard skips silently: no pager, no adapter, or an index at or past count leaves the
     * page unchanged.
     */
    private fun gotoPage(position: Int, smooth: Boolean) {
        if (requireView().findViewById<ViewPagerCompat>(R.id.viewPager) != null) {
            if (requireView().findViewById<ViewPagerCompat>(R.id.viewPager).adapter != null) {
                if (requireView().findViewById<ViewPagerCompat>(R.id.viewPager).adapter!!.count > position) {
                    // Test-see mode only allows pages 0 to 4; asking for index 5 shows a toast
                    // instead of moving.
                    if (isTestSeeModel && position >= 5) {
                        ToastUtils.showShort("后面的题目还未解锁哦~")
                    } else {
                        requireView().findViewById<ViewPagerCompat>(R.id.viewPager).setCurrentItem(position, smooth)
                    }
                }
            }
        }

    }

    private fun addListener() {
        requireView().findViewById<TextView>(R.id.tv_give_a_cue)
                .clickWithTrigger {
                    if (mAdapter?.getCurrentFragment(requireView().findViewById<ViewPagerCompat>(R.id.viewPager).currentItem) != null) {
                        // Toggles only when the adapter has a fragment for the current page; an
                        // unset isSee counts as true, so the first tap sets it to false.
                        viewModel?.isSee?.postValue(!(viewModel?.isSee?.value ?: true))
                    }
                }
        requireView().findViewById<ViewPagerCompat>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // postValue updates currentPosition asynchronously, while the bottom bar is
                // refreshed at once from the given position.
                viewModel?.currentPosition?.postValue(position)
                setBottomState(position)
            }
        })
        (mActivity as BaseFragmentActivity).setBackClick(Consumer {
            onBack()
        })
        // 监听返回键
        registerBackBtnEvent()
        // Marks the first registration done, so onResume re-registers the key listener on every
        // later resume.
        isFirstInitBackEvent = false
        requireView().findViewById<TextView>(R.id.tv_comment)
                .clickWithTrigger {
                    viewModel?.let {
                        val position = it.currentPosition.value ?: 0
                        // Opens the comment list for the question on the current page, passing
                        // sheetID in two argument slots and missing ids as "".
                        if (it.list.size > position) {
                            val bean = it.list[position]
                            ARouterUtils.goToCommentListActivity(it.appType
                                    ?: "", it.appID ?: "", "sheet_test_center", "104",
                                    "question", bean.question_id ?: "", UserUtils.getUserIDByAppId(it.appID
                                    ?: ""), it.sheetID ?: "", it.sheetTypeId ?: "", it.sheetID ?: "")
                        }
                    }
                }
        requireView().findViewById<RippleView>(R.id.rb_left).setOnRippleCompleteListener {
            // The left ripple records the current question as wrong and the right one as right;
            // both then ask the next observer to advance.
            addAnswer(false)
            viewModel?.next?.postValue(true)
        }
        requireView().findViewById<RippleView>(R.id.rb_right).setOnRippleCompleteListener {
            addAnswer(true)
            viewModel?.next?.postValue(true)
        }
    }

    private fun addAnswer(isRight: Boolean) {
        viewModel?.let {
            val list = it.list
            // Uses the pager's currentItem rather than currentPosition, so the answer goes to the
            // page on screen even before a posted position arrives.
            if (list != null && list.size > requireView().findViewById<ViewPagerCompat>(R.id.viewPager).currentItem) {
                mPresenter.addAnswerToLocal(list[requireView().findViewById<ViewPagerCompat>(R.id.viewPager).currentItem], isRight, it.tabKey.orEmpty())
                // The answer counter is bumped only when a question was actually passed to the
                // presenter.
                DaKaHelper.addAnswerNumber()
            }
        }
    }

    fun setBottomState(position: Int) {
        viewModel?.let {
            if (it.list != null && it.list!!.size > position) {
                val item = it.list!![position]
                // Shows the question's comment count followed by a fixed suffix, for example 12
                // followed by the suffix.
                requireView().findViewById<TextView>(R.id.tv_comment).text = item.comment_count.toString() + "条评论"
                // Questions of type "120" hide the bottom bar with the answer and comment
                // controls; every other type shows it.
                if ("120" == item.type) {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom).gone()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom).visible()
                }
            }
        }
    }

    private fun onBack() {
        // Does not close the screen itself; the activity finishes only from addUserAnswerSuccess,
        // or from the exit choice in the failure dialog.
        mPresenter.addUserAnswer(app_id, app_type, user_id, tab_key, tab_type, chapter_id, chapter_parent_id, sheet_type_id, getRemoveQuestionIds())
    }

    override fun addUserAnswerSuccess() {
        if (viewModel?.run { isWrongQuestionClear } == true && "wrong" == wrong_type) {
            // Walks backwards so removals do not shift unvisited indexes: for list [q1,q2,q3] with
            // q1 and q3 cleared, index 2 is removed, then index 0, leaving [q2].
            for (i in viewModel!!.list.size - 1 downTo 0) {
                if (viewModel!!.clearQuestionList.contains(viewModel!!.list[i].question_id)) {
                    viewModel!!.list.removeAt(i)
                }
            }
        }
        finishActivity()
    }

    override fun addUserAnswerFailed() {
        // No dialog is shown once the activity is already finishing.
        if (!mActivity!!.isFinishing) {
            DialogHelper.showDialog(mActivity as Context, "提交答题记录失败，是否重试？",
                    "退出", "重试") { isConfirm ->
                if (isConfirm) {
                    // A retry sends the same list of question ids to remove as onBack,
                    // getRemoveQuestionIds().
                    mPresenter.addUserAnswer(app_id, app_type, user_id, tab_key, tab_type, chapter_id, chapter_parent_id, sheet_type_id, getRemoveQuestionIds())
                } else {
                    finishActivity()
                }
            }

        }

    }

    override fun addRecordSuccess() {
        // Tells EventBus subscribers of this plain string event that a record was added, before
        // the screen closes.
        EventBus.getDefault().post("YEAR_EXAM_ADD_RECORD")
        finishActivity()
    }

    /**
     * These getters let the presenter read the ids without null checks, giving "" when a value is
     * absent.
     */
    override fun getUserID(): String {
        return user_id.orEmpty()
    }

    override fun getAppID(): String {
        return app_id.orEmpty()
    }

    override fun getAppType(): String {
        return app_type.orEmpty()
    }

    override fun getTabKey(): String {
        return tab_key.orEmpty()
    }

    /**
     * Index chosen on the exam card, with -1 meaning none; it is read in onEventResume.
     */
    private var selectIndex = -1
    var isFirstInitBackEvent = true

    override fun onResume() {
        // From the second resume on, the back key listener is attached again, together with a
        // fresh focus request.
        super.onResume()
        // 若 isFirstInitBackEvent 为false 则表明重新打开
        if (!isFirstInitBackEvent) {
            registerBackBtnEvent()
        }
    }

    private fun registerBackBtnEvent() {
        view?.let {
            // The root view must be focusable and focused for its OnKeyListener to receive key
            // events.
            it.isFocusableInTouchMode = true
            it.requestFocus()
            it.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the key release submits, so one press calls onBack once; the press
                    // itself returns false and passes on.
                    if (event.action == KeyEvent.ACTION_UP) {
                        onBack()
                        return@setOnKeyListener true
                    }
                }
                false
            }
        }
    }

    @Subscribe
    fun receiveEnumEvent(event: EventEnum) {
        when (event) {
            EventEnum.DETAIL_EXAM_CARD_SELECT -> {
                // A value that is not an Int becomes -1, which onEventResume ignores.
                selectIndex = event.value as? Int ?: -1
                postEventResume()
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onEventResume() {
        // selectIndex is not reset, so every later onEventResume jumps to the same card again,
        // without smooth scrolling.
        if (selectIndex != -1) {
            gotoPage(selectIndex, false)
        }
    }

    private fun getRemoveQuestionIds(): MutableList<String> {
        val list = ArrayList<String>()
        if (viewModel != null) {
            if (viewModel!!.isWrongQuestionClear) {
                list.clear()
                // Copies the clear list in reverse order, for example [a,b,c] becomes [c,b,a];
                // when the flag is off, or there is no view model, the result is empty.
                for (i in viewModel!!.clearQuestionList.size - 1 downTo 0) {
                    val item = viewModel!!.clearQuestionList[i]
                    list.add(item)
                }
            } else {
                list.clear()
            }
        }
        return list
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // An open settings popup is dismissed on any configuration change, such as a rotation.
        systemSettingPopupWindow?.dismiss()
    }
}
