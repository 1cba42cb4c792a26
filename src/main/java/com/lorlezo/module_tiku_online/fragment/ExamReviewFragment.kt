/*
 * Shows the review screen for a finished exam or practice set: score, accuracy band, a grouped
 * list of questions, and buttons for the answer card, ranking and sharing. initView reads the
 * fragment arguments and picks one presenter load by tab_type ("1", "5" or "100"). The presenter
 * answers through the view callbacks (showData, showScore, hideTypeButton, showExamShareInfo).
 * questionList and material, cached by showData, are written to MMKV just before ARouter opens an
 * answer-card screen. showScore sets rightNum, rightRate and shareTextIndex, and the share dialog
 * reads them later, so the score should arrive before sharing.
 */
package com.lorlezo.module_tiku_online.fragment

import android.content.res.Configuration
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.linetiku.RandomReviewBean
import com.lorlezo.lib_model.bean.online.ExamShareInfo
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.dialog.ExamShareDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.ExamReviewListAdapter
import com.lorlezo.module_tiku_online.contract.ExamReviewContract
import com.lorlezo.module_tiku_online.presenter.ExamReviewPresenter
import com.tencent.mmkv.MMKV
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_tiku_ol_exam_review.*

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class ExamReviewFragment : BasePresenterFragment<String, ExamReviewContract.View, ExamReviewContract.Presenter>()
        , ExamReviewContract.View {
    /**
     * Value 0 with a private setter, so it works as a constant; showType is compared against it to
     * tell the two list groupings apart.
     */
    var SHOW_TYPE_BY_CHAPTER = 0
        private set
    var mAdapter: ExamReviewListAdapter? = null
    /**
     * Built eagerly so that getPresenter and every load call in initView use this one instance.
     */
    var mPresenter = ExamReviewPresenter()
    var tab_key: String? = null
    var tab_type: String?=null
    var title: String?=null
    var child_title: String = ""
    /**
     * Copied from the chapter_id argument and used as the sheet id for the sheet answer card and
     * for both ranking screens.
     */
    private var sheetID: String = ""
    var chapter_id: String?=null
    var sheet_category: String?=null
    var sheet_type_id: String?=null
    var chapter_level: String?=null
    var chapter_parent_id: String?=null
    var sheet_style: String?=null
    var app_id: String?=null
    var app_type: String?=null
    var user_id: String?=null
    var questionList: List<OnlineQuestionBean>? = null //题目数据
    var material: List<MaterialsBean>? = null //材料题素材
    /**
     * Formats to two decimals, so a rate of 66.666 becomes "66.67".
     */
    private val df = DecimalFormat("0.00")
    var mShareDialog: ExamShareDialog? = null
    /**
     * rightNum and rightRate are filled by showScore and only read when the share dialog is built.
     */
    var rightNum: Int = 0
    var rightRate: Double = 0.toDouble()
    /**
     * Band index chosen in showScore (0 to 3) and used by getShareText to pick a share sentence.
     */
    var shareTextIndex = 0
    private var answer: String = ""
    override fun getPresenter(): IPresenter<ExamReviewContract.View> {
        return mPresenter
    }

    override fun initLayoutId() = R.layout.fragment_tiku_ol_exam_review
    /**
     * Reads arguments first, then starts the load for the tab type, then sets up toolbars, title
     * bar, adapter and listeners.
     */
    override fun initView() {
        arguments?.let {
            tab_key = it.getString("tab_key", "")
            tab_type = it.getString("tab_type", "")
            title = it.getString("title", "")
            child_title = it.getString("child_title", "")
            chapter_id = it.getString("chapter_id", "")
            // Falls back to "" if chapter_id is null, so sheetID is never null when passed to
            // routes.
            sheetID = chapter_id ?: ""
            chapter_parent_id = it.getString("chapter_parent_id", "")
            sheet_category = it.getString("sheet_category", "default")
            sheet_type_id = it.getString("sheet_type", "")
            chapter_level = it.getString("chapter_level", "")
            sheet_style = it.getString("sheet_style", "")
        }
        app_id = TiKuOnLineHelper.getCurrentAppId()
        app_type = TiKuOnLineHelper.getCurrentAppType()
        user_id = UserUtils.getUserIDByAppId(app_id.detailAppId())
        // Any tab_type other than "1", "5" or "100" starts no load, so the list keeps showing its
        // empty view.
        if (tab_type == "1") {
            mPresenter.getRandomReview(user_id, app_id, app_type, tab_key)
        } else if (tab_type == "5") {
            // The year review request also carries the answer data stored under
            // "year_review_data", or "" when nothing is stored.
            answer = MMKV.defaultMMKV().getString("year_review_data", "") ?: ""
            mPresenter.getYearReview(chapter_id ?: "", app_id, app_type, user_id ?: "", tab_key
                    ?: "", answer, chapter_level ?: "")
        }else if(tab_type == "100"){
            mPresenter.getSheetReview(app_id,app_type,user_id,chapter_id,tab_key,tab_type)
        }
        // Sheet reviews ("100") swap in the mock-exam bottom bar and hide the normal bottom_tool;
        // every other tab type shows bottom_tool.
        if(tab_type == "100"){
            bottom_tool_mockao.visible()
            bottom_tool_mockao_line.visible()
            bottom_tool.gone()
        }else{
            bottom_tool_mockao.gone()
            bottom_tool_mockao_line.gone()
            bottom_tool.visible()
        }
        initTitleBar()
        val recyclerView = rv_list.linear()
        // The adapter is given the tab key and type so it can render rows for the current review
        // kind.
        val adapter = ExamReviewListAdapter(mutableListOf<BaseNode>()).apply {
            setTabKey(tab_key ?: "", tab_type ?: "")
        }
        mAdapter = adapter
        // The empty view stays visible until showData fills the list.
        adapter.setEmptyView(showNullDataView())
        recyclerView.adapter(adapter)
        addListener()
    }

    /**
     * The RxView click streams use throttleFirst, so only the first tap within 500 ms fires. Their
     * disposables are handed to addDispose.
     */
    private fun addListener() {
        addDispose(RxView.clicks(rl_back).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mActivity.finish()
        })
        addDispose(RxView.clicks(tv_right_icon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            showShareDialog()
        })
        // Flips between the two groupings. The label names the grouping the next tap will switch
        // to: after switching to by-type it reads "按学科统计". reverseData then asks the presenter to
        // regroup the cached data.
        addDispose(RxView.clicks(tv_switch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (showType == SHOW_TYPE_BY_CHAPTER) {
                showType = SHOW_TYPE_BY_TYPE
                tv_switch.text = "按学科统计"
            } else {
                tv_switch.text = "按题型统计"
                showType = SHOW_TYPE_BY_CHAPTER
            }
            reverseData()
        })
        // Forwards to bottom_tool, so the throttled answer-card handler below also serves this
        // button.
        rb_question.clickWithTrigger {
            bottom_tool.performClick()
        }
        // Does nothing until showData has delivered at least one question.
        addDispose(RxView.clicks(bottom_tool).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (questionList?.isNotEmpty() == true) {
                if(tab_type == "100"){
                    questionList?.run {
                        // "${1}" interpolates a constant, so the keys are always
                        // "sheet_question_data_1" and "sheet_material_data_1".
                        MMKV.defaultMMKV().set("sheet_question_data_${1}", questionList)
                        MMKV.defaultMMKV().set("sheet_material_data_${1}", material)
                        var chapter_id = "0"
                        var chapter_parent_id = "0"
                        // Always true here because of the isNotEmpty check. The chapter ids sent
                        // on come from the first question, not from the fragment arguments.
                        if(size > 0){
                            chapter_id = get(0).chapter_id
                            chapter_parent_id = get(0).chapter_parent_id
                        }
                        // Like onItemClick's sheet branch, but without child_title, so the card
                        // opens with the fragment title.
                        ARouter.getInstance().build("/module_tiku/TiKuSheetAnswerCardActivity")
                                .withString("sheet_id", sheetID)
                                .withString("title", title)
                                .withString("chapter_id", chapter_id)
                                .withString("sheet_type", sheet_type_id)
                                .withString("sheet_category", sheet_category)
                                .withString("wrong_type", "review")
                                .withString("exam_type", "default")
                                .withString("chapter_parent_id", chapter_parent_id)
                                .withString("tab_key", tab_key)
                                .withString("tab_type", tab_type)
                                .withString("app_id", app_id)
                                .withString("app_type", app_type)
                                .navigation()
                    }
                }else{
                    // Non-sheet reviews store the whole question list under
                    // "year_review_card_data" and pass the fragment's own chapter ids.
                    MMKV.defaultMMKV().set("year_review_card_data", questionList)
                    MMKV.defaultMMKV().set("sheet_material_data_${1}", material)
                    ARouter.getInstance().build("/online/TiKuOnlineAnswerCardActivity")
                            .withString("title", title)
                            .withString("chapter_id", chapter_id ?: "")
                            .withString("chapter_parent_id", chapter_parent_id ?: "")
                            .withString("tab_type", tab_type)
                            .withString("tab_key", tab_key)
                            .withString("wrong_type", "review")
                            .withString("exam_type", "default")
                            .withString("chapter_level", chapter_level.toString())
                            .navigation()
                }
            }
        })
        // Row clicks only react to RandomReviewBean items. Other item types are ignored.
        mAdapter?.setListener(object : OnUnlockItemClickListener {
            override fun onItemClick(position: Int, item: Any) {
                var titleItem: RandomReviewBean? = null

                (item as? RandomReviewBean)?.run {

                    // Looks up the parent row to get the group title. Any exception here is
                    // printed, and titleItem stays null.
                    try {
                        mAdapter?.run {
                            val parentNode = findParentNode(position)
                            val parent = getItem(parentNode)
                            titleItem = parent as? RandomReviewBean
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Inside these run blocks an unqualified title or level is the clicked item's.
                    // A top-level item (level 0) sends its own title with an empty child_title. A
                    // nested item sends the parent's title as title and its own title as
                    // child_title.
                    if(tab_type == "100"){
                        // The sheet branch stores the fragment's full question list, not just the
                        // clicked group's questions.
                        this@ExamReviewFragment.questionList?.run {
                            MMKV.defaultMMKV().set("sheet_question_data_${1}", this@ExamReviewFragment.questionList)
                            MMKV.defaultMMKV().set("sheet_material_data_${1}", material)
                            var chapter_id = "0"
                            var chapter_parent_id = "0"
                            if(size > 0){
                                chapter_id = get(0).chapter_id
                                chapter_parent_id = get(0).chapter_parent_id
                            }
                            ARouter.getInstance().build("/module_tiku/TiKuSheetAnswerCardActivity")
                                    .withString("sheet_id", sheetID)
                                    .withString("title", if (level == 0) title else titleItem?.title)
                                    .withString("child_title", if (level != 0) title else "")
                                    .withString("chapter_id", chapter_id)
                                    .withString("sheet_type", sheet_type_id)
                                    .withString("sheet_category", sheet_category)
                                    .withString("wrong_type", "review")
                                    .withString("exam_type", "default")
                                    .withString("chapter_parent_id", chapter_parent_id)
                                    .withString("tab_key", tab_key)
                                    .withString("tab_type", tab_type)
                                    .withString("app_id", app_id)
                                    .withString("app_type", app_type)
                                    .navigation()
                        }

                    }else{
                        // Here only the clicked group's questions are stored, so the answer card
                        // shows just that group.
                        MMKV.defaultMMKV().set("year_review_card_data", (item as RandomReviewBean).questionList)
                        MMKV.defaultMMKV().set("sheet_material_data_${1}", material)
                        ARouter.getInstance().build("/online/TiKuOnlineAnswerCardActivity")
                                .withString("title", if (level == 0) this.title else titleItem?.title)
                                .withString("child_title", if (level == 0) "" else this.title)
                                .withString("chapter_id", chapter_id ?: "")
                                .withString("chapter_parent_id", chapter_parent_id ?: "")
                                .withString("tab_type", tab_type)
                                .withString("tab_key", tab_key)
                                .withString("wrong_type", "review")
                                .withString("exam_type", "default")
                                .withString("chapter_level", chapter_level.toString())
                                .navigation()
                    }
                }

            }

            override fun onUnlock(position: Int, item: UnlockBean) {
           }
        })
        // Sheets with sheet_style "2" open NewRankActivity with the sheet id. All others open
        // RankActivity, which gets the title as a serializable extra.
        rb_rank.clickWithTrigger {
            if(sheet_style == "2"){
                ARouter.getInstance().build("/find/NewRankActivity")
                        .withString("sheet_id", sheetID)
                        .withString("app_id", app_id)
                        .withString("app_type", app_type)
                        .navigation()
            }else{
                ARouter.getInstance().build("/find/RankActivity")
                        .withSerializable("find_exam_title", title)
                        .withString("find_exam_id", sheetID)
                        .withString("app_id", app_id)
                        .withString("app_type", app_type)
                        .navigation()
            }
        }
    }

    /**
     * Sets the title, with "年份真题" for year reviews, and picks night or day scrim colours. It also
     * registers an offset listener that restyles the toolbar as it collapses.
     */
    private fun initTitleBar() {
        if(tab_type == "5"){
            tv_title.text ="年份真题"
        }else{
            tv_title.text = title
        }
        if (NightModeUtil.isNightMode()) {
            toolbar_layout.setContentScrimColor(resources.getColor(R.color.color_1a1a1a))
            toolbar_layout.setStatusBarScrimColor(resources.getColor(R.color.color_1a1a1a))
        } else {
            toolbar_layout.setContentScrimColor(resources.getColor(R.color.white))
            toolbar_layout.setStatusBarScrimColor(resources.getColor(R.color.white))
        }
        // While the bar is not fully collapsed (|offset| < totalScrollRange), the title is white
        // with light icons. Once fully collapsed, the title turns dark gray and the black icon
        // variants are used.
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            if (Math.abs(i) < appBarLayout.totalScrollRange) {
                SkinManager.get().setTextViewColor(tv_title, R.color.white)
                SkinManager.get().setViewBackground(tv_back, R.drawable.icon_back)
                SkinManager.get().setViewBackground(tv_right_icon, R.drawable.icon_share)
            } else {
                SkinManager.get().setTextViewColor(tv_title, R.color.gray_333333)
                SkinManager.get().setViewBackground(tv_back, R.drawable.icon_back_black)
                SkinManager.get().setViewBackground(tv_right_icon, R.drawable.icon_share_black)
            }
        })
    }


    val SHOW_TYPE_BY_TYPE = 1
    /**
     * Starts grouped by chapter, because SHOW_TYPE_BY_CHAPTER is already 0 when this initializer
     * runs.
     */
    var showType = SHOW_TYPE_BY_CHAPTER

    /**
     * The flag is true only for the by-type grouping. The presenter regroups questionList and
     * material and answers through showData.
     */
    fun reverseData() {
        if (showType == SHOW_TYPE_BY_CHAPTER) {
            mPresenter.showDataReverse(questionList, material, false)
        } else {
            mPresenter.showDataReverse(questionList, material, true)
        }
    }

    /**
     * Caches the flat lists for the answer-card routes and the share count, then replaces the
     * adapter contents with the grouped rows.
     */
    override fun showData(list: MutableList<RandomReviewBean>, questionList: List<OnlineQuestionBean>,
                          material: List<MaterialsBean>) {
        this.questionList = questionList
        this.material = material
            mAdapter?.setList(list)
    }

    /**
     * Called by the presenter to hide the grouping switch.
     */
    override fun hideTypeButton() {
        tv_switch.visibility = View.GONE
    }

    /**
     * Gives the presenter the sheet_type argument, or "" if it was never set.
     */
    override fun getSheetType(): String {
        return sheet_type_id ?: ""
    }

    /**
     * A null info does nothing. Each call builds a new dialog from the question count ("" when
     * there are no questions), rightNum, rightRate with "%", and the text picked by
     * shareTextIndex.
     */
    override fun showExamShareInfo(info: ExamShareInfo?) {
        info?.run {
            val share_img = info.share_img
            //实例化一个通用弹窗
            mShareDialog = ExamShareDialog(mActivity, if (questionList.isNullOrEmpty()) "" else questionList?.size.toString(), rightNum.toString(), df.format(rightRate) + "%", getShareText(this), share_img)
            //显示弹窗
            if (mShareDialog != null) {
                mShareDialog?.show()
            }
            if (mShareDialog != null) {
                mShareDialog?.resetLayoutParams()
            }
            //弹窗点击事件
            if (mShareDialog != null) {
                mShareDialog?.setOnShareClick {
                    // The bitmap supplied by the dialog is shared to WeChat Moments.
                    ShareUtils.sharePicWeiXinCircleBitmap(mActivity, it)
                }
            }
        }
    }

    /**
     * Tab type "1" shows accuracy: rightNum 8 of totalNum 12 gives 66.666, shown as "66.67%", with
     * fixed 0/50/67/90/100% scale labels. Other types show userScore and build the five scale
     * labels from totalScore. If that lookup throws, the labels keep their old text.
     */
    override fun showScore(totalScore: Double, userScore: Double, totalNum: Int, rightNum: Int) {
        LogUtils.d("zhangsan", "ExamReviewFragment.showScore", "totalScore", totalScore)
        this.rightNum = rightNum
        if (tab_type == "1") {
            var rate = if (totalNum == 0) 0.0 else rightNum * 100.0 / totalNum
            tv_score.text = df.format(rate) + "%"
            tv_score_des.text = "正确率"
            tv_bottom_1.text = "0"
            tv_bottom_2.text = "50%"
            tv_bottom_3.text = "67%"
            tv_bottom_4.text = "90%"
            tv_bottom_5.text = "100%"
        } else {
            tv_score.text = df.format(userScore)
            tv_score_des.text = "分"
            try {
                val statisticsScore = TiKuOnLineHelper.getStatisticsScore(totalScore.toInt())
                tv_bottom_1.text = statisticsScore[0] + "分"
                tv_bottom_2.text = statisticsScore[1].toString() + "分"
                tv_bottom_3.text = statisticsScore[2].toString() + "分"
                tv_bottom_4.text = statisticsScore[3].toString() + "分"
                tv_bottom_5.text = statisticsScore[4] + "分"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // rightRate is truncated to an int and mapped to a band: 0–50 is index 0, 51–67 is 1,
        // 68–90 is 2, 91–100 is 3. For example, 8/12 gives 66 and so band 1, which highlights
        // tv_top_2. A value of exactly 90 already matches band 2. Out-of-range values highlight
        // nothing and use index 0.
        var buttonIndex = 0
        if (totalScore > 0) {
            rightRate = if (totalNum == 0) 0.0 else (rightNum * 100.0 / totalNum)
            val rate = rightRate.toInt()
            if (rate in 0..50) {
                SkinManager.get().setViewBackground(tv_top_1, R.drawable.score_progress_bg)
            } else if (51 <= rate && 67 >= rate) {
                SkinManager.get().setViewBackground(tv_top_2, R.drawable.score_progress_bg)
                buttonIndex = 1
            } else if (68 <= rate && 90 >= rate) {
                SkinManager.get().setViewBackground(tv_top_3, R.drawable.score_progress_bg)
                buttonIndex = 2
            } else if (90 <= rate && 100 >= rate) {
                SkinManager.get().setViewBackground(tv_top_4, R.drawable.score_progress_bg)
                buttonIndex = 3
            } else {
                buttonIndex = 0
            }
        } else {
            buttonIndex = 0
            SkinManager.get().setViewBackground(tv_top_1, R.drawable.score_progress_bg)
        }
        this.shareTextIndex = buttonIndex
    }

    /**
     * Returns share_txt[shareTextIndex] when the list is long enough. Otherwise, for example index
     * 3 with only two texts or a null list, it returns the fixed fallback sentence.
     */
    private fun getShareText(shareInfo: ExamShareInfo): String {
        try {
            val share_txt = shareInfo.share_txt
            if (share_txt != null && share_txt.size > shareTextIndex) {
                return share_txt[shareTextIndex]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "乾坤未定，你我皆是黑马"
    }

    /**
     * 分享点击事件
     */
    private fun showShareDialog() {
        // Only starts the request; the dialog appears when the presenter calls showExamShareInfo.
        mPresenter.getExamShareInfo(app_id, app_type, user_id, tab_key)
    }

    /**
     * After a rotation or other configuration change, a showing share dialog gets its layout
     * params re-applied and is shown again so it fits the new size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mShareDialog != null && mShareDialog?.isShowing == true) {
            mShareDialog?.resetLayoutParams()
            mShareDialog?.show()
        }
    }
}
