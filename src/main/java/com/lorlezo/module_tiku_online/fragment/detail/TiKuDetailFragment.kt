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

class TiKuDetailFragment : BasePresenterFragment<String, TiKuDetailContract.View, TiKuDetailContract.Presenter>()
        , TiKuDetailContract.View, ReplyCommentSendListener{

    private var mAdapter: TiKuDetailFragmentAdapter? = null
    /**
     * The presenter is created when the fragment is constructed, so it exists before any lifecycle
     * callback runs.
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
    private var sheet_style: String = "1"
    //是否暂停
    private var isPause: Boolean = false
    //笔记是否正在选择图片
    private var isNoteSelectPhoto = false
    //是否点击了返回
    private var isBackClick: Boolean = false
    //笔记选择图片的回调
    private var noteImgResult: ((imgUrl: String) -> Unit)? = null
    //是否为历年真题里面的子题
    var is_child_question = false
    //父章节ID
    var chapter_parent_id: String? = null
    //当前位置
    var position = 0
    //子题标题
    var child_title = ""
    //是否首次初始化返回事件
    private var isFirstInitBackEvent = true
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
    private var haveAnswerModel = false
    //考试方式
    var exam_type: String? = null
    //错题类型
    var wrong_type: String? = null
    //test see模式
    private var isTestSeeModel = false
    /**
     * Internal rather than private so code elsewhere in this module can reach the settings popup;
     * it stays null until it is created.
     */
    internal var systemSettingPopupWindow: SystemSettingPopupWindow2? = null
    private var analyzeDialog: AnalyzeDialog? = null

    //返回类型
    private var TYPE_BACK = 0
    /**
     * The return-type codes are compared by value, so TYPE_BACK (0), TYPE_COMMIT (1) and TYPE_AUTO
     * (2) must stay distinct.
     */
    private val TYPE_COMMIT = 1
    private val TYPE_AUTO = 2

    /**
     * These views are lateinit, so reading any of them before it is assigned throws
     * UninitializedPropertyAccessException; they must be bound before any click or state-update
     * code touches them.
     */
    lateinit var iv_find_answer: ImageView
    lateinit var iv_find_answer_n: ImageView
    lateinit var ll_find_answer: LinearLayout
    lateinit var ll_find_answer_n: LinearLayout
    lateinit var commit_paper: TextView
    lateinit var layout_write_comment: LinearLayout
    //=====================================底部功能菜单===============================================
    lateinit var ll_card: LinearLayout
    /**
     * Each bottom-menu action has plain and "_n" or "_e" variants of its icon and container, so a
     * state change has to update the matching pair of views.
     */
    lateinit var iv_card: ImageView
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
     * Starts at -1 so that no position counts as selected until one is chosen; valid positions
     * start at 0.
     */
    private var selectIndex = -1
    private var replyUserCommentDialog: ReplyCommentDialog? = null
    //处理 AnalyzeDialog 事件
    private var analyzeDialogListener = object : AnalyzeDialog.OnCloseClickListener{
        // Closing the analysis dialog only triggers onBack() when the current tab key is "sheet";
        // on any other tab, closing it does not leave the page.
        override fun onCloseClick() {
            if ("sheet" == tab_key){
                onBack()
            }
        }
    }
    private var d: Disposable? = null
    private lateinit var viewModel : TiKuQuestionDetailViewModel

}
