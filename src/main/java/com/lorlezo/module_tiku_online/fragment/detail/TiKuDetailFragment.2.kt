package com.lorlezo.module_tiku_online.fragment.detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.TiKuDetailFragmentAdapter
import com.lorlezo.module_tiku_online.contract.TiKuDetailContract
import com.lorlezo.module_tiku_online.presenter.TiKuDetailPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.lorlezo.module_tiku_online.widget.ViewPagerCompat
import com.lorlezo.module_tiku_online.widget.detail.AnalyzeDialog
import com.tencent.mmkv.MMKV
import com.wind.me.xskinloader.SkinManager

class TiKuDetailFragment : BasePresenterFragment<String
        , TiKuDetailContract.View
        , TiKuDetailContract.Presenter>()
        , TiKuDetailContract.View ,ReplyCommentSendListener{
    private var mPresenter = TiKuDetailPresenter()
    private lateinit var mAdapter: TiKuDetailFragmentAdapter//设置adpter
    lateinit var iv_card : ImageView
    lateinit var ll_card : LinearLayout
            lateinit var ll_find_answer : LinearLayout
    lateinit var layout_write_comment: LinearLayout
            lateinit var ll_del : LinearLayout
            lateinit var ll_comment : LinearLayout
            lateinit var ll_b_j : LinearLayout
            lateinit var ll_s_c : LinearLayout
            lateinit var commit_paper : TextView
            lateinit var iv_find_answer : ImageView
            lateinit var iv_del : ImageView
            lateinit var iv_comment : ImageView
            lateinit var iv_b_j : ImageView
            lateinit var iv_s_c : ImageView
            lateinit var ll_s_c_e : LinearLayout
            lateinit var iv_s_c_e : ImageView

            lateinit var ll_s_c_n: LinearLayout
            lateinit var ll_b_j_n: LinearLayout
            lateinit var ll_comment_n: LinearLayout
            lateinit var ll_find_answer_n: LinearLayout
            lateinit var ll_del_n: LinearLayout
            lateinit var iv_find_answer_n: ImageView
            lateinit var iv_s_c_n: ImageView
            lateinit var iv_b_j_n: ImageView
            lateinit var iv_comment_n: ImageView
    override fun getPresenter(): IPresenter<TiKuDetailContract.View> {
        return mPresenter
    }

    var viewModel: TiKuQuestionDetailViewModel? = null
    override fun initLayoutId(): Int = R.layout.activity_questions_details

    private var tab_type = ""
    private var tab_key = ""
    private var wrong_type: String? = null
    private var sheet_category: String? = null
    private var sheet_type_id = ""
    var chapter_level: String? = null
    private var exam_type: String? = null
    private var exam_score = 0.0
    private var exam_tips = ""
    var is_child_question = false
    var haveAnswerModel = false
    private var isTestSeeModel = false
    private var is_allow_pause = true
    var is_from_book = false
    var book_id:String? = null
    private var app_type= ""
    private var user_id = ""
    private var position = 0
    private var chapter_id = ""
    private var chapter_parent_id: String? = null
    private var title: String? = null
    private var child_title = ""
    private var app_id = ""
    private var limit_time_tips:String = ""
    private var limit_time = 0L
    /**
     * 试卷默认用时
     */
    private var total_time = 3600000L

    /**
     * 默认用时：1小时
     */
    private var year_all_time = 3600000L

    private var showStatisticsBtn = true

    var sheet_style = "1"
    var analyzeDialog: AnalyzeDialog? = null
    var isFirstInitBackEvent = true
    override fun initView() {
        // The ViewModel is scoped to the activity, not this fragment, so the page fragments
        // created by the adapter can share the same instance and its question state.
        viewModel = ViewModelProvider(mActivity).get(TiKuQuestionDetailViewModel::class.java)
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
            // Times are in milliseconds, and 3600000 is one hour.
            total_time = getLong("total_time", 3600000L)
            year_all_time = getLong("year_all_time", 3600000L)
            sheet_category = getString("sheet_category", "exam_default")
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
            // getString without a default can return null, so style "1" is used when the argument
            // is absent.
            sheet_style = getString("sheet_style")?:"1"
            is_from_book = getBoolean("is_from_book")
            book_id = getString("book_id")

        }
        // This must run after the arguments block, because the user id is looked up by the app_id
        // read there.
        user_id = UserUtils.getUserIDByAppId(app_id)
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
        initTitleBar()
        analyzeDialog = AnalyzeDialog(mActivity)
        // The stored font scale defaults to 1f, and it is pushed into the ViewModel's change value
        // below.
        var change = SharedPreferencesUtil.getInstance().getValue("fontSize",1f) as Float
        viewModel?.run {
            bindData(this)
            // Child questions and top-level questions come from separate shared lists in
            // QuestionConstants, and the pager is built from whichever one is chosen here.
            if (is_child_question){
                list = QuestionConstants.childQuestionList
            }else{
                list = QuestionConstants.questionList
            }
            materialList = QuestionConstants.materialsBeanList
            // Each question gets its own LiveData tag entry keyed by question_id. Questions
            // sharing an id end up sharing one entry.
            list.forEach {
                tagMap[it.question_id] = MutableLiveData()
            }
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
            exam = exam_type == "exam"
            review = wrong_type == "review"
            appType = app_type
            appID = app_id
            this.haveAnswerModel = this@TiKuDetailFragment.haveAnswerModel
            // Questions answered correctly are removed only outside the "exam_gufen" and
            // "exam_default" sheets, and only if the per-user MMKV flag is set. The flag key ends
            // with the big user id, and a missing flag reads as false.
            wrongQuestionClear = (sheet_category != "exam_gufen" && sheet_category != "exam_default" &&
                    MMKV.defaultMMKV().decodeBool("right_answer_remove-"+ UserUtils.getBigUserID(), false))
            // Any cleared questions left over from a previous detail screen are dropped, so each
            // entry starts empty.
            clearQuestionList.clear()
            // The child fragment manager ties the page fragments to this fragment's lifecycle.
            mAdapter = TiKuDetailFragmentAdapter(list, childFragmentManager)
            requireView().findViewById<ViewPagerCompat>(R.id.viewPager).setAdapter(mAdapter)
            requireView().findViewById<ViewPagerCompat>(R.id.viewPager).setTestSeeModel(isTestSeeModel)
            // Space left for the pager is the app screen height minus the status bar and action
            // bar. For example, 2000 - 60 - 150 = 1790, and the bottom bar's measured height is
            // then subtracted from that.
            val height = ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getActionBarHeight()
            parentFragmentViewpagerHeight = height - requireView().findViewById<View>(R.id.item_questions_bottom_view).measuredHeight
            // Tab type "8" shows no bottom bar at all, and it also skips the guide further down.
            if (tab_type == "8") {
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_exam).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_normal).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).visibility = View.GONE
            } else if ((exam_type == "default" && (!haveAnswerModel || (haveAnswerModel && !TiKuOnLineHelper.isTestAnswerModel()))) || exam_type == "exam") {
                if (exam_type == "exam") {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_exam).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_normal).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).visibility = View.GONE
                    // The favourite button in the exam bar is hidden for the "exam_default" and
                    // "exam_gufen" sheets only.
                    when (sheet_category) {
                        "exam_default", "exam_gufen" -> {
                            ll_s_c_e.visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                    initExamMode(this, false)
                } else {
                    // Apps that use the outsized note layout get the ll_bottom_note_outsize bar
                    // instead of the normal one.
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
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_exam).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_normal).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_note_outsize).visibility = View.GONE
                initExamMode(this,true)
            }
            // The bottom-bar tweaks are applied to both the normal bar and the note-outsize bar,
            // because either one may be the visible bar.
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
                    SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_n_unable)
                    SkinManager.get().setViewBackground(iv_find_answer_n, R.drawable.ico_find_answer_n_unable)
                    ll_find_answer.isEnabled = false
                    ll_find_answer_n.isEnabled = false
                }

                else -> {
                }
            }
            // Position 0 is already the pager's first page, so gotoPage is only needed for other
            // positions.
            if (position != 0) {
                gotoPage(position, true)
            }
            addListener()
            // The guide is skipped for "exam_gufen" sheets and for tab type "8".
            if (sheet_category != "exam_gufen"&&tab_type != "8") {
                showGuide()
            }
            // The night-mode state is applied last, after every bar and icon above has been set
            // up.
            changeNightModel(NightModeUtil.isNightMode())
        }
    }

}
