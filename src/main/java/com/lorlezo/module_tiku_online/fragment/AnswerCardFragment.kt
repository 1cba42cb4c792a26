/*
 * Shows an answer card for an online question bank: a grid of question cells below a collapsible
 * header of filter selector rows, plus a line counting right, wrong and unanswered questions.
 * initView passes the fragment arguments to the presenter, creates the adapter and builds selector
 * rows based on the presenter's tab_type and wrong_type. Each selector callback stores its chosen
 * title in one of the text fields and calls updateData; the presenter reads those choices back
 * through the getXxxText overrides and answers through showData or adapterNotifyDataSetChanged,
 * which refresh the grid and recount the statistics. Loading starts on first visibility, the
 * presenter refreshes on every resume, and onPause posts an event when the shared year or video
 * selection differs from the presenter's stored previous values.
 */
package com.lorlezo.module_tiku_online.fragment

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.text.Spannable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.DelQuestionEvent
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.gridAutoFit80
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.AppBarStateChangeListener
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.AntiShake
import com.lorlezo.lib_model.util.ExampleUtil
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.lib_model.widget.TiKuAnswerCardSelectorLayout
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.activity.TiKuOnlineAnswerCardActivity
import com.lorlezo.module_tiku_online.adapter.TiKuAnswerCardAdapter
import com.lorlezo.module_tiku_online.contract.TiKuOnlineAnswerCardContract
import com.lorlezo.module_tiku_online.presenter.TiKuOnlineAnswerCardPresenter
import com.tencent.mmkv.MMKV
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the contract View so the presenter can push lists, titles and record marks back into
 * this fragment and read the current filter texts from it.
 */
class AnswerCardFragment : RealVisibleHintBaseFragment<String, TiKuOnlineAnswerCardContract.View, TiKuOnlineAnswerCardContract.Presenter>(),
    TiKuOnlineAnswerCardContract.View {
    /**
     * Inflated in initView and set as the adapter header; it is lateinit, so touching it before
     * initView throws.
     */
    lateinit var headerView:View
    /**
     * Assigned inside the apply block when the grid is set up. It stays null if gridAutoFit80
     * returns null, which is why every use goes through a safe call.
     */
    var mAdapter:TiKuAnswerCardAdapter ?= null
    /**
     * Last lists handed over by showData; material is copied into QuestionConstants when a cell is
     * clicked.
     */
    var material:List<MaterialsBean> ?= null
    var data:List<QuestionBean> ?= null
    /**
     * Created together with the fragment and returned by getPresenter, so the base class and this
     * fragment work with the same instance.
     */
    var mPresenter:TiKuOnlineAnswerCardPresenter = TiKuOnlineAnswerCardPresenter()

    override fun getPresenter(): IPresenter<TiKuOnlineAnswerCardContract.View> {
        return mPresenter
    }

    /**
     * Every filter text starts as "全部", the value that setTypeText and the getters treat as no
     * filter for that row.
     */
    private var yearText:String ?= "全部"

    private var typeText:String ?= "全部"
    private var wrongText:String ?= "全部"
    private var numText:String ?= "全部"
    private var caseText:String ?= "全部"
    private var diffculty:String ?= "全部"

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_online_answer_card
    }

    /**
     * Mirrors the app bar state reported by AppBarStateChangeListener. The toggle click reads it
     * to choose whether to collapse or expand.
     */
    private var isExpanded = true

    /**
     * setBundle must run first, because tab_type, wrong_type and the other presenter fields read
     * below come from the arguments. For tab_type "3" no selector rows are built, so the select
     * row ends up gone and the app bar starts collapsed.
     */
    override fun initView() {
        mPresenter.setBundle(arguments)
        headerView = View.inflate(mActivity, R.layout.line_layout_5, null)
        // gridAutoFit80 may return null; in that case no adapter is attached and mAdapter stays
        // null.
        requireView().findViewById<RecyclerView>(R.id.rv_answer_card).gridAutoFit80()?.adapter(TiKuAnswerCardAdapter(mPresenter.tab_type).apply {
            mAdapter = this
            setHeaderView(headerView)
            setEmptyView(showNullDataView())
        })
        (mActivity as TiKuOnlineAnswerCardActivity).setDefaultRightText("重做",R.color.black_333333, Consumer {
            showDialog()
        })
        if ("3"==mPresenter.tab_type){
            requireView().findViewById<LinearLayout>(R.id.topLayout).visibility = View.GONE
            requireView().findViewById<AppBarLayout>(R.id.app_layout)?.setExpanded(false)
        }else{
            initExpandLayout()
            if ("review"==mPresenter.wrong_type){
                (mActivity as TiKuOnlineAnswerCardActivity).setHideRightIcon()
                initSelectReview()
            }else {
                initSelect()
            }
        }
        // The selector row is shown only when at least one initSelect or initSelectReview branch
        // added a row.
        if (requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select).childCount > 0) {
            requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select).visible()
        } else {
            requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select).gone()
        }

        // Must run after the adapter is created, because it registers the item click listener on
        // mAdapter.
        addListener()
    }

    /**
     * Review mode has one row. Its position (0 all, 1 wrong, 2 not done) goes straight to
     * selectDataReview, and none of the filter text fields change.
     */
    private fun initSelectReview() {
        val tmpList = arrayListOf<TiKuAnswerCardSelectorLayout.AnswerCardSelector>()
        tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"))
        tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错的"))
        tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("未做的"))
        requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select)
            .addSelector(tmpList, object : TiKuAnswerCardSelectorLayout.SelectorCallback {
                override fun onTabSelect(position: Int, title: String?) {
                    updateDataReview(position)
                }
            })
    }

    private fun updateDataReview(position: Int) {
        mPresenter.selectDataReview(position)
    }

    /**
     * One shared AntiShake. An item click is ignored when check reports a repeat for the same view
     * id within 1000 ms.
     */
    val anti = AntiShake()

    /**
     * Registers the two click paths: the wrong-questions banner and the grid cells.
     */
    private fun addListener(){
        requireView().findViewById<RelativeLayout>(R.id.rl_wrong).clickWithTrigger {
            //跳转到章节错题
            ARouter.getInstance().build("/online/BookChaptersActivity")
                .withString("book_id",mPresenter.book_id)
                .withString("app_id", mPresenter.app_id)
                .withString("app_type", mPresenter.app_type)
                .withString("wrong_type","wrong")
                .withString("tab_type", mPresenter.tab_type)
                .withString("tab_key", mPresenter.tab_key)
                .navigation()
        }
        // Before navigating, the whole adapter list and the materials are stored in
        // QuestionConstants. The route itself only gets the clicked position plus the presenter's
        // context fields.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (anti.check(view.id, 1000L)) return@setOnItemClickListener
            // Nothing happens for a null entry. A null adapter list shows the "暂无题目" toast
            // instead.
            if (adapter.data[position] != null) {
                if (mAdapter?.data != null) {
                    QuestionConstants.setQuestionList(mAdapter?.data)
                    QuestionConstants.setMaterial(material)
                    // Most trailing arguments are fixed defaults. haveAnswerModel reflects whether
                    // initSelect built the answer-mode row.
                    ARouterUtils.getDetailRoute(
                        mPresenter.title,
                        mPresenter.child_title,
                        mPresenter.app_id,
                        mPresenter.app_type,
                        position,
                        mPresenter.chapter_id,
                        mPresenter.chapter_parent_id,
                        mPresenter.tab_type,
                        mPresenter.tab_key,
                        mPresenter.chapter_level,
                        mPresenter.wrong_type,
                        "default",
                        null,
                        "",
                        0.0,
                        null,
                        0L,
                        0L,
                        "",
                        true,
                        haveAnswerModel = mPresenter.isHaveAnswerModel,
                        is_from_book = mPresenter.is_from_book,
                        book_id = mPresenter.book_id
                    ).navigation()
                } else {
                    ToastUtils.showShort("暂无题目")
                }
            }
        }
    }


    /**
     * The first visible call triggers the initial load. The sliding wrong-questions banner appears
     * only for cards opened from a book with wrong_type "default".
     */
    override fun onFragmentFirstVisible(){
        super.onFragmentFirstVisible()
        reloadData()
        if (mPresenter.is_from_book && mPresenter.wrong_type == "default") {
            showWrongLayout()
        }
    }

    /**
     * Runs on every later resume, so the presenter can refresh after the user returns from a
     * question detail.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        mPresenter.refreshQuestion()
    }

    /**
     * Makes the banner visible, then waits for a layout pass, because rl_wrong has no measured
     * width before that.
     */
    override fun showWrongLayout() {
        requireView().findViewById<RelativeLayout>(R.id.rl_wrong_layout).visible()
        //添加Globallayout监听获取到宽度后，显示动画
        requireView().findViewById<RelativeLayout>(R.id.rl_wrong_layout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //移除Globallayout事件监听
                requireView().findViewById<RelativeLayout>(R.id.rl_wrong_layout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val width = requireView().findViewById<RelativeLayout>(R.id.rl_wrong).width
                // vValue goes 0→200→0 over 3000 ms, and only values ≤ 170 move the view by (170 −
                // value)/170 × (width − 40dp). Example: with a width of 300 px and 40dp = 120 px,
                // the range is 180 px. Value 0 gives 180 px (only 40dp visible), 85 gives 90 px,
                // and 170 gives 0. Values above 170 leave the view fully shown, and it slides back
                // out as the value returns to 0.
                vValue.duration = 3000
                vValue.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    if (value <= 170) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_wrong).translationX = (170f - value) / 170f * (width - SizeUtils.dp2px(40f))
                    }
                }
                vValue.start()
            }
        })
    }
    /**
     * Shows the plain child title from the presenter.
     */
    override fun showChildTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_child_title).text = title
        requireView().findViewById<TextView>(R.id.tv_child_title).visible()
    }

    /**
     * Replaces the child title with an icon-led notice. The image span covers index 0..1, the
     * first of the two leading spaces, so the icon takes that character and the second space
     * separates it from the text.
     */
    override fun showRandomTitle() {
        val imgSpan = CenterImageSpan(
            SkinManagerUtils.getDrawable(
                requireContext(),
                R.drawable.comment_title_righe_img
            ).apply {
                // The drawable needs explicit bounds for the span to size it; it is set to a 13dp
                // square.
                setBounds(0, 0, SizeUtils.dp2px(13f), SizeUtils.dp2px(13f))
            }, 1
        )
        val stringBuilder = SpanUtils()
            .append("  ")
            .append("错题记录会自动同步至对应章节，您可以随时前往【题库首页-错题】中按章节或年份查看")
            .create()
        stringBuilder.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // These padding and gravity changes stay on the TextView; showChildTitle does not reset
        // them.
        requireView().findViewById<TextView>(R.id.tv_child_title).setPadding(SizeUtils.dp2px(10f),SizeUtils.dp2px(8f),SizeUtils.dp2px(10f),SizeUtils.dp2px(8f))
        requireView().findViewById<TextView>(R.id.tv_child_title).text = stringBuilder

        requireView().findViewById<TextView>(R.id.tv_child_title).gravity = Gravity.START or Gravity.CENTER_VERTICAL

        requireView().findViewById<TextView>(R.id.tv_child_title).visible()
    }

    /**
     * Clicks on the collapsed summary are throttled to one per 300 ms. Each click collapses or
     * expands the app bar based on isExpanded, and the subscription is handed to addDispose.
     */
    private fun initExpandLayout(){
        addDispose(RxView.clicks(requireView().findViewById<LinearLayout>(R.id.linearlayout_all)).throttleFirst(
            300,
            TimeUnit.MILLISECONDS
        ).subscribe {
            if (isExpanded) {
                requireView().findViewById<AppBarLayout>(R.id.app_layout)?.setExpanded(false)
            } else {
                requireView().findViewById<AppBarLayout>(R.id.app_layout)?.setExpanded(true)
            }
        })

        // State changes are ignored when no selector rows exist. Expanded shows "收起" and hides the
        // summary bar. Collapsed fills the summary with setTypeText and shows it. Any other state
        // only hides it.
        requireView().findViewById<AppBarLayout>(R.id.app_layout).addOnOffsetChangedListener(object: AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                if (requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select).childCount > 0) {

                    if (state === AppBarStateChangeListener.State.EXPANDED) {
                        requireView().findViewById<TextView>(R.id.tv_type)?.text = "收起"
                        requireView().findViewById<TextView>(R.id.tv_expand_icon)?.setBackgroundResource(R.drawable.gray_up_icon)
                        requireView().findViewById<LinearLayout>(R.id.linearlayout_all).gone()
                        isExpanded = true
                    } else if (state === AppBarStateChangeListener.State.COLLAPSED) {
                        // Argument order maps year, status, video and type to radio1..radio4.
                        // numText and diffculty are not part of the summary.
                        setTypeText(yearText ?: "", wrongText ?: "", caseText ?: "", typeText ?: "")
                        requireView().findViewById<TextView>(R.id.tv_expand_icon)?.setBackgroundResource(R.drawable.arrow_down)
                        requireView().findViewById<LinearLayout>(R.id.linearlayout_all).visible()
                        isExpanded = false
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.linearlayout_all).gone()
                    }
                }
            }
        })
    }

    /**
     * Set in initSelect from the question-type bean key and reported to the presenter through
     * getSelectByQuestionType.
     */
    private var selectByQuestionType = false

    /**
     * Adds selector rows in a fixed order (year, question type, status, wrong count, video, star
     * difficulty, answer mode), each only when its condition on tab_type, wrong_type and the
     * TiKuOnLineHelper flags holds.
     */
    private fun initSelect(){
        // The year row needs tab_type "4" or "6", must not be in wrong or collect mode, and needs
        // the helper's year flags to allow it.
        if (TiKuOnLineHelper.isShowSelectYear(TiKuOnLineHelper.getCurrentAppType()) &&
            (mPresenter.tab_type == "4" || mPresenter.tab_type == "6") &&
            mPresenter.wrong_type !="wrong" && mPresenter.wrong_type !="collect" &&
            !TiKuOnLineHelper.getRandomYearOrSubSelectOne() && TiKuOnLineHelper.getHomeShowSelect(TiKuOnLineHelper.getCurrentAppType(),mPresenter.tab_key?:"")) {
            val tmpList = arrayListOf<TiKuAnswerCardSelectorLayout.AnswerCardSelector>()
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"))
            val year = TiKuOnLineHelper.getHomeSelectYear()
            // A stored year that contains "-" but does not start with it is shown as its own tab.
            // A null, empty or other value makes that tab read "自定义".
            if (!year.isNullOrEmpty() && year.contains("-") && !year.startsWith("-")) {
                tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector(year))
            } else {
                tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("自定义"))
            }
            // yearText is the label for the stored year and is also passed to addYearSelector as
            // the initially selected tab.
            if (!year.isNullOrEmpty()) {
                yearText = TiKuOnLineHelper.getYearStringByYear(year)
            }

            // Preset entries from ExampleUtil are appended, skipping the two fixed labels already
            // in the list.
            ExampleUtil.getTiKuPreparation().forEach {
                if (it != "自定义" && it != "全部") {
                    tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector(it.toString()))
                }
            }
            requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select)
                .addYearSelector(tmpList, yearText, object : TiKuAnswerCardSelectorLayout.YearSelectorCallback {
                    override fun onTabClick(answerCardSelectorList: MutableList<TiKuAnswerCardSelectorLayout.AnswerCardSelector>?,
                        position: Int, radioGroup: RadioGroup?) {
                        // Tapping the custom-year tab opens the dialog. In its callback the stored
                        // year is read again, and that label is written into the radio button,
                        // into the matching list entry, into yearText and then the list is
                        // reloaded.
                        DialogHelper.showYearSelectDialog(mActivity) {
                            radioGroup?.let {
                                (it.getChildAt(position) as RadioButton).text =
                                    TiKuOnLineHelper.getYearStringByYear(TiKuOnLineHelper.getHomeSelectYear()?:"")
                                // The size check keeps position inside the list before the entry's
                                // title is overwritten.
                                if (answerCardSelectorList != null && answerCardSelectorList.size > position) {
                                    answerCardSelectorList[position].title =
                                        TiKuOnLineHelper.getYearStringByYear(TiKuOnLineHelper.getHomeSelectYear()?:"")
                                }
                                it.check(position)
                                yearText = TiKuOnLineHelper.getYearStringByYear(TiKuOnLineHelper.getHomeSelectYear()?:"")
                                updateData()
                            }
                        }
                    }
                    // A plain year tab is saved both locally and through setHomeSelectYearStr,
                    // which onPause later compares.
                    override fun onTabSelect(title: String?) {
                        yearText = title
                        TiKuOnLineHelper.setHomeSelectYearStr(yearText)
                        updateData()
                    }
                })
        }
        // Question-type row, skipped for tab_type "2". A bean key of "questionType" turns on
        // selectByQuestionType even if no row is added.
        if (TiKuOnLineHelper.isShowSelectType(mPresenter.app_type) && mPresenter.tab_type!="2") {
            val bean = TiKuOnLineHelper.getSelectQuestionType(mPresenter.app_type)
            selectByQuestionType = bean.key == "questionType"
            if (bean.value != null && bean.value.isNotEmpty()) {
                val tmpList = arrayListOf<TiKuAnswerCardSelectorLayout.AnswerCardSelector>()
                tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"))
                bean.value.forEach {
                    if (it != "全部") {
                        tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector(TiKuOnLineHelper.getTypeNameByType(it)))
                    }
                }
                // A size above 2 means at least two real types besides "全部". For example, ["全部",
                // A] adds no row, while ["全部", A, B] does.
                if (tmpList.size > 2 && TiKuOnLineHelper.isShowSelectType(mPresenter.app_type)) {
                    requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select)
                        .addSelector(tmpList, object : TiKuAnswerCardSelectorLayout.SelectorCallback {
                            override fun onTabSelect(position: Int, title: String?) {
                                typeText = title
                                updateData()
                            }
                        })
                }
            }
        }

        // Status filter for normal cards; wrong and collect cards do not get it.
        if (mPresenter.wrong_type !="wrong" && mPresenter.wrong_type !="collect") {
            val tmpList = arrayListOf<TiKuAnswerCardSelectorLayout.AnswerCardSelector>()
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错的"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("收藏的"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("未做的"))
            requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select)
                .addSelector(tmpList, object : TiKuAnswerCardSelectorLayout.SelectorCallback {
                    override fun onTabSelect(position: Int, title: String?) {
                        wrongText = title
                        updateData()
                    }
                })
        }
        // Wrong cards instead filter by how many times a question was answered wrongly, stored in
        // numText.
        if (mPresenter.wrong_type == "wrong") {
            val tmpList = arrayListOf<TiKuAnswerCardSelectorLayout.AnswerCardSelector>()
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错1次"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错2次"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错3次及以上"))
            requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select)
                .addSelector(tmpList, object : TiKuAnswerCardSelectorLayout.SelectorCallback {
                    override fun onTabSelect(position: Int, title: String?) {
                        numText = title
                        updateData()
                    }
                })
        }
        // Video or high-frequency row. The initial caseText comes from the stored code: "0", "1"
        // and "2" map to their titles, and any other code keeps "全部".
        if (mPresenter.wrong_type !="wrong" && mPresenter.tab_type!="2" && TiKuOnLineHelper.getHomeShowSelect(TiKuOnLineHelper.getCurrentAppType(),mPresenter.tab_key?:"") && TiKuOnLineHelper.isShowSelectVod(TiKuOnLineHelper.getCurrentAppType())) {
            val tmpList = arrayListOf<TiKuAnswerCardSelectorLayout.AnswerCardSelector>()
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"))
            if (TiKuOnLineHelper.isShowSelectHigh(mPresenter.app_type)) {
                tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("高频"))
            }
            if (TiKuOnLineHelper.isShowSelectRealVod(mPresenter.app_type)) {
                tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("真题视频题集"))
            }
            if (TiKuOnLineHelper.isShowSelectCaseVod(mPresenter.app_type)) {
                tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("病例视频题集"))
            }
            if (TiKuOnLineHelper.getHomeSelectVod()=="0"){
                caseText = "真题视频题集"
            }else if (TiKuOnLineHelper.getHomeSelectVod()=="1"){
                caseText = "病例视频题集"
            }else if (TiKuOnLineHelper.getHomeSelectVod()=="2"){
                caseText = "高频"
            }
            requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select)
                .addSelector(
                    tmpList,
                    caseText,
                    object : TiKuAnswerCardSelectorLayout.SelectorCallback {
                        override fun onTabSelect(position: Int, title: String?) {
                            // The chosen title is turned back into the stored code. A title
                            // outside these four leaves the code unchanged, but caseText is still
                            // updated.
                            when(title){
                                "真题视频题集"->{
                                    TiKuOnLineHelper.setHomeSelectVod("0")
                                }
                                "病例视频题集"->{
                                    TiKuOnLineHelper.setHomeSelectVod("1")
                                }
                                "高频"->{
                                    TiKuOnLineHelper.setHomeSelectVod("2")
                                }
                                "全部"->{
                                    TiKuOnLineHelper.setHomeSelectVod("")
                                }
                            }
                            caseText = title
                            updateData()
                        }
                    })
        }
        // Cards with tab_type "2" filter by star difficulty instead; the choice is kept in
        // diffculty.
        if (mPresenter.tab_type == "2") {
            val tmpList = arrayListOf<TiKuAnswerCardSelectorLayout.AnswerCardSelector>()
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("1星"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("2星"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("3星"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("4星"))
            tmpList.add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("5星"))
            requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select)
                .addSelector(tmpList, object : TiKuAnswerCardSelectorLayout.SelectorCallback {
                    override fun onTabSelect(position: Int, title: String?) {
                        diffculty = title
                        updateData()
                    }
                })
        }
        // Answer-mode row. Setting isHaveAnswerModel here makes setTypeText append a mode name and
        // changes the navigation argument. The codes are 0 practice, 1 quick, 2 recite and 3 test,
        // while the tabs list test before recite.
        if (mPresenter.wrong_type != "wrong" && mPresenter.wrong_type != "collect" && mPresenter.tab_type != "2" && mPresenter.tab_type != "100" && mPresenter.tab_type != "104" && mPresenter.exam_type != "exam") {
            mPresenter.isHaveAnswerModel = true
            val tmpList = arrayListOf<TiKuAnswerCardSelectorLayout.AnswerCardSelector>().apply {
                add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("练习模式"))
                add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("快刷模式"))
                add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("测试模式"))
                add(TiKuAnswerCardSelectorLayout.AnswerCardSelector("背题模式"))
            }
            val model = TiKuOnLineHelper.getAnswerModel()
            requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select)
                .addSelector(
                    tmpList,
                    if (model == "1") "快刷模式" else if (model == "2") "背题模式" else if (model == "3") "测试模式" else "练习模式",
                    "model",
                    object : TiKuAnswerCardSelectorLayout.SelectorCallback {
                        override fun onTabSelect(position: Int, title: String?) {
                            val m = when (title) {
                                "背题模式" -> "2"
                                "测试模式" -> "3"
                                "快刷模式" -> "1"
                                else -> "0"
                            }
                            TiKuOnLineHelper.setAnswerModel(m)
                        }
                    })
        }
    }

    /**
     * The presenter pulls the current filters back through the getXxxText methods.
     */
    fun updateData(){
       mPresenter.updateData()
    }

    /**
     * Builds the collapsed summary. Text reads "全部" only when all four values are "全部" and there
     * is no mode row. Otherwise non-"全部" parts are joined with "-" and the mode name is added.
     * Example: year "a-b", type "全部", status "做错的", video "高频", mode "1" gives "a_b-做错的-高频-快刷模式".
     */
    private fun setTypeText(radio1:String,radio2:String,radio3:String,radio4:String){
        if (radio1 == "全部" && radio2 == "全部" && radio3 == "全部" && radio4 == "全部" && !mPresenter.isHaveAnswerModel) {
            requireView().findViewById<TextView>(R.id.tv_type)?.text = "全部"
        }else{
            // Dashes inside the year become underscores, so "-" only ever separates parts.
            var type = "${if (radio1 == "全部") "" else "${radio1.replace("-", "_")}-"}${if (radio4== "全部") "" else "$radio4-"}${getRadio2(radio1, radio2, radio3, radio4)}${
                getRadio3(radio3)
            }"
            if (mPresenter.isHaveAnswerModel && TiKuOnLineHelper.getAnswerModel() == "1") {
                type+= "快刷模式"
            }else if (mPresenter.isHaveAnswerModel && TiKuOnLineHelper.getAnswerModel() == "2") {
                type+= "背题模式"
            }else if (mPresenter.isHaveAnswerModel && TiKuOnLineHelper.getAnswerModel() == "3") {
                type+= "测试模式"
            }else if (mPresenter.isHaveAnswerModel){
                type+= "练习模式"
            }
            // Without a mode suffix the text ends with a separator, and that one trailing dash is
            // removed.
            if (type.endsWith("-")){
                type = type.substring(0,type.length-1)
            }
            requireView().findViewById<TextView>(R.id.tv_type)?.text = type
        }
    }

    /**
     * In wrong or collect mode the status shows without a dash only when the other three values
     * are "全部", and is left out otherwise. In other modes it is empty for "全部" and followed by "-"
     * otherwise.
     */
    private fun getRadio2(
        radio1: String,
        radio2: String,
        radio3: String,
        radio4: String
    ): String {
        return if ((mPresenter.wrong_type =="wrong" || mPresenter.wrong_type =="collect")
            && radio3 == "全部" && radio1 == "全部" && radio4 == "全部"
        ) {
            radio2
        } else if (mPresenter.wrong_type =="wrong" || mPresenter.wrong_type =="collect" || radio2 == "全部") {
            ""
        } else "$radio2-"
    }
    /**
     * Shortens the two video-set titles and adds the separator; "全部" contributes nothing.
     */
    private fun getRadio3(radio3: String): String {
        return if (radio3 == "全部") {
            ""
        } else if (radio3 == "真题视频题集") {
            "真题视频-"
        } else if (radio3 == "病例视频题集") {
            "病例视频-"
        } else "$radio3-"
    }

    /**
     * Used after the presenter changes items in place, so the statistics are recounted from the
     * adapter's current list.
     */
    override fun adapterNotifyDataSetChanged() {
        mAdapter?.notifyDataSetChanged()
        changeBottomStatus(mAdapter?.data?: arrayListOf())
    }

    override fun getSelectByQuestionType(): Boolean {
        return selectByQuestionType
    }

    /**
     * Review cards load from local storage; every other card asks the presenter for the remote
     * list.
     */
    override fun reloadData() {
        if (mPresenter.wrong_type=="review"){
            mPresenter.getQuestionListLocal()
        }else {
            mPresenter.getQuestionList()
        }
    }

    /**
     * Keeps both lists for item clicks, replaces the adapter data, recounts the statistics and may
     * show the daily guide.
     */
    override fun showData(data: List<QuestionBean>,material:List<MaterialsBean>?) {
        LogUtils.d("huanghai",this,"AnswerCardFragment.showData","刷新adapter")
        this.data = data
        this.material = material
        mAdapter?.setList(data)
        changeBottomStatus(data)
        showGuide()
    }

    /**
     * The presenter clears the answers only when the dialog reports confirmation.
     */
    private fun showDialog(){
        showMessageDialog(
                context?.getString(R.string.redo_tip) ?: "",
                context?.getString(R.string.cancel)?:"",
                context?.getString(R.string.clear_redo)?:"",
                R.color.red_f16e69
            ){
            if (it) {
                mPresenter.reformQuestion()
            }
        }
    }

    /**
     * Nothing is marked when tab_type or app_type is empty. For tab_type "5" the chapter test
     * compares the presenter's own chapter ids, the same for every bean, so only question_id
     * decides. Otherwise the bean's chapter_id must match as well.
     */
    override fun showQuestionRecord(record: OnlineUserAnswerCacheBean) {
        if (StringUtils.isEmpty(mPresenter.tab_type)){
            return
        }
        if (StringUtils.isEmpty(mPresenter.app_type)){
            return
        }
        var isShow = false
        mAdapter?.data?.let {
            it.forEach {bean->
                if ((if (mPresenter.tab_type == "5") mPresenter.chapter_id ==record.chapter_id && mPresenter.chapter_parent_id ==record.chapter_parent_id else bean.chapter_id==record.chapter_id) &&
                    bean.question_id ==record.question_id){
                    // Each bean's continue flag is rewritten, so marks from an earlier record are
                    // cleared.
                    bean.setContinue(true)
                    isShow = true
                }else{
                    bean.setContinue(false)
                }
            }
        }
        // The grid is redrawn only when some bean matched, so clearing old marks alone does not
        // redraw.
        if (isShow) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * A new answer only sets a flag for the presenter to act on later. A mode change refreshes the
     * mode row, and the summary text is rebuilt only while isExpanded is true.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when(selectTagEvent){
            "ADD_USER_ANSWER_SUCCESS"->{
                mPresenter.isRefreshList = true
            }
            "answer_model_change"->{
                requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select)?.notifyChangeModel()
                if (isExpanded) {
                    setTypeText(yearText ?: "", wrongText ?: "", caseText ?: "", typeText
                        ?: "")
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread. Deletions from other tabs are ignored by comparing
     * tab_key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delQuestionEvent(event: DelQuestionEvent) {
        if (event.tabKey==mPresenter.tab_key){
            mPresenter.delQuestionInSource(event.questionId)
            mPresenter.isRefreshList = true
        }
    }

    /**
     * Each getter reports a null or empty selection as "全部", so the presenter never receives an
     * empty filter.
     */
    override fun getYearText(): String {
        return if (yearText.isNullOrEmpty()) "全部" else yearText!!
    }

    override fun getTypeText(): String {
        return if (typeText.isNullOrEmpty()) "全部" else typeText!!
    }

    override fun getWrongText(): String {
        return if (wrongText.isNullOrEmpty()) "全部" else wrongText!!
    }

    override fun getNumText(): String {
        return if (numText.isNullOrEmpty()) "全部" else numText!!
    }

    override fun getCaseText(): String {
        return if (caseText.isNullOrEmpty()) "全部" else caseText!!
    }

    override fun getDifficultyText(): String {
        return if (diffculty.isNullOrEmpty()) "全部" else diffculty!!
    }

    /**
     * A question counts as right only when user_answer is non-empty and equal to answer as a
     * string. A non-empty answer that differs is wrong, and an empty one is unanswered.
     */
    private fun changeBottomStatus(list: List<QuestionBean>){
        var right = 0
        var wrong = 0
        var nullP = 0
        for (i in 0 until list.size) {
            if (list[i].user_answer.checkNotEmpty()) {
                if (list[i].answer == list[i].user_answer) {
                    right++
                } else {
                    wrong++
                }
            } else {
                nullP++
            }
        }
        // Rounded to one decimal, for example 3 right of 10 gives "30.0". An empty list gives
        // "0.0", avoiding a 0/0 division.
        val rightPercent = if (list.size > 0) String.format("%.1f", (right.toFloat() / list.size.toFloat()) * 100) else "0.0"
        requireView().findViewById<TextView>(R.id.tv_statistics).text = SpanUtils()
            .append("当前共" + list.size + "题，对" + right + "题，错" + wrong + "题，未做" + nullP + "题，正确率")
            .append("$rightPercent%")
            .setForegroundColor(resources.getColor(R.color.green_62c598))
            .create()
    }


    /**
     * Shown at most once a day: the stored date is written only in onShowed, so a day with no
     * display keeps trying. setShowCounts(3) also lets the guide library cap showings under the
     * "AnswerCard" label.
     */
    private fun showGuide() {
        if (SPUtils.getInstance().getString("guide_answer_card_pro_time") != TimeUtils.date2String(TimeUtils.getNowDate(), "yyyyMMdd")) {
            NewbieGuide.with(mActivity)
                .setLabel("AnswerCard")
                .setShowCounts(3)
                .addGuidePage(
                    GuidePage.newInstance().setLayoutRes(R.layout.guide_answer_card, R.id.rb_yes).setEverywhereCancelable(false)
                )
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        SPUtils.getInstance().put("guide_answer_card_pro_time", TimeUtils.date2String(TimeUtils.getNowDate(), "yyyyMMdd"))
                    }

                    override fun onRemoved(controller: Controller) {
                    }
                })
                .build().show()
        }
    }
    /**
     * Column count depends on the width, so the grid span is recomputed and the same adapter is
     * attached again after rotation or resize.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        requireView().findViewById<RecyclerView>(R.id.rv_answer_card)?.gridAutoFit80()
        requireView().findViewById<RecyclerView>(R.id.rv_answer_card)?.adapter = mAdapter
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Posts "CARD_SELECT_CHANGED" when the stored year or video code differs from the presenter's
     * earlier values; a null stored value counts as "".
     */
    override fun onPause() {
        super.onPause()
        if (!(mPresenter.preYearSelect == (TiKuOnLineHelper.getHomeSelectYear() ?: "") && mPresenter.preVodSelect== (TiKuOnLineHelper.getHomeSelectVod() ?: ""))) {
            EventBus.getDefault().post("CARD_SELECT_CHANGED")
        }
    }

    /**
     * One animator per fragment instance. showWrongLayout adds its update listener and starts it.
     */
    val vValue = ValueAnimator.ofInt(0, 200, 0)

    /**
     * The update listener calls requireView, which throws once the view is gone, so a running
     * animation is cancelled before the view is destroyed.
     */
    override fun onDestroyView() {
        if (vValue.isRunning) {
            vValue.cancel()
        }
        super.onDestroyView()
        // Each time the view is destroyed, this cached MMKV entry is removed.
        MMKV.defaultMMKV().removeValueForKey("sheet_material_data_1")
    }
}
