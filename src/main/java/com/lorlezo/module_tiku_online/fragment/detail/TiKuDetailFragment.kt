/*
 * Shows a set of questions as ViewPager pages and drives the bottom toolbar and title bar around
 * them, in practice, exam or test-answer mode. initView copies the fragment arguments into fields
 * and then into an activity-scoped TiKuQuestionDetailViewModel. LiveData observers on that
 * ViewModel (set up in bindData and addListener) keep the toolbar icons in step with the current
 * page. Button clicks become TiKuDetailPresenter requests, and the presenter answers through the
 * TiKuDetailContract.View callbacks, which navigate or finish the activity. In exam mode a
 * one-second countdown decrements left_time and commits the paper at zero, and every exit path
 * runs through onBack.
 */
package com.lorlezo.module_tiku_online.fragment.detail

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.module_tiku_online.adapter.TiKuDetailFragmentAdapter
import com.lorlezo.module_tiku_online.contract.TiKuDetailContract
import com.lorlezo.module_tiku_online.presenter.TiKuDetailPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.lorlezo.module_tiku_online.widget.detail.AnalyzeDialog
import com.lorlezo.module_tiku_online.widget.detail.SystemSettingPopupWindow2
import io.reactivex.disposables.Disposable
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.widget.ViewPagerCompat
import com.tencent.mmkv.MMKV
import com.wind.me.xskinloader.SkinManager
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import org.greenrobot.eventbus.EventBus
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.lorlezo.lib_model.util.ARouterUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.Event.DelQuestionEvent
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.module_tiku_online.helper.DetailUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import android.text.TextUtils
import android.view.KeyEvent
import com.blankj.utilcode.util.KeyboardUtils
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.DateHelper
import java.util.ArrayList
import java.util.LinkedHashMap
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import androidx.core.graphics.drawable.DrawableCompat
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.module_tiku_online.activity.TiKuQuestionDetailsActivity
import com.zhihu.matisse.Matisse
import org.greenrobot.eventbus.Subscribe

/**
 * Besides the presenter view contract, the fragment is the ReplyCommentSendListener of the comment
 * dialog it opens, so replyComment, albumSelected and takePhotoSelected are invoked from that
 * dialog.
 */
class TiKuDetailFragment : BasePresenterFragment<String, TiKuDetailContract.View, TiKuDetailContract.Presenter>()
        , TiKuDetailContract.View, ReplyCommentSendListener{

    /**
     * Built in initView over the ViewModel's question list; showUpdateDel calls
     * notifyDataSetChanged on it after removing a question from that same list, so the pager and
     * the list stay the same object.
     */
    private var mAdapter: TiKuDetailFragmentAdapter? = null
    /**
     * getPresenter hands this same instance to the base class, and every server request in this
     * fragment goes through it, so replacing it after initView would detach the results from the
     * base class's presenter.
     */
    var mPresenter = TiKuDetailPresenter()
    //当前页面显示用的标题
    var title: String? = null
    //tab类型
    var tab_type: String = ""
    //当前的选中的tab
    var tab_key: String = ""
    //当前试卷类型ID
    var sheet_type_id: String = ""
    //试卷详情提示信息
    var exam_tips : String = ""
    //系统章节ID
    var chapter_id : String = ""
    //是否来自书本
    var is_from_book: Boolean = false
    //书本ID
    var book_id : String? = null
    //考试总时长（毫秒数）
    var total_time: Long = 60 * 60 * 1000//3600000
    //真题答题时间
    var year_all_time = 60 * 60 * 1000L
    //限制时长提示
    var limit_time_tips: String = ""
    //是否允许暂停
    var is_allow_pause: Boolean = true
    //app应用标示
    var app_id : String = ""
    //app应用类型
    var app_type: String = ""
    //当前登陆用户ID
    var user_id: String = ""
    //是否显示统计按钮
    private var showStatisticsBtn: Boolean = true
    //试卷样式
    var sheet_style = "1"
    //是否暂停
    internal var isPause = false
    //笔记是否正在选择图片
    internal var isNoteSelectPhoto = false
    //是否点击了返回
    private var isBackClick: Boolean = false
    //笔记选择图片的回调
    internal var noteImgResult: ((imgUrl: String) -> Unit)? = null
    //是否为历年真题里面的子题
    var is_child_question = false
    //父章节ID
    var chapter_parent_id: String? = null
    //当前位置
    var position = 0
    //子题标题
    var child_title = ""
    //是否首次初始化返回事件
    var isFirstInitBackEvent = true
    //剩余时间
    var left_time: Long = 0
    //限制时间
    var limit_time = 0L
    //考试分数
    var exam_score = 0.0
    //章节层级
    var chapter_level: String? = null
    //试卷分类
    var sheet_category: String? = null
    //是否有答题模式
    var haveAnswerModel = false
    //考试方式
    var exam_type: String? = null
    //错题类型
    var wrong_type: String? = null
    //test see模式
    private var isTestSeeModel = false
    /**
     * A new popup is created on every showMoreMenu call; the reference is kept so
     * changeRemoveWrongStateFail can reach the popup after a failed switch and
     * onConfigurationChanged can dismiss it.
     */
    var systemSettingPopupWindow: SystemSettingPopupWindow2? = null
    /**
     * Created once in initView; commitTestModelAnswerSuccess fills it with the score summary and
     * finishes the activity when it is dismissed.
     */
    var analyzeDialog: AnalyzeDialog? = null

    //返回类型
    val TYPE_BACK = 0
    /**
     * Together with TYPE_BACK (0) these codes tell showCommitDialog why the dialog opened: the
     * back action, the commit button, or moving on from the last question.
     */
    val TYPE_COMMIT = 1
    /**
     * Passed by the next observer in bindData when next is requested on the last question in exam
     * or test-answer mode; it is also the only type whose continue button commits the paper.
     */
    val TYPE_AUTO = 2

    /**
     * The plain views come from item_questions_bottom_view, the "_e" views from
     * item_exam_bottom_view and the "_n" views from ll_bottom_note_outsize. Each is assigned in
     * initView, so any access before initView throws UninitializedPropertyAccessException.
     */
    lateinit var iv_find_answer: ImageView
    lateinit var iv_find_answer_n: ImageView
    lateinit var ll_find_answer: LinearLayout
    lateinit var ll_find_answer_n: LinearLayout
    /**
     * A click handler is attached in addListener only in exam mode or test-answer mode; otherwise
     * tapping it does nothing.
     */
    lateinit var commit_paper: TextView
    /**
     * Each tap creates a fresh ReplyCommentDialog (see addListener) instead of reusing
     * replyUserCommentDialog.
     */
    lateinit var layout_write_comment: LinearLayout
    //=====================================底部功能菜单===============================================
    lateinit var ll_card: LinearLayout
    /**
     * The card button opens the exam card screen; the index picked there comes back through
     * receiveEnumEvent and selectIndex.
     */
    lateinit var iv_card: ImageView
    /**
     * The collect icon exists in all three bars; setBottomState updates iv_s_c, iv_s_c_e and
     * iv_s_c_n together, so a new bar needs a line there too.
     */
    lateinit var iv_s_c: ImageView
    lateinit var iv_s_c_e: ImageView
    lateinit var iv_s_c_n: ImageView
    lateinit var ll_s_c: LinearLayout
    lateinit var ll_s_c_e: LinearLayout
    lateinit var ll_s_c_n: LinearLayout
    lateinit var iv_comment: ImageView
    lateinit var iv_comment_n: ImageView
    lateinit var ll_comment: LinearLayout
    lateinit var ll_comment_n: LinearLayout
    lateinit var iv_b_j: ImageView
    lateinit var iv_b_j_n: ImageView
    lateinit var ll_b_j: LinearLayout
    lateinit var ll_b_j_n: LinearLayout
    lateinit var iv_del: ImageView
    lateinit var ll_del_n: LinearLayout
    lateinit var ll_del: LinearLayout
    /**
     * -1 means no card index has been chosen. DETAIL_EXAM_CARD_SELECT stores the chosen index and
     * onEventResume jumps to it whenever it is not -1.
     */
    private var selectIndex = -1
    /**
     * Kept so onResume can reopen the keyboard while the dialog is showing, and so
     * onActivityResult can hand a picked image to it when the pick was not for a note.
     */
    private var replyUserCommentDialog: ReplyCommentDialog? = null
    //处理 AnalyzeDialog 事件
    private var analyzeDialogListener = object : AnalyzeDialog.OnCloseClickListener{
        // Only the "sheet" tab key leads back through onBack; for any other tab key closing does
        // nothing here.
        override fun onCloseClick() {
            if ("sheet" == tab_key){
                onBack()
            }
        }
    }
    private var d: Disposable? = null
    /**
     * Obtained from the activity's ViewModelProvider, so any component that fetches
     * TiKuQuestionDetailViewModel from the same activity shares this instance and its list,
     * position and answer maps.
     */
    var viewModel: TiKuQuestionDetailViewModel? = null
    /**
     * The exam countdown subscription; it is also registered through addDispose, and the tick that
     * reaches zero disposes it before committing.
     */
    private var timerDisposable: Disposable? = null
    override fun getPresenter(): IPresenter<TiKuDetailContract.View> {
        return mPresenter
    }
    /**
     * Layout holding the pager, the title bar and the three bottom bars looked up in initView.
     */
    override fun initLayoutId(): Int = R.layout.activity_questions_details
    /**
     * Order matters here: arguments first (user_id depends on app_id), then view lookups, the
     * title bar, the ViewModel setup, the bar visibility, and finally listeners, guide and night
     * mode, which use the views and the adapter set above.
     */
    override fun initView() {
        viewModel = ViewModelProvider(mActivity).get(TiKuQuestionDetailViewModel::class.java)
        // Missing keys fall back to the defaults given here, e.g. tab_type "4", wrong_type and
        // exam_type "default", sheet_category "exam_default", and one hour in milliseconds for
        // both times.
        arguments?.run {
            title = getString("title", "")
            child_title = getString("child_title", "")
            app_id = getString("app_id", "")
            app_type = getString("app_type", "")
            position = getInt("position", 0)
            tab_type = getString("tab_type", "4")
            tab_key = getString("tab_key", "")
            wrong_type = getString("wrong_type", "default")
            chapter_id = getString("chapter_id", "")
            chapter_parent_id = getString("chapter_parent_id", "")
            chapter_level = getString("chapter_level", "")
            exam_type = getString("exam_type", "default")
            total_time = getLong("total_time", 3600000L)
            year_all_time = getLong("year_all_time", 3600000L)
            sheet_category = getString("sheet_category", "exam_default")
            // Analytics event; null wrong_type or sheet_category is sent as an empty string.
            UMEventUtils.onEvent("user_enter_question_detail", hashMapOf("tab_key" to tab_key
                    , "wrong_type" to (wrong_type ?: ""), "sheet_type" to (sheet_category ?: "")))
            sheet_type_id = getString("sheet_type", "")
            exam_score = getDouble("exam_score", 0.0)
            exam_tips = getString("exam_tips", "")
            limit_time = getLong("limit_time", 0L)
            limit_time_tips = getString("limit_time_tips", "")
            is_allow_pause = getBoolean("is_allow_pause", true)
            is_child_question = getBoolean("is_child_question", false)
            showStatisticsBtn = getBoolean("show_statistics_btn", true)
            haveAnswerModel = getBoolean("have_answer_model", false)
            isTestSeeModel = getBoolean("have_test_see_model", false)
            // getString without a default may return null, hence the fallback to "1".
            sheet_style = getString("sheet_style")?:"1"
            is_from_book = getBoolean("is_from_book")
            book_id = getString("book_id")

        }
        // Has to follow the argument block because it is looked up from app_id.
        user_id = UserUtils.getUserIDByAppId(app_id)
        // Each view is found inside its own bar container, because the bars reuse ids such as the
        // find-answer and collect buttons.
        ll_find_answer = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<LinearLayout>(R.id.ll_find_answer)
        ll_del = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<LinearLayout>(R.id.ll_del)
        ll_comment = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<LinearLayout>(R.id.ll_comment)
        ll_b_j = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<LinearLayout>(R.id.ll_b_j)
        ll_s_c = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<LinearLayout>(R.id.ll_s_c)
        ll_s_c_e = requireView().findViewById<View>(R.id.item_exam_bottom_view).findViewById<LinearLayout>(R.id.ll_s_c_e)
        ll_card = requireView().findViewById<View>(R.id.item_exam_bottom_view).findViewById<LinearLayout>(R.id.ll_card)
        iv_find_answer = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<ImageView>(R.id.iv_find_answer)
        iv_del = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<ImageView>(R.id.iv_del)
        iv_comment = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<ImageView>(R.id.iv_comment)
        iv_b_j = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<ImageView>(R.id.iv_b_j)
        iv_s_c = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<ImageView>(R.id.iv_s_c)
        layout_write_comment = requireView().findViewById<View>(R.id.item_questions_bottom_view).findViewById<LinearLayout>(R.id.layout_write_comment)
        iv_s_c_e = requireView().findViewById<View>(R.id.item_exam_bottom_view).findViewById<ImageView>(R.id.iv_s_c_e)
        commit_paper = requireView().findViewById<View>(R.id.item_exam_bottom_view).findViewById<TextView>(R.id.commit_paper)
        iv_card = requireView().findViewById<View>(R.id.item_exam_bottom_view).findViewById<ImageView>(R.id.iv_card)

        ll_s_c_n = requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).findViewById<LinearLayout>(R.id.ll_s_c_n)
        ll_b_j_n = requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).findViewById<LinearLayout>(R.id.ll_b_j_n)
        ll_comment_n = requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).findViewById<LinearLayout>(R.id.ll_comment_n)
        ll_find_answer_n = requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).findViewById<LinearLayout>(R.id.ll_find_answer_n)
        ll_del_n = requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).findViewById<LinearLayout>(R.id.ll_del_n)
        iv_find_answer_n = requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).findViewById<ImageView>(R.id.iv_find_answer_n)
        iv_s_c_n = requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).findViewById<ImageView>(R.id.iv_s_c_n)
        iv_b_j_n = requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).findViewById<ImageView>(R.id.iv_b_j_n)
        iv_comment_n = requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).findViewById<ImageView>(R.id.iv_comment_n)
        // Must run after the arguments are read, since exam_type, tab_type, title and child_title
        // decide what the title bar shows.
        initTitleBar()
        analyzeDialog = AnalyzeDialog(mActivity)
        // The stored font rate defaults to 1f and is pushed into the ViewModel's change below,
        // which the pages can observe.
        var change = SharedPreferencesUtil.getInstance().getValue("fontSize",1f) as Float
        viewModel?.run {
            // Observers are registered before the values below are set. LiveData dispatches the
            // latest value to observers once the fragment's lifecycle is active, so the initial
            // position still reaches setBottomState.
            bindData(this)
            // Child questions of a past-paper item and ordinary questions are read from separate
            // lists held in QuestionConstants.
            if (is_child_question){
                list = QuestionConstants.getChildQuestionList()
            }else{
                list = QuestionConstants.getQuestionList()
            }
            materialList = QuestionConstants.getMaterialsBeanList()
            // One empty tag LiveData per question id; questions sharing an id share one entry.
            list.forEach {
                tagMap[it.question_id] = MutableLiveData()
            }
            // Runs before the adapter is created, so pages built by the adapter can already read
            // the font rate.
            this.change.value = change
            currentPosition.value = position
            tabKey = tab_key
            tabType = tab_type
            wrongType = wrong_type ?: ""
            commentSource = "question"
            sheetID = chapter_id
            sheetTypeId = sheet_type_id
            chapterId = chapter_id
            chapterParentId = chapter_parent_id ?: ""
            // isExam is true only for exam_type "exam"; a null or "default" exam type gives
            // practice mode.
            isExam = exam_type == "exam"
            isReview = wrong_type == "review"
            appType = app_type
            appID = app_id
            this.haveAnswerModel = this@TiKuDetailFragment.haveAnswerModel
            // Clearing rightly answered wrong questions is off for the "exam_gufen" and
            // "exam_default" categories; otherwise it follows the MMKV flag
            // "right_answer_remove-<big user id>", default false. changeRemoveWrongStateSuccess
            // recomputes the same rule.
            isWrongQuestionClear = (sheet_category != "exam_gufen" && sheet_category != "exam_default" &&
                    MMKV.defaultMMKV().decodeBool("right_answer_remove-"+ UserUtils.getBigUserID(), false))
            // The ViewModel outlives this fragment while the activity lives, so ids cleared in an
            // earlier session would otherwise end up in getRemoveQuestionIds.
            clearQuestionList.clear()
            // Child fragments belong to this fragment's childFragmentManager, so the pages go away
            // with this fragment's view.
            mAdapter = TiKuDetailFragmentAdapter(list, childFragmentManager)
            requireView().findViewById<ViewPagerCompat>(R.id.viewPager).setAdapter(mAdapter)
            // In test-see mode gotoPage refuses pages from index 5 on; the pager itself gets the
            // same flag here.
            requireView().findViewById<ViewPagerCompat>(R.id.viewPager).setTestSeeModel(isTestSeeModel)
            // Example: screen 2000 px, status bar 60 px, action bar 140 px gives 1800 px. The
            // bottom bar's measured height is then subtracted; it reads 0 while that view has not
            // been measured yet.
            val height = ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getActionBarHeight()
            parentFragmentViewpagerHeight = height - requireView().findViewById<View>(R.id.item_questions_bottom_view).measuredHeight
            // Bar choice: tab_type "8" hides every bar. Exam_type "exam", or "default" without the
            // test-answer model, shows the exam bar (exam) or the normal or note-outsize bar
            // (default). The test-answer model shows the exam bar without a timer. Any other case
            // keeps the layout's own visibility.
            if (tab_type == "8") {
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_exam).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_normal).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).visibility = View.GONE
            } else if ((exam_type == "default" && (!haveAnswerModel || (haveAnswerModel && !TiKuOnLineHelper.isTestAnswerModel()))) || exam_type == "exam") {
                if (exam_type == "exam") {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_exam).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_normal).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).visibility = View.GONE
                    // The exam bar's collect button is hidden for the two categories where
                    // clearing wrong questions is also off; the empty else keeps it visible for
                    // any other category.
                    when (sheet_category) {
                        "exam_default", "exam_gufen" -> {
                            ll_s_c_e.visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                    // false starts the countdown in initExamMode; the test-answer branch below
                    // passes true and gets no timer.
                    initExamMode(this, false)
                } else {
                    // Whether the note-outsize bar replaces the normal bar depends only on
                    // app_type.
                    if(TiKuOnLineHelper.isNoteOutSize(app_type)){
                        requireView().findViewById<LinearLayout>(R.id.ll_bottom_exam).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_bottom_normal).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).visibility = View.VISIBLE
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.ll_bottom_exam).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_bottom_normal).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).visibility = View.GONE
                    }
                }
            } else if(haveAnswerModel&&TiKuOnLineHelper.isTestAnswerModel()){
                // The test-answer model reuses the exam bar (card and commit) but initExamMode(…,
                // true) only seeds the answer map.
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_exam).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_normal).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).visibility = View.GONE
                initExamMode(this,true)
            }
            // The note-outsize bar mirrors each change made to the normal bar, so both "_n" and
            // plain views are set. In "wrong" mode the find-answer icon gets the delete image but
            // its layout is hidden and ll_del is shown instead.
            when (wrong_type) {
                "wrong" -> {
                    /**
                     * 错题模式下，需要将找答案按钮换成删除按钮。
                     */
                    SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_del)
                    SkinManager.get().setViewBackground(iv_find_answer_n, R.drawable.ico_del)
                    ll_find_answer.visibility = View.GONE
                    ll_find_answer_n.visibility = View.GONE
                    ll_del.visibility = View.VISIBLE
                    ll_del_n.visibility = View.VISIBLE
                }

                "review" -> {
                    // In review mode the find-answer buttons stay visible but are disabled and
                    // greyed.
                    SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_n_unable)
                    SkinManager.get().setViewBackground(iv_find_answer_n, R.drawable.ico_find_answer_n_unable)
                    ll_find_answer.isEnabled = false
                    ll_find_answer_n.isEnabled = false
                }

                else -> {
                }
            }
            // Position 0 is the pager's starting page, so only other positions need a jump; in
            // test-see mode positions from 5 on are refused by gotoPage.
            if (position != 0) {
                gotoPage(position, true)
            }
            // The page-change listener added there needs the adapter set above.
            addListener()
            // No guide for "exam_gufen" papers or tab_type "8"; showGuide also needs more than one
            // question.
            if (sheet_category != "exam_gufen"&&tab_type != "8") {
                showGuide()
            }
            // The first call paints the current mode; later changes arrive through the night
            // observer set in addListener.
            changeNightModel(NightModeUtil.isNightMode())
        }
    }


    /**
     * Fills the title bar once from the arguments. In exam mode tv_one_title is emptied because
     * refreshExamTime writes the countdown into it every second.
     */
    private fun initTitleBar() {
        val rl_title = view!!.findViewById<RelativeLayout>(R.id.rl_title)
        val xll_time = view!!.findViewById<XUILinearLayout>(R.id.xll_time)
        val tv_one_title = view!!.findViewById<TextView>(R.id.tv_one_title)
        val tv_child_title = view!!.findViewById<TextView>(R.id.tv_child_title)
        val tv_setting = view!!.findViewById<TextView>(R.id.tv_setting)
        // The top margin pushes the title bar below the status bar; the cast assumes rl_title sits
        // in a LinearLayout.
        val layoutParams = rl_title.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        rl_title.layoutParams = layoutParams
        // Exam mode outside the test-answer model: the timer appears only when pausing is allowed,
        // and random papers (tab_type "1") hide the child title, which elsewhere shows exam_tips
        // or question type tips.
        if (exam_type == "exam" &&
                !TiKuOnLineHelper.isTestAnswerModel()) {
            if (is_allow_pause) {
                xll_time.visible()
            }

            tv_one_title.text = ""
            if (exam_type == "exam" && tab_type == "1") {
                tv_child_title.gone()
            } else {
                tv_child_title.visible()
                tv_child_title.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                tv_child_title.textSize = 12f
            }
        } else {
            // Outside exam mode the child title is shown only for a non-empty child_title;
            // otherwise its layout visibility is kept.
            tv_one_title.text = title ?: ""
            if (child_title.checkNotEmpty()) {
                tv_child_title.visible()
                tv_child_title.gravity = Gravity.CENTER
                tv_child_title.text = child_title
                tv_child_title.textSize = 14f
            }
        }
        tv_setting.clickWithTrigger {
            showMoreMenu()
        }

    }

    private fun bindData(vm: TiKuQuestionDetailViewModel) {
        // When the page has an answer model, toggling see-answer is also stored as answer model
        // "2" (see) or "0" and broadcast as "answer_model_change" over EventBus.
        vm.isSee.observe(this, Observer {
            changeIsSee(it)

            if (haveAnswerModel) {
                if (it) {
                    TiKuOnLineHelper.setAnswerModel("2")
                    EventBus.getDefault().post("answer_model_change")

                } else {
                    TiKuOnLineHelper.setAnswerModel("0")
                    EventBus.getDefault().post("answer_model_change")
                }
            }
        })
        // Initial icon state: highlighted when isSee is true, or when the page has an answer model
        // stored as see-answer. Example: isSee null, haveAnswerModel true, see model stored →
        // changeIsSee(true), which also shows the tip toast.
        changeIsSee(vm.isSee.value ?: false || (haveAnswerModel && TiKuOnLineHelper.isSeeAnswerModel()))

        // Each page change refreshes the toolbar icons; tags are requested only in default exam
        // type and not for tab_type "2" or "3".
        vm.currentPosition.observe(this, Observer<Int> {
            setBottomState(it)

            if (exam_type == "default" &&
                    "2" != tab_type &&
                    "3" != tab_type) {
                vm.requestTagList(it)
            }
        })
        // Example with 10 questions: on page 9, itemNum is 10, which equals the size, so exam or
        // test-answer mode opens the commit dialog as TYPE_AUTO; on page 3 it moves to page 4. In
        // other modes nothing happens on the last page.
        vm.next.observe(this, Observer {
            if (it) {

                // A missing position counts as page 0.
                val itemNum = (vm.currentPosition.value ?: 0) + 1
                if (itemNum < vm.list.size) {
                    gotoPage(itemNum, true)
                } else if (itemNum == vm.list.size && (vm.isExam || (haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel()))) {
                    // Marks the commit as not coming from back, so commitTestModelAnswerSuccess
                    // shows the score summary.
                    isBackClick = false
                    showCommitDialog(TYPE_AUTO)
                }
            }
        })


        vm.canNotScrollToNote.observe(this, NoteDialogObserver(this, vm))


    }


    private fun changeIsSee(it: Boolean) {
        if (it) {//查看答案
            SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_h)
            SkinManager.get().setViewBackground(iv_find_answer_n, R.drawable.ico_find_answer_h)
            // The tip is shown each time the find-answer state turns on, including the initial
            // call in bindData.
            ToastUtils.showShort(activity!!.resources.getString(R.string.find_tip))

        } else {
            SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_n)
            SkinManager.get().setViewBackground(iv_find_answer_n, R.drawable.ico_find_answer_n)
        }
    }


    /**
     * Positions at or beyond the adapter count are ignored silently.
     */
    private fun gotoPage(position: Int, smooth: Boolean) {
        val viewPager = view!!.findViewById<ViewPagerCompat>(R.id.viewPager)
        val adapter = viewPager.adapter
        if (adapter != null && adapter.count > position) {
            // Test-see mode unlocks only pages 0–4; from index 5 on a toast is shown and the page
            // stays.
            if (isTestSeeModel && position >= 5) {
                ToastUtils.showShort("后面的题目还未解锁哦~")
            } else {
                viewPager.setCurrentItem(position, smooth)
            }
        }
    }


    /**
     * Reads the flags of the question at position; "1" means set and any other value, null
     * included, means not set. An out-of-range position leaves every icon as it is.
     */
    private fun setBottomState(position: Int) {
        viewModel?.let { vm ->
            if (vm.list.size > position) {
                val bean = vm.list[position]
                if ("1" == bean.is_collect) {
                    SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h)
                    SkinManager.get().setViewBackground(iv_s_c_e, R.drawable.ico_collect_h)
                    SkinManager.get().setViewBackground(iv_s_c_n, R.drawable.ico_collect_h)
                } else {
                    SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n)
                    SkinManager.get().setViewBackground(iv_s_c_e, R.drawable.ico_collect_n)
                    SkinManager.get().setViewBackground(iv_s_c_n, R.drawable.ico_collect_n)
                }

                if ("1" == bean.is_note) {
                    SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note_h)
                    SkinManager.get().setViewBackground(iv_b_j_n, R.drawable.ico_note_h)
                } else {
                    SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note)
                    SkinManager.get().setViewBackground(iv_b_j_n, R.drawable.ico_note)
                }
                if ("1" == bean.is_comment) {
                    SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h)

                    SkinManager.get().setViewBackground(iv_comment_n, R.drawable.ico_my_comment_h)
                } else {
                    SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_comment)
                    SkinManager.get().setViewBackground(iv_comment_n, R.drawable.ico_comment)
                }

                // Only in exam mode for tab_type "5" does the child title switch to the current
                // question's type tips; initExamMode skips exam_tips for that tab type.
                if (vm.isExam) {
                    if (tab_type != "1") {
                        if ("5" == tab_type) {
                            view!!.findViewById<TextView>(R.id.tv_child_title).text = bean.question_type_tips
                        }
                    }

                }

            }
        }

    }
    /**
     * Wires every toolbar button; the "_n" buttons forward to their plain twins with performClick,
     * so the handling lives in one place.
     */
    private fun addListener() {
        // A night change from the settings popup goes through here as well as through its direct
        // call, so changeNightModel runs twice for it.
        viewModel?.night?.observe(this, Observer {
            changeNightModel(it)
        })
        ll_find_answer.clickWithTrigger {
            viewModel?.apply {
                // New value = !current && (no answer model, or answer model not in see mode).
                // Example: haveAnswerModel true with the see model stored → always false, so the
                // tap switches see-answer off. postValue delivers it to the isSee observer on the
                // main thread later.
                isSee.postValue(!(isSee.value?:false) && (!this@TiKuDetailFragment.haveAnswerModel || !TiKuOnLineHelper.isSeeAnswerModel()))
            }
        }
        ll_find_answer_n.clickWithTrigger {
            ll_find_answer.performClick()
        }
        ll_del.clickWithTrigger {
            showDelDialog()
        }
        ll_del_n.clickWithTrigger {
            ll_del.performClick()
        }
        // Swipes and setCurrentItem both land here and feed currentPosition, whose observer
        // refreshes the icons.
        view!!.findViewById<ViewPagerCompat>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                viewModel?.currentPosition?.postValue(position)
            }

        })
        // All three collect buttons share collectClick; the icon only changes when the presenter
        // answers through refreshCollectState.
        ll_s_c.clickWithTrigger {
            collectClick()
        }
        ll_s_c_n.clickWithTrigger {
            collectClick()
        }
        ll_s_c_e.clickWithTrigger {
            collectClick()
        }
        // Note handling lives in NoteLayoutClick; ll_b_j_n forwards to it.
        ll_b_j.clickWithTrigger(block = NoteLayoutClick(this))
        ll_b_j_n.clickWithTrigger {
            ll_b_j.performClick()
        }
        // The fragment is the dialog's listener, so sending arrives in replyComment and album
        // picks in albumSelected.
        layout_write_comment.clickWithTrigger {
            replyUserCommentDialog = ReplyCommentDialog(mActivity, false)
            replyUserCommentDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            replyUserCommentDialog?.show()
            replyUserCommentDialog?.setOnReplyCommentListener(this)

        }
        // The card screen gets the test-answer flag and the cached answer ids as JSON; a null
        // cache list is sent as an empty list.
        ll_card.clickWithTrigger {
            ARouter.getInstance().build("/online/ExamCardActivity")
                .withBoolean("test_model", haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel())
                .withString("test_model_question", GsonUtils.toJson(viewModel?.examCacheAnswerList?: arrayListOf<String>())).navigation()
        }
        // Exam mode commits directly; test-answer mode first clears isBackClick so the result
        // summary is shown; in other modes the commit button has no handler.
        if(viewModel?.isExam == true){
            commit_paper.clickWithTrigger {
                showCommitDialog(TYPE_COMMIT)
            }
        }else if(haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel()){
            commit_paper.clickWithTrigger {
                isBackClick = false
                showCommitDialog(TYPE_COMMIT)
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_question_back).clickWithTrigger {
           onBack()
        }
        // The key listener is installed now; clearing isFirstInitBackEvent afterwards lets
        // onResume reinstall it on every later resume, but not on the first one.
        registerBackBtnEvent()
        isFirstInitBackEvent = false
        ll_comment.clickWithTrigger {
            viewModel?.apply {
                (currentPosition.value?:0).apply {
                    if (list.size > this) {
                        val bean = list[this]
                        val fragment = this@TiKuDetailFragment
                        // Opens the comment list of the current question with source
                        // "question_my"; the chapter id for ads comes from the ViewModel.
                        ARouterUtils.goToCommentListActivity(fragment.app_type?:"", fragment.app_id?:"", fragment.tab_key?:"", fragment.tab_type?:"",
                                "question_my", bean.question_id, UserUtils.getUserIDByAppId(fragment.app_id?:""),fragment.chapter_id?:"", fragment.sheet_type_id?:"",
                                fragment.viewModel?.getAdChapterId(bean)?:"")
                    }
                }
            }
        }
        ll_comment_n.clickWithTrigger {
            ll_comment.performClick()
        }
    }

    /**
     * Toggles the collect state of the question at the current page.
     */
    private fun collectClick() {
        viewModel?.apply {
            (currentPosition.value?:0).apply {
                if (list.size > this) {
                    val bean = list[this]
                    val fragment = this@TiKuDetailFragment
                    // Sheet papers (tab_type "100") use the sheet endpoint with the fragment's
                    // chapter and sheet type; other tabs use the question's own tab_key and
                    // chapter_id. The requested state is the opposite of is_collect.
                    if(fragment.tab_type == "100"){
                        fragment.mPresenter.requestSheetCollect(bean.app_id, bean.questionTiType, fragment.chapter_id, bean.user_id, bean.question_id,!("1" == bean.is_collect), fragment.sheet_type_id)
                    }else{
                        fragment.mPresenter.requestCollect(bean.app_id, bean.questionTiType, bean.user_id, bean.question_id, !("1" == bean.is_collect), bean.tab_key, bean.chapter_id)
                    }
                }
            }
        }
    }

    private fun getLeftCount(): Int {
        if (viewModel != null) {
            // Unanswered means an empty or null user_answer.
            val questions = viewModel!!.list.filter { StringUtils.isEmpty(it.user_answer) }
            return questions.size

        } else {
            return 0
        }
    }

    private fun getRightCount(): Int {
        if (viewModel != null) {
            // A question counts as right only when it has a non-empty answer and user_answer
            // equals it exactly as strings, so "AB" and "BA" differ.
            val questions = viewModel!!.list.filter {
                (if (StringUtils.isEmpty(it.answer)) {
                    false
                } else {
                    (it.user_answer == it.answer)
                })
            }
            return questions.size

        } else {
            return 0
        }
    }

    private fun getTotalCount(): Int {
        if (viewModel != null) {
            return viewModel!!.list.size
        } else {
            return 0
        }
    }

    /**
     * Three exit paths: exam mode asks through the commit dialog, the test-answer model uploads
     * cached answers or closes, and anything else saves the answers with the cleared
     * wrong-question ids; addUserAnswerSuccess or addUserAnswerFailed then closes the screen.
     */
    private fun onBack() {
        if (viewModel != null && viewModel!!.isExam) {
            showCommitDialog(TYPE_BACK)
        } else if (haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel()) {
            isBackClick = true

            addTestModelAnswer()
        } else {
            mPresenter.addUserAnswer(
                app_id, app_type, user_id, tab_key,
                tab_type, chapter_id, chapter_parent_id, sheet_type_id, book_id, getRemoveQuestionIds()
            )
        }

    }


    /**
     * 刷新收藏状态
     */
    override fun refreshCollectState(question_id: String, collect: Boolean) {
        LogUtils.d("devtag", "TiKuDetailFragment.refreshCollectState", "collect", collect)
        if (viewModel != null) {
            // Every question with the id is updated, but the icons are redrawn from the current
            // page, so a change to a question on another page shows up when that page is selected.
            viewModel!!.list.forEach {
                if (it.question_id == question_id) {
                    it.is_collect = if (collect) "1" else "0"

                    val postion: Int = viewModel!!.currentPosition.value ?: 0
                    setBottomState(postion)
                }
            }
        }
    }

    /**
     * The chapter record type follows tab_type: "2" → "4", "4" → "1", "5" → "3"; any other
     * tab_type gets "" and the activity finishes at once.
     */
    override fun addUserAnswerSuccess() {
        // 根据 tab_type 确定章节记录的类型
        val sheetTypeId = when (tab_type) {
            "2" -> "4"
            "4" -> "1"
            "5" -> "3"
            else -> ""
        }
        // Questions cleared during this session leave the shared list only in "wrong" mode with
        // clearing switched on.
        if (viewModel != null && viewModel!!.isWrongQuestionClear) {
            if ("wrong" == wrong_type) {
                // Iterating from the end keeps the remaining indexes valid: removing index 7 of 10
                // does not shift the indexes 0–6 still to be checked.
                for (index in viewModel!!.list.size - 1 downTo 0) {
                    if (viewModel!!.clearQuestionList.contains(viewModel!!.list[index].question_id)) {
                        viewModel!!.list.removeAt(index)
                    }
                }
            }

        }
        if (sheetTypeId.isEmpty()) {
            finishActivity()
        } else {
            // The answer map goes with the record, and the activity finishes only in the callback.
            mPresenter.requestAddChapterRecord(
                app_id,
                app_type,
                tab_key,
                user_id,
                chapter_id,
                chapter_parent_id,
                sheetTypeId,
                viewModel?.examAnswerList
            ) {
                finishActivity()
            }
        }
    }

    override fun addUserAnswerFailed() {
        // No dialog on a finishing activity; "退出" finishes without saving and "重试" resends the
        // same request.
        if (!mActivity.isFinishing) {
            DialogHelper.showDialog(
                mActivity,
                "提交答题记录失败，是否重试？", "退出", "重试"
            ) {
                if (it) {
                    // The retry sends getRemoveQuestionIds() as the back path does.
                    mPresenter.addUserAnswer(
                        app_id,
                        app_type,
                        user_id,
                        tab_key,
                        tab_type,
                        chapter_id,
                        chapter_parent_id,
                        sheet_type_id, book_id,
                        getRemoveQuestionIds()
                    )
                } else {
                    finishActivity()
                }
            }
        }
    }

    /**
     * The endpoint follows tab_type: "2" and "3" use delOtherWrongQuestion, "100" the sheet
     * endpoint, anything else the question's app_id and type; cancelling sends nothing. The result
     * comes back through showUpdateDel.
     */
    private fun showDelDialog() {
        DialogHelper.showDialog(
            mActivity,
            resources.getString(R.string.wrong_del),
            resources.getString(R.string.cancel),
            resources.getString(R.string.remove)
        ) {
            if (it) {
                if (viewModel != null) {
                    val postion: Int = viewModel!!.currentPosition.value ?: 0
                    if (viewModel!!.list.size > postion) {
                        val bean = viewModel!!.list[postion]
                        if (tab_type == "2"
                            || tab_type == "3"
                        ) {
                            mPresenter.delOtherWrongQuestion(tab_key, bean.question_id)
                        } else if (tab_type == "100") {
                            mPresenter.delSheetWrongQuestion(
                                chapter_id ?: "",
                                sheet_type_id,
                                bean.question_id
                            )
                        } else {
                            mPresenter.delWrongQuestion(
                                bean.app_id, bean.questionTiType, bean.question_id, tab_key ?: "", book_id
                            )
                        }

                    }
                }
            }
        }
    }

    override fun showUpdateDel(questionId: String?) {
        if (viewModel != null) {
            // Other screens learn of the deletion through DelQuestionEvent; the question removed
            // below is the one on the current page.
            EventBus.getDefault().post(DelQuestionEvent(tab_key, questionId))
            var postion: Int = viewModel!!.currentPosition.value ?: 0
            val list =
                viewModel!!.list
            if (list.size > postion) {
                // Removing from the shared list shifts the later questions down by one.
                list.removeAt(postion)

            }
            if (list.size == 0) {
                finishActivity()
            } else {
                // Example: 5 questions, deleting index 4 leaves 4, so the position becomes 3;
                // deleting index 2 keeps 2, which now holds the former question 3.
                if (postion >= list.size) {
                    postion = postion - 1
                }
                mAdapter?.notifyDataSetChanged()
                view!!.findViewById<ViewPagerCompat>(R.id.viewPager).setCurrentItem(postion)
            }

        }
    }
    /**
     * Marks the current question commented and highlights both comment icons; it runs when
     * "refresh_comment_state" arrives through receiveEvent.
     */
    override fun setCommentState() {
        SkinManager.get().setViewBackground(
            iv_comment, R.drawable.ico_my_comment_h
        )
        SkinManager.get().setViewBackground(
            iv_comment_n, R.drawable.ico_my_comment_h
        )
        if (viewModel != null) {
            val postion: Int = viewModel!!.currentPosition.value ?: 0
            if (viewModel!!.list.size > postion) {
                viewModel!!.list[postion].is_comment = "1"
            }
        }
    }

    /**
     * Recomputes the clearing flag from MMKV with the same rule as initView; the nested
     * viewModel?. equals the receiver of run.
     */
    override fun changeRemoveWrongStateSuccess() {
        viewModel?.run {
            viewModel?.isWrongQuestionClear = sheet_category != "exam_gufen"
                    && sheet_category != "exam_default" && MMKV.defaultMMKV()
                .decodeBool("right_answer_remove-${UserUtils.getBigUserID()}", false)
        }
    }

    /**
     * On failure the popup is told through changeRemoveState.
     */
    override fun changeRemoveWrongStateFail() {
        systemSettingPopupWindow?.changeRemoveState()
    }
    /**
     * Shows the score summary unless the commit came from back, then sends a chapter record for
     * the latest cached answer; tab_type "4" maps to "1" and "5" to "3".
     */
    override fun commitTestModelAnswerSuccess() {
        if (!isBackClick) {
            val leftCount = getLeftCount()
            val totalCount = getTotalCount()
            val rightCount = getRightCount()
            // Answered = total − unanswered, floored at 0. Example: 20 questions, 5 unanswered, 12
            // right → 15 answered and 15 − 12 = 3 wrong.
            var stopCount = totalCount - leftCount
            if (stopCount < 0) {
                stopCount = 0
            }
            analyzeDialog?.init(title
                ?: "", "", totalCount, stopCount, rightCount, (stopCount - rightCount),
                object : AnalyzeDialog.OnCloseClickListener {
                    override fun onCloseClick() {
                        analyzeDialog?.dialog?.dismiss()
                    }
                })
            // Any dismissal of the summary, including its close button, finishes the activity.
            analyzeDialog?.dialog?.setOnDismissListener {
                finishActivity()
            }
            analyzeDialog?.show()

        }
        val sheetTypeId = when (tab_type) {
            "4" -> "1"
            "5" -> "3"
            else -> ""
        }
        // Exceptions here are only printed.
        try {
            if (sheetTypeId.isNotEmpty()) {
                // Only the last id in the cache list is sent, as a one-entry map; a back exit
                // finishes in the callback.
                if (viewModel != null && viewModel?.examCacheAnswerList != null && viewModel?.examCacheAnswerList?.isNotEmpty() == true) {
                    val key = viewModel?.examCacheAnswerList?.last() ?: ""
                    if (viewModel != null && viewModel?.examAnswerList != null) {
                        val examMap = viewModel?.examAnswerList
                        val map = LinkedHashMap<String, OnlineUserAnswerCacheBean>()
                        if (key.checkNotEmpty() && examMap?.containsKey(key) == true) {
                            // Runs only when that id has an entry in examAnswerList; otherwise no
                            // record is sent.
                            map[key] = examMap?.get(key)!!
                            mPresenter.requestAddChapterRecord(
                                app_id, app_type, tab_key, user_id,
                                chapter_id, chapter_parent_id, sheetTypeId, map
                            ) {
                                if (isBackClick) {
                                    finishActivity()
                                }
                            }
                        }
                    }
                } else {
                    // With no cached answers, or a tab_type without a record type, a back exit
                    // finishes at once and a commit leaves the summary to finish.
                    if (isBackClick) {
                        finishActivity()
                    }
                }
            } else {
                if (isBackClick) {
                    finishActivity()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exam setup; haveAnswerModel here is the parameter, true for the test-answer model, which
     * gets no timer.
     */
    private fun initExamMode(viewModel: TiKuQuestionDetailViewModel, haveAnswerModel: Boolean) {
        if (!haveAnswerModel) {
            // total_time is in milliseconds, left_time in seconds: the default 3600000 gives 3600.
            left_time = total_time / 1000
            LogUtils.d("huanghai", "TiKuDetailFragment.initExamMode", "se", left_time)
            // The first tick comes one second after subscribing, then once a second on the main
            // thread. A paused tick skips the decrement but still checks for zero. Errors are
            // ignored.
            timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (!isPause) {
                        left_time--
                        refreshExamTime()
                    }
                    // At zero the timer stops before commitPaper, so the commit is not repeated
                    // each second.
                    if (left_time <= 0) {
                        timerDisposable?.dispose()
                        commitPaper()
                    }
                }, Consumer<Throwable> { })
            // Registered with the base class through addDispose.
            addDispose(timerDisposable!!)
            // Tapping the timer toggles pause; pauseCountDown and notifyCountDown set the same
            // flag from outside.
            requireView().findViewById<XUILinearLayout>(R.id.xll_time)?.clickWithTrigger {
                isPause = !isPause
            }
        }
        // Answered questions are put into examAnswerList, and their user_answer is merged into the
        // options.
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
        // tab_type "5" is left out because setBottomState puts the question type tips into the
        // same view.
        if (!haveAnswerModel && tab_type != "5") {
            requireView().findViewById<TextView>(R.id.tv_child_title).setText(exam_tips)
        }
        // This pass adds an entry for every convertible question, answered or not, replacing
        // entries from the pass above with fresh conversions.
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

    /**
     * Posts "YEAR_EXAM_COMMIT_PAPER" and then finishes the activity on every path, after the
     * test-answer upload or the review navigation.
     */
    override fun commitPaperSuccess() {
        EventBus.getDefault().post("YEAR_EXAM_COMMIT_PAPER")
        // The test-answer model uploads cached answers when there are any; with none it goes
        // straight to the summary handling.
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
            if (tab_type == "5") {
                viewModel?.let {
                    val list = arrayListOf<OnlineUserAnswerCacheBean>()
                    val data = it.examAnswerList
                    data.forEach {
                        list.add(it.value)
                    }
                    // The past-paper review reads its answers from MMKV under "year_review_data",
                    // stored as a JSON list of the map's values in map order.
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
                // Random papers open the same review screen as past papers, but without storing
                // the answers.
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
                // "exam_gufen" sheets end on a separate end page; other sheet categories open the
                // review screen with the sheet's type, category and style.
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
        finishActivity()
    }

    /**
     * Acts only once the time has run out; a failed manual commit shows nothing here.
     */
    override fun commitPaperFailed() {
        if (left_time <= 0) {
            // The dialog cannot be cancelled: "重新交卷" commits again, "放弃本次成绩" finishes.
            DialogHelper.showDialog(this@TiKuDetailFragment.mActivity,"网络异常无法交卷，请检查网络设置","放弃本次成绩","重新交卷",false) {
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

    /**
     * Posts "YEAR_EXAM_ADD_RECORD" and closes; this follows the leave choice in the past-paper
     * commit dialog.
     */
    override fun addRecordSuccess() {
        EventBus.getDefault().post("YEAR_EXAM_ADD_RECORD")
        finishActivity()
    }

    /**
     * The getters give the presenter the fragment's ids.
     */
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

    /**
     * Only past papers (tab_type "5") save progress. Time used = year_all_time / 1000 − left_time:
     * 3600000 ms and 600 s left give 3000 s.
     */
    internal fun addRecord(){
        if (tab_type == "5") {
            LogUtils.d("huanghai" , "TiKuDetailFragment.commitPaper" , "年份真题考试模式提交做题进度")
            viewModel?.let {
                it.examAnswerList.forEach {
                    LogUtils.d("huanghai" , "TiKuDetailFragment.commitPaper" , "年份真题考试模式提交做题进度" , it.key , GsonUtils.toJson(it.value))
                }
            }
            // left_time counts down only while the exam timer runs, so without it the time used is
            // the full time minus 0.
            mPresenter?.requestAddYearRecord(app_id, app_type, tab_key, user_id, chapter_id, chapter_parent_id, viewModel?.examAnswerList, (year_all_time / 1000) - left_time)
        }
    }

    /**
     * Commits the paper through the endpoint for the current mode; results come back in
     * commitPaperSuccess or commitPaperFailed.
     */
    fun commitPaper() {
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "total_time" , total_time)
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "left_time" , left_time)
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "limit_time" , limit_time)
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "limit_time_tips" , limit_time_tips)
        LogUtils.d("huanghai" , this , "TiKuDetailFragment.commitPaper" , "sheet_category" , sheet_category)
        //判断考试界面
        if (sheet_category == "exam_gufen" && left_time > limit_time / 1000 ) {
            // Example: limit_time 1800000 ms is 1800 s, so with 3000 s left the commit is refused
            // until 1800 s or less remain; when the timer hits 0 the check always passes.
            ToastUtils.showShort("考试开始 ${limit_time_tips} 分钟后方可交卷")
            return
        }
        // Test-answer commits upload cached answers, or with none go straight to
        // commitTestModelAnswerSuccess.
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
            // Random papers send the cleared wrong-question ids with the answers; tab_types other
            // than "1", "5" and "100" send nothing.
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

    // 存在缓存答案时提交模考答案，否则直接关闭页面
    private fun addTestModelAnswer(){
        // Reached from onBack after isBackClick was set to true, so the summary dialog is skipped
        // after the upload.
        val size = viewModel?.examCacheAnswerList?.size?:0
        if(size>0){
            mPresenter.addTestModelUserAnswer(app_id,app_type,user_id,tab_key,tab_type,chapter_id,chapter_parent_id,sheet_type_id,book_id,viewModel?.list?:ArrayList(),viewModel?.examAnswerList?:LinkedHashMap(),viewModel?.examCacheAnswerList?:ArrayList())
        }else{
            finishActivity()
        }
    }

    /**
     * Picks the message and the two button labels from the mode (test-answer, random "1", sheet
     * "100", other) and the reason type, then runs the action matching the tapped label.
     */
    fun showCommitDialog(type:Int){
        viewModel?.let {
            var leftTestTxt = ""
            var rightTestTxt = ""
            var contentTxt = ""
            // Random and sheet modes are told apart by tab_type alone, but only outside the
            // test-answer model.
            val isRandomModel = tab_type == "1"
            val isTestModel = tab_type == "100"
            //当前题总数
            val count = it.list.size
            // Counts answered questions as map entries with a non-empty user_answer. Example: 20
            // questions and 18 such entries give isFinish false and leftAnswer 2.
            val answerList = it.examAnswerList
            val answerList2 = LinkedHashMap<String,OnlineUserAnswerCacheBean>()
            answerList.filter {b->
                !b.value.user_answer.isNullOrEmpty()
            }.map {
                it.key to it.value
            }.toMap(answerList2)
            //已答题目数
            val alreadyAnswerCount = answerList2.size
            //是否都已答完
            val isFinish = count - alreadyAnswerCount == 0
            //剩余未答数
            val leftAnswer = count - alreadyAnswerCount

            // The labels are compared as text in the click handler, so two labels with equal
            // strings would lead to the same action.
            val cancel = StringUtils.getString(R.string.cancel)
            val commitTxt = StringUtils.getString(R.string.commit_paper)
            val randomCommitTxt = StringUtils.getString(R.string.leave_random)
            val randomContinueTxt = StringUtils.getString(R.string.continue_answer)
            val leaveTxt = StringUtils.getString(R.string.leave)

            // "%" is replaced by the number left and "随机组题" by the title; a null title is written
            // as "null".
            val exam_back_random_finish = StringUtils.getString(R.string.exam_back_random_finish)
                    .replace("随机组题",title.toString())
            val exam_back_random_unfinish2 = StringUtils.getString(R.string.exam_back_random_unfinish)
                    .replace("%",leftAnswer.toString()).replace("随机组题",title.toString())

            val exam_back_finish = StringUtils.getString(R.string.exam_back_finish)
            val exam_back_finish_wish = StringUtils.getString(R.string.exam_back_finish_wish)
            val exam_back_unfinish = StringUtils.getString(R.string.exam_back_unfinish)
                    .replace("%",leftAnswer.toString())
            val exam_back_finish2 = StringUtils.getString(R.string.exam_back_finish)
            val exam_back_unfinish2 = StringUtils.getString(R.string.exam_back_unfinish)
                    .replace("%",leftAnswer.toString())

            // Example: with 2 questions left every "%" in the mock-exam text becomes "2".
            val exam_commit_unfinish_mokao = StringUtils.getString(R.string.exam_commit_unfinish_mokao)
                .replace("%",leftAnswer.toString())
            val exam_commit_finish_mokao = StringUtils.getString(R.string.exam_commit_finish_mokao)

            // In the test-answer model every type shows cancel and commit; only the text depends
            // on finishing.
            if(haveAnswerModel&&TiKuOnLineHelper.isTestAnswerModel()){   //如果是模考模式下答题
                when(type){
                    TYPE_BACK -> {
                        if(isFinish){
                            contentTxt = exam_back_finish2
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }else{
                            contentTxt  = exam_commit_unfinish_mokao
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }
                    }
                    TYPE_COMMIT -> {
                        if(isFinish){
                            contentTxt = exam_back_finish2
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }else{
                            contentTxt = exam_commit_unfinish_mokao
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }
                    }
                    TYPE_AUTO -> {
                        if(isFinish){
                            contentTxt = exam_back_finish2
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }else{
                            contentTxt = exam_commit_unfinish_mokao
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }
                    }
                }
            }else{
                // For random papers back offers leave on the left; an unfinished paper gets
                // continue on the right.
                if(isRandomModel){
                    when(type){
                        TYPE_BACK -> {
                            if(isFinish){
                                contentTxt = exam_back_random_finish
                                leftTestTxt = randomCommitTxt
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_random_unfinish2
                                leftTestTxt = randomCommitTxt
                                rightTestTxt = randomContinueTxt
                            }
                        }
                        TYPE_COMMIT -> {
                            if(isFinish){
                                contentTxt = exam_back_finish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_unfinish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                        TYPE_AUTO -> {
                            if(isFinish){
                                contentTxt = exam_back_finish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_random_unfinish2
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                    }
                }else if(isTestModel){
                    // Sheet papers put commit on the left and leave_random on the right for back.
                    when(type){
                        TYPE_BACK -> {
                            if(isFinish){
                                contentTxt = exam_back_finish2
                                leftTestTxt = commitTxt
                                rightTestTxt = randomCommitTxt
                            }else{
                                contentTxt = exam_back_unfinish2
                                leftTestTxt = commitTxt
                                rightTestTxt = randomCommitTxt
                            }
                        }
                        TYPE_COMMIT -> {
                            if(isFinish){
                                contentTxt = exam_commit_finish_mokao
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_commit_unfinish_mokao
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                        TYPE_AUTO -> {
                            if(isFinish){
                                contentTxt = exam_commit_finish_mokao
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_commit_unfinish_mokao
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                    }
                }else{
                    // The remaining modes (e.g. past papers) offer commit and leave for back;
                    // leave saves progress when tab_type is "5".
                    when(type){
                        TYPE_BACK -> {
                            if(isFinish){
                                contentTxt = exam_back_finish_wish
                                leftTestTxt = commitTxt
                                rightTestTxt = leaveTxt
                            }else{
                                contentTxt = exam_back_unfinish
                                leftTestTxt = commitTxt
                                rightTestTxt = leaveTxt
                            }
                        }
                        TYPE_COMMIT -> {
                            if(isFinish){
                                contentTxt = exam_back_finish
                                leftTestTxt = randomCommitTxt
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_unfinish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                        TYPE_AUTO -> {
                            if(isFinish){
                                contentTxt = exam_back_finish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_unfinish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                    }
                }
            }
            // The click action follows the tapped button's label (it is true for the right one); a left
            // 离开 (random practice's) hands in, a right one leaves.
            DialogHelper.showDialog(mActivity, contentTxt, leftTestTxt, rightTestTxt,false,0) {
                // Cancel and any unmatched label only close the dialog; a right-hand leave_random
                // label fails the second test.
                val tappedTxt = if (it) rightTestTxt else leftTestTxt
                if (TextUtils.equals(tappedTxt, commitTxt)) {
                    commitPaper()
                }else if(!it && TextUtils.equals(tappedTxt, randomCommitTxt)){
                    commitPaper()
                }else if(TextUtils.equals(tappedTxt, leaveTxt)){
                    // A past paper keeps its progress (addRecordSuccess closes the screen).
                    if (tab_type == "5") addRecord() else finishActivity()
                }else if(TextUtils.equals(tappedTxt, StringUtils.getString(R.string.continue_answer))){
                    // Continue commits only when the dialog came from TYPE_AUTO; otherwise it just
                    // closes.
                    if(type == TYPE_AUTO){
                        commitPaper()
                    }
                }
            }
        }
    }

    /**
     * Clears the note flag so the picked image goes to the comment dialog in onActivityResult.
     */
    override fun albumSelected() {
        isNoteSelectPhoto = false
        ImageShowUtils.selectPhotos(mActivity,1,false)
    }

    /**
     * 回复评论
     * @param content
     * @param img_url
     */
    override fun replyComment(content: String, img_url: String?) {
        // Without a ViewModel or with an out-of-range position the comment is dropped; with an
        // image it goes through addCommentImg, otherwise addComment with an empty image url.
        val viewModel = viewModel ?: return
        val position = viewModel.currentPosition.value ?: 0
        if (viewModel.list.size > position) {
            val bean = viewModel.list[position]
            if (img_url.isNullOrEmpty()) {
                mPresenter.addComment(bean.question_id ?: "",content,img_url ?: "","",chapter_id,sheet_type_id,"")
            } else {
                mPresenter.addCommentImg(img_url,bean.question_id ?: "",content,"",chapter_id,sheet_type_id,"")
            }
        }
    }

    /**
     * Both setters change only the flag read by the countdown's tick.
     */
    internal fun pauseCountDown() {
        this.isPause = true
    }

    internal fun notifyCountDown() {
        this.isPause = false
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because addListener has already installed the key listener.
        if(!isFirstInitBackEvent){
            registerBackBtnEvent()
        }
        // Reopens the keyboard for a comment dialog still showing after returning.
        if(replyUserCommentDialog?.isShowing == true){
            KeyboardUtils.showSoftInput()
        }
    }

    /**
     * The root view must be focusable in touch mode and focused to receive the back key; only
     * ACTION_UP is consumed and goes to onBack, while the down event returns false.
     */
    private fun registerBackBtnEvent(){
        val rootView = view
        if (rootView != null) {
            rootView.isFocusableInTouchMode = true
            rootView.requestFocus()
            rootView.setOnKeyListener(object : View.OnKeyListener{
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event?.action == KeyEvent.ACTION_UP) {
                            onBack()
                            return true
                        }
                    }
                    return false
                }
            })
        }
    }

    /**
     * left_time is passed as seconds text; the formatted text replaces the title, with "" for
     * null.
     */
    private fun refreshExamTime() {
        val time = DateHelper.secToTime("${left_time}")
        view!!.findViewById<TextView>(R.id.tv_one_title).text = time ?: ""
    }


    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1202 with RESULT_OK is handled; only the first picked path is used.
        if(requestCode == 1202 && resultCode == Activity.RESULT_OK){
            val imgs = Matisse.obtainPathResult(data)
            if(imgs.size > 0){
                if(isNoteSelectPhoto){
                    // The note callback is cleared after one use, so each note pick needs a new
                    // callback.
                    noteImgResult?.invoke(imgs[0])
                    noteImgResult = null
                }else{
                    replyUserCommentDialog?.setImgResource(imgs[0])
                }
            }else{
                ToastUtils.showShort("图片选择失败")
            }
        }
    }
    override fun takePhotoSelected() {

    }

    /**
     * type 2 or isHaveNote highlights the note icons and sets is_note "1"; anything else sets "0".
     * An out-of-range position only changes the icons.
     */
    internal fun setNoteState(type: Int, isHaveNote:Boolean = false) {
        if(isHaveNote || type == 2){
            SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note_h)
            SkinManager.get().setViewBackground(iv_b_j_n, R.drawable.ico_note_h)
        }else{
            SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note)
            SkinManager.get().setViewBackground(iv_b_j_n, R.drawable.ico_note)
        }
        viewModel?.let {
            val position = it.currentPosition.value ?: 0
            val size = it.list.size
            if(size <= position){
            }else{
                val questionBean = it.list[position]
                questionBean.is_note = if (isHaveNote || type == 2) "1" else "0"
            }
        }
    }


    /**
     * Only "refresh_comment_state" is handled; other strings are ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when(selectTagEvent){
            "refresh_comment_state"->{
                setCommentState()
            }
        }
    }

    /**
     * EventBus delivers EventEnum posts here.
     */
    @Subscribe
    fun receiveEnumEvent(event: EventEnum) {
        when(event) {
            EventEnum.DETAIL_EXAM_CARD_SELECT -> {
                // A non-Int value stores -1, so onEventResume does not jump.
                selectIndex = event.value as? Int ?: -1
                postEventResume()
            }
            // 刷新试题笔记列表
            EventEnum.REFRESH_QUESTION_NOTE -> {
                // Searches the shared list on an io thread. The matching question is marked as
                // having a note even when it is not on screen, but an item is emitted only when it
                // is the current page, so only then are the icons redrawn on the main thread.
                addDispose(Observable.create<Boolean> {
                    viewModel?.let { model->
                        var bean:QuestionBean?= null
                        for (questionBean in model.list) {
                            if (questionBean.question_id == event.value) {
                                bean = questionBean
                                bean.is_note = "1"
                                val position = model.currentPosition.value
                                val index = model.list.indexOf(bean)
                                if (null != position && position == index) {
                                    it.onNext(true)
                                    it.onComplete()
                                }
                                break
                            }
                        }
                    }

                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean>{
                        override fun accept(t: Boolean?) {
                            if (t!!) {
                                setNoteState(2,true)
                            }
                        }
                    }))

            }
            else -> {
            }
        }
    }

    /**
     * Jumps without animation to the card index saved by receiveEnumEvent.
     */
    override fun onEventResume() {
        // 判断是否需要跳转页面
        if (selectIndex != -1){
            gotoPage(selectIndex, false)
        }
    }

    /**
     * Needs more than one question; alwaysShow(false) lets the guide library skip the
     * "Course1Home" guide once shown. The second page casts the host to
     * TiKuQuestionDetailsActivity, so any other host throws ClassCastException.
     */
    private fun showGuide() {
        if(activity != null && viewModel != null && viewModel!!.list.size > 1) {
            NewbieGuide.with(activity)//传入activity
                .setLabel("Course1Home")//设置引导层标示区分不同引导层
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(GuidePage.newInstance()
                    .setLayoutRes(R.layout.guide_question_slide_change))
                .addGuidePage(GuidePage.newInstance()
                    .addHighLight((activity as TiKuQuestionDetailsActivity).rightIconLayout)//添加高亮的view
                    .setOnLayoutInflatedListener(OnLayoutInflatedListener { _, _ -> })//设置完成监听
                    .setLayoutRes(R.layout.guide_question_settting)//设置引导页布局
                    .setEverywhereCancelable(false))//是否点击任意地方跳转下一步
                .show()
        }
    }

    /**
     * 获取最终清除或撤销清除的试题ids
     */
    private fun getRemoveQuestionIds(): List<String> {
        // With clearing on, the ids come out in reverse order: ["a", "b", "c"] gives ["c", "b",
        // "a"]. With clearing off, or without a ViewModel, the list is empty.
        var idList = mutableListOf<String>()
        viewModel?.run {
            if (this.isWrongQuestionClear) {//清除操作
                idList.clear()
                for (position in this.clearQuestionList.size - 1 downTo 0) {
                    val id = this.clearQuestionList[position]
                    idList.add(id)
                }
            } else {//撤销清除
                idList.clear()
            }
        }
        return idList
    }

    /** Applies a font rate given as text ("1.2"), as the settings popup's font change does. */
    fun changeTextSize(str: String) {
        // toFloat throws NumberFormatException on text that is not a number.
        viewModel?.change?.value = str.toFloat()
    }

    /** The settings popup offers no reading direction, so no direction is checked. */
    fun setChecked(position: Int) {}

    /**
     * The title bar's settings: day/night mode, font size and removing rightly answered wrong
     * questions.
     */
    private fun showMoreMenu() {
        // Each call builds a new popup anchored to the title bar; its three callbacks go to the
        // ViewModel and the presenter.
        systemSettingPopupWindow = SystemSettingPopupWindow2(mActivity, sheet_category)
        systemSettingPopupWindow?.callback = object : SystemSettingPopupWindow2.SystemSettingCallback {
            override fun onDayNightChanged(isDay: Boolean) {
                // Setting night also triggers the night observer from addListener.
                viewModel?.night?.value = !isDay
                changeNightModel(!isDay)
            }

            override fun onGlobalFontChanged(rate: Float) {
                viewModel?.change?.value = rate
            }

            override fun onClearWrong(clear: Boolean) {
                // The result comes back in changeRemoveWrongStateSuccess or
                // changeRemoveWrongStateFail.
                mPresenter.changeRemoveWrongState(clear)
            }
        }
        systemSettingPopupWindow?.setPopupGravity(Gravity.BOTTOM)
        systemSettingPopupWindow?.showPopupWindow(requireView().findViewById<RelativeLayout>(R.id.rl_title))
    }

    ///切换夜间模式样式
    @Suppress("DEPRECATION")
    private fun changeNightModel(isNight: Boolean) {
        // The timer icon is tinted white in both modes; then the back icon and the timer border
        // change.
        var img = requireView().findViewById<ImageView>(R.id.iv_time)
        var background = img.background
        DrawableCompat.setTint(background, SkinManager.get().getColor(R.color.white_ffffff))
        requireView().findViewById<ImageView>(R.id.iv_time).setBackground(background)

        if(isNight) {
            requireView().findViewById<TextView>(R.id.tv_back).setBackground(resources.getDrawable(R.drawable.ico_back))
            requireView().findViewById<XUILinearLayout>(R.id.xll_time).borderColor = (resources.getColor(R.color.color_1a1a1a))
        }else{
            requireView().findViewById<TextView>(R.id.tv_back).setBackground(resources.getDrawable(R.drawable.icon_back))
            requireView().findViewById<XUILinearLayout>(R.id.xll_time).borderColor = (
                resources.getColor(
                    R.color.white_ffffff
                )
            )
        }
    }

    /**
     * A popup laid out for the old configuration is dismissed, not re-laid.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        systemSettingPopupWindow?.dismiss()
    }

    /**
     * The adapter is notified while the view still exists, before the base class tears it down.
     */
    override fun onDestroyView(){
        mAdapter?.notifyDataSetChanged()
        super.onDestroyView()
    }

}
