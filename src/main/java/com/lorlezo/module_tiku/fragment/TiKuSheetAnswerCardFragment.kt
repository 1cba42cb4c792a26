/*
 * Shows a grid answer card for a question sheet, with a statistics line and filter selectors that
 * narrow the grid. Questions come either from a JSON list cached in MMKV, which sets useLocalList,
 * or from the presenter, which calls back updateDataView or updateView. initView reads the
 * arguments and the cache, and initData then picks one of these two paths. receiveEvent runs
 * initData again after answer records change. questionList, selectList and sourceQuestionList are
 * shared by the filters, the item click and the clear dialog, and onDestroyView removes the cached
 * keys.
 */
package com.lorlezo.module_tiku.fragment

import android.content.Intent
import android.content.res.Configuration
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.DelQuestionEvent
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.gridAutoFit80
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.listener.AppBarStateChangeListener
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.AntiShake
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.TiKuAnswerCardSelectorLayout
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.TiKuSheetAnswerCardActivity
import com.lorlezo.module_tiku.adapter.TiKuSheetAnswerCardAdapter
import com.lorlezo.module_tiku.contract.TiKuSheetAnswerCardContract
import com.lorlezo.module_tiku.presenter.TiKuSheetAnswerCardPresenter
import com.tencent.mmkv.MMKV

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 练习题 答题卡页面
 */
class TiKuSheetAnswerCardFragment : BasePresenterFragment<String, TiKuSheetAnswerCardContract.View, TiKuSheetAnswerCardContract.Presenter>(),
        TiKuSheetAnswerCardContract.View{

    /**
     * Passed unchanged to clearAnswerRecord when the user confirms clearing.
     */
    private var type = 0
    private var chapter_id: String? = null
    private var chapter_parent_id: String? = null
    private var sheet_id: String? = null
    private var title: String? = null
    private var wrong_type: String? = null
    private var sheet_category: String? = null
    private var sheet_type_id: String? = null
    /**
     * Returned from getPresenter so the base fragment can attach this view to it; its results
     * arrive through updateDataView and updateView.
     */
    private val mPresenter = TiKuSheetAnswerCardPresenter()
    private val adapter = TiKuSheetAnswerCardAdapter()
    private var child_title = ""
    private var questionList: MutableList<OnlineQuestionBean> = ArrayList()//全部试题
    private var selectList: MutableList<OnlineQuestionBean> = ArrayList()//当前展示试题
    /**
     * Mirrors the app bar state set by the offset listener in initExpandLayout; a tap on the
     * collapsed bar reads it to decide whether to expand or collapse.
     */
    private var isExpanded = true
    /**
     * Label shown in the collapsed bar: wrongText when useLocalList is true, hardText otherwise.
     */
    private var wrongText = "全部"
    private var hardText = "全部"
    private var test_type = "0"
    /**
     * True only when the cached list decoded to at least one question; initData then shows that
     * list and never calls the presenter.
     */
    private var useLocalList = false
    /**
     * Unfiltered copy that updateDataReview rebuilds questionList from; null until filled from the
     * cache or, when tabType is "8", from updateDataView.
     */
    private var sourceQuestionList: MutableList<OnlineQuestionBean>? = null
    /**
     * Set by delQuestionEvent and consumed once in onResume, so the grid is redrawn when the page
     * returns to the foreground.
     */
    private var isRefreshList = false
    private var tabType = "100"
    private var tabKey = "sheet"
    private var appId = "";
    private var appType = "";
    private var material:List<MaterialsBean>?=null
    /**
     * Blocks item clicks that come within 1000 ms of the previous one.
     */
    val anti = AntiShake()
    override fun getPresenter(): IPresenter<TiKuSheetAnswerCardContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_sheet_answer_card_2
    }

    /**
     * Arguments keep their defaults when the bundle is null; app_id and app_type are read outside
     * the null check and go through detailAppId and detailAppType.
     */
    override fun initView() {
        val bundle = arguments
        if (bundle != null) {
            title = bundle.getString("title")
            child_title = bundle.getString("child_title", "")
            chapter_id = bundle.getString("chapter_id")
            sheet_id = bundle.getString("sheet_id")
            type = bundle.getInt("type", 0)
            chapter_parent_id = bundle.getString("chapter_parent_id")
            sheet_type_id = bundle.getString("sheet_type")
            wrong_type = bundle.getString("wrong_type", "default")
            sheet_category = bundle.getString("sheet_category", "default")
            test_type = bundle.getString("test_type", "0")
            tabType = bundle.getString("tab_type", "100")
            tabKey = bundle.getString("tab_key", "sheet")
        }
        appId = detailAppId(arguments?.getString("app_id"))
        appType = detailAppType(arguments?.getString("app_type"))
        // A decode or parse failure is swallowed, and a null parse result becomes an empty list,
        // so questionList is never null after this block.
        var mmkv = MMKV.defaultMMKV();
        var key = "sheet_question_data_1"
        if(!StringUtils.isEmpty(key)){
            try {
                var s =  mmkv.decodeString(key)
                questionList = GsonUtils.fromJson<MutableList<OnlineQuestionBean>>(s,GsonUtils.getListType(OnlineQuestionBean::class.java)) ?: ArrayList()
            } catch (e: Exception) {
            }
        }
        // The cached list is copied into sourceQuestionList so that later filters, which clear
        // questionList in place, can rebuild it.
        if (questionList!=null && questionList.size > 0) {
            sourceQuestionList= mutableListOf()
            sourceQuestionList?.addAll(questionList)
            useLocalList = true
        }


        var mmkv1 = MMKV.defaultMMKV();
        var key1 = "sheet_material_data_1"
        if(!StringUtils.isEmpty(key1)){
            try {
                var s =  mmkv1.decodeString(key1)
                // material stays null if the key is absent or parsing fails; it is handed to
                // QuestionConstants as it is on item click.
                material = GsonUtils.fromJson(s,GsonUtils.getListType(MaterialsBean::class.java))
            } catch (e: Exception) {

            }
        }
        (mActivity as TiKuSheetAnswerCardActivity).setDefaultTitle(if (StringUtils.isTrimEmpty(title)) requireContext().getString(R.string.answer_card) else title !!)
        // The subtitle view is shown only when child_title is present.
        if (checkNotEmpty(child_title)) {
            requireView().findViewById<TextView>(R.id.tv_child_title).text = child_title
            visible(requireView().findViewById<TextView>(R.id.tv_child_title))
        }
        // No right-hand action in review mode; otherwise the text is "清除" only when sheet_type_id
        // is "80" and test_type is not "0", and "重做" in every other case.
        if ("review" != wrong_type) {
            (mActivity as TiKuSheetAnswerCardActivity).setDefaultRightText(if ("80" == sheet_type_id) if ("0" == test_type) "重做" else "清除" else "重做", R.color.black_333333, Consumer {
                // The confirm dialog opens only when there is at least one question to clear.
                if(questionList.size>0){
                    showDialog()
                }
            })
        }
        initRecycler()
        // The collapsible filter bar is wired only when a selector will be shown: the star
        // selector for "80" or the status selector for the cached list.
        if ("80" == sheet_type_id || useLocalList) {
            initExpandLayout()
        }
    }

    /**
     * Runs on first load and again from receiveEvent, so each refresh goes back through the
     * presenter unless the cached list is in use.
     */
    override fun initData() {
        if (!useLocalList) {
            if ("80" == sheet_type_id) {
                // initTestSelect clears the selector before adding options, so repeated calls
                // rebuild the star options instead of stacking them.
                initTestSelect()
                when (test_type) {
                    "0" -> test_type.equals("0")
                    "1" -> test_type.equals("1")
                    "2" -> test_type.equals("2")
                    else -> {
                    }
                }
            } else {
                // The status selector is used only when tabType is "8"; any other tab hides the
                // top layout and collapses the app bar.
                if ("8" == tabType) {
                    initSelect()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.topLayout).visibility=View.GONE
                    requireView().findViewById<AppBarLayout>(R.id.app_layout)?.setExpanded(false)
                }
            }
            // The loaded list comes back asynchronously through updateDataView.
            mPresenter.updateData()
        }else{
            // Cached path: the adapter gets the questionList object itself, which updateDataReview
            // later filters in place.
            initSelect()
            adapter?.setNewData(questionList)!!
            changeBottomStatus(questionList)
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws only after delQuestionEvent removed an item while the fragment was away.
        if (isRefreshList) {
            adapter?.notifyDataSetChanged()!!
            isRefreshList = false
            changeBottomStatus(questionList)
        }
    }

    /**
     * Options are shown in the order all, answered wrong, unanswered; updateDataReview receives
     * their positions 0, 1 and 2.
     */
    private fun initSelect() {
        requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select).visibility=View.VISIBLE
        val list = mutableListOf(
                TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"),
                TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错的"),
                TiKuAnswerCardSelectorLayout.AnswerCardSelector("未做的")
        )
        requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select).addSelector(list) { position, text ->
            wrongText = text
            LogUtils.e("superman",TimeUtil.currentTimeMillis());
            updateDataReview(position)
            LogUtils.e("superman",TimeUtil.currentTimeMillis());
        }
    }

    /**
     * throttleFirst ignores taps for 300 ms after one is handled; the subscription is registered
     * through addDispose.
     */
    private fun initExpandLayout() {
        addDispose(
                RxView.clicks(requireView().findViewById<LinearLayout>(R.id.linearlayout_all)).throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(Consumer {
                            if (isExpanded) {
                                requireView().findViewById<AppBarLayout>(R.id.app_layout)?.setExpanded(false)
                            } else {
                                requireView().findViewById<AppBarLayout>(R.id.app_layout)?.setExpanded(true)
                            }
                        }))
        requireView().findViewById<AppBarLayout>(R.id.app_layout).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Expanded shows "收起" with an up arrow and hides the collapsed bar; collapsed
                // shows the current filter label; any in-between state hides the bar.
                if (state == State.EXPANDED) {
                    requireView().findViewById<TextView>(R.id.tv_type)?.text="收起"
                    requireView().findViewById<TextView>(R.id.tv_expand_icon)?.setBackgroundResource(R.drawable.gray_up_icon)
                    gone(requireView().findViewById<LinearLayout>(R.id.linearlayout_all))
                    isExpanded = true
                } else if (state == State.COLLAPSED) {
                    if (useLocalList) {
                        requireView().findViewById<TextView>(R.id.tv_type)?.text=wrongText
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_type)?.text=hardText
                    }
                    requireView().findViewById<TextView>(R.id.tv_expand_icon)?.setBackgroundResource(R.drawable.arrow_down)
                    visible(requireView().findViewById<LinearLayout>(R.id.linearlayout_all))
                    isExpanded = false
                } else {
                    gone(requireView().findViewById<LinearLayout>(R.id.linearlayout_all))
                }
            }
        })
    }

    /**
     * Option positions line up with difficulty: position 3 is "3星" and matches items whose
     * difficulty is "3".
     */
    private fun initTestSelect() {
        requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select).clear()
        requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select).visibility=View.VISIBLE
        val list = mutableListOf(
                TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"),
                TiKuAnswerCardSelectorLayout.AnswerCardSelector("1星"),
                TiKuAnswerCardSelectorLayout.AnswerCardSelector("2星"),
                TiKuAnswerCardSelectorLayout.AnswerCardSelector("3星"),
                TiKuAnswerCardSelectorLayout.AnswerCardSelector("4星"),
                TiKuAnswerCardSelectorLayout.AnswerCardSelector("5星")
        )
        requireView().findViewById<TiKuAnswerCardSelectorLayout>(R.id.select).addSelector(list) { position, text ->
            hardText = text
            updateTestData(position)
        }
    }

    /**
     * Example: 10 questions, 4 with difficulty "3"; pos 3 leaves 4 in selectList, the adapter gets
     * 5 with the type "120" item appended, and the statistics still count 4 because
     * changeBottomStatus skips type "120".
     */
    private fun updateTestData(pos: Int) {
        LogUtils.d("huanghai", this, "TiKuSheetAnswerCardFragment.updateTestData", "pos", pos)
        // Filtering builds a new list, so questionList keeps every question for later selections.
        if (pos != 0) {
            val list = questionList?.filter { item -> item.difficulty == pos.toString() }?.toMutableList()
            if (list?.isNotEmpty()!!) {
                selectList?.clear()
                selectList?.addAll(list)
                list.add(TransUtils.createEmptyOnlineQuestionBeanByType("120"))
                adapter?.setNewData(list)
                changeBottomStatus(list)
            } else {
                selectList?.clear()
                adapter?.setNewData(mutableListOf())
                changeBottomStatus(mutableListOf())
            }
        } else {
            // questionList ends with the type "120" item that updateDataView appended, so dropping
            // the last element leaves selectList with only real questions; clearing then acts on
            // exactly these.
            if(questionList!=null){
                selectList?.clear()
                selectList?.addAll(questionList)
                if(selectList.size>1){
                    selectList.removeAt(selectList.size-1)
                }
                adapter?.setNewData(questionList)
                changeBottomStatus(questionList)
            }
        }
    }

    /**
     * The adapter was handed this same questionList object, so clearing and refilling it in place
     * and then notifying is enough to redraw the grid. Example: source of correct A, wrong B and
     * unanswered C gives [B] for position 1 and [C] for position 2. With sourceQuestionList null,
     * each branch leaves the list empty.
     */
    private fun updateDataReview(pos: Int) {
        when(pos){
            0 -> {
                //将一开始的全部数据添加进数组中
                questionList?.clear()
                sourceQuestionList?.let { questionList.addAll(it) }
            }
            1->{
                questionList?.clear()
                // Wrong means a non-empty user_answer that differs from answer; unanswered items
                // are left out.
                sourceQuestionList?.let { source -> questionList.addAll(source.filter { item -> item.answer != item.user_answer && !(item.user_answer == null || item.user_answer == "") }.toMutableList()) }
            }
            2->{
                questionList?.clear()
                sourceQuestionList?.let { source -> questionList.addAll(source.filter { item -> checkEmpty(item.user_answer) }.toMutableList()) }
            }
        }
        adapter?.notifyDataSetChanged()
        changeBottomStatus(questionList)
    }

    /**
     * For "80", test_type "0" asks to redo, "1" warns that the questions leave the review list,
     * and any other value warns that they leave the learned list.
     */
    private fun showDialog() {
        val msg:String;
        val confirmText:String;

        if ("80" == sheet_type_id) {
            when(test_type){
                "0"->{
                    msg = " 重做将会清空当前页面答题记录，您确定吗？"
                    confirmText = "清空重做"
                }
                "1"->{
                    msg = "清空会将当前题目移出“需复习”列表，并清除答题记录，您确定吗？"
                    confirmText = "清空"
                }
                else->{
                    msg = "清空会将当前题目移出“已学会”列表，并清除答题记录，您确定吗？"
                    confirmText = "清空"
                }
            }
        }else{
            msg = "重做将会清空当前页面答题记录，您确定吗？"
            confirmText = "清空重做"
        }
        DialogHelper.showDialog(
                mActivity,
                msg,
                "取消",
                confirmText,
                true,
                R.color.color_F16E69) { isConfirm ->
            if (isConfirm) {
                // The waiting dialog stays up until the presenter calls updateDataView or
                // updateView, which both call hideDialog.
                showWaitDialog("加载中")
                // chapter_id and chapter_parent_id must have come in the arguments, since the
                // non-null assertions throw otherwise. The "80" case passes the filtered
                // selectList, without the type "120" item.
                mPresenter.clearAnswerRecord(type, chapter_id!!, chapter_parent_id!!, if ("80" == sheet_type_id) selectList else questionList)
            }
        }
    }

    /**
     * gridAutoFit80 sets the grid layout before the adapter is attached; onConfigurationChanged
     * repeats both steps.
     */
    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.rv_answer_card).gridAutoFit80()
        requireView().findViewById<RecyclerView>(R.id.rv_answer_card).adapter = adapter
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (anti.check(this@TiKuSheetAnswerCardFragment, 1000L)) return
                questionList?.let { it ->
                    var list = it
                    // For "80" the adapter holds a filtered list, so that list is published
                    // instead of questionList, and the clicked position then indexes the same
                    // items the user sees.
                    if ("80" == sheet_type_id) {
                        list = adapter.data as? MutableList<OnlineQuestionBean> ?: return
                    }
                    // The detail page reads the questions and materials from QuestionConstants, so
                    // both are set before navigating.
                    QuestionConstants.setQuestionList(TransUtils.getTransQuestionList(
                        appType,
                        appId,
                        UserUtils.Static.getUserIDByAppId(appId),
                         tab_key = if ("80" == sheet_type_id) "" else "sheet",//题单
                        tab_type = "100",
                        list
                    ))
                    QuestionConstants.setMaterial(material)
                    // The sheet_id goes to the detail route as its chapter_id.
                    ARouterUtils.getDetailRoute(
                            title = title,
                            child_title = child_title,
                            app_id = appId,
                            app_type = appType,
                            position = position,
                            chapter_id = sheet_id,
                            chapter_parent_id = chapter_parent_id,
                            sheet_category = sheet_category?:"",
                            exam_type = sheet_type_id?:"",
                            tab_type = tabType,
                            tab_key = tabKey,
                            wrong_type = wrong_type,
                            sheet_type_id = sheet_type_id?:"",
                            haveAnswerModel = true
                    ).navigation()
                }
            }
        })
        // The empty view appears when the list is empty; the footer stays below the grid.
        adapter?.let {
            it.setEmptyView(showNullDataView())
            it.addFooterView(LayoutInflater.from(context).inflate(R.layout.footer_no_more_data, null))
        }
    }

    /**
     * questionList becomes this same list object, so appending the type "120" item below also
     * appends it to questionList, while selectList, filled before that, does not get it.
     */
    override fun updateDataView(list: MutableList<OnlineQuestionBean>) {
        hideDialog()
        questionList = list
        // selectList is cleared and refilled here, so each reload through receiveEvent replaces
        // the old questions with the new ones.
        selectList.clear()
        selectList.addAll(questionList!!)
        // Only tabType "8" keeps an unfiltered snapshot, because only that tab shows the status
        // selector.
        if ("8" == tabType) {
            sourceQuestionList= mutableListOf()
            sourceQuestionList?.addAll(questionList)
        }
        // The extra item is added only for "80" and only to a non-empty list, so an empty result
        // still shows the empty view.
        if (list.size > 0 && "80" == sheet_type_id) {
            list.add(TransUtils.createEmptyOnlineQuestionBeanByType("120"))
        }
        adapter?.setNewData(list)!!
        changeBottomStatus(list)
    }

    /**
     * Redisplays questionList for sheets other than "80"; for "80" it only closes the waiting
     * dialog.
     */
    override fun updateView() {
        hideDialog()
        if ("80" != sheet_type_id) {
            adapter?.setNewData(questionList)!!
            changeBottomStatus(questionList)
        }
    }

    override fun getIntent(): Intent {
        // Gives the presenter the host activity's intent.
        return mActivity.intent
    }

    override fun receiveEvent(selectTagEvent: String) {
        LogUtils.d("huanghai", this, "TiKuSheetAnswerCardFragment.receiveEvent", "题单答题卡收到消息", selectTagEvent)
        // Any of these three tags reloads the page through initData; other tags are ignored.
        if (selectTagEvent == "sheet_clear_answer_record" ||
                selectTagEvent == "sheet_delete_wrong_question_success" ||
                selectTagEvent == "ADD_USER_ANSWER_SUCCESS") {
            initData()
        }
    }

    /**
     * Column count is recomputed for the new screen size and the adapter is attached again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (requireView().findViewById<RecyclerView>(R.id.rv_answer_card) != null) {
            requireView().findViewById<RecyclerView>(R.id.rv_answer_card).gridAutoFit80()
        }
        if (requireView().findViewById<RecyclerView>(R.id.rv_answer_card) != null) {
            requireView().findViewById<RecyclerView>(R.id.rv_answer_card).adapter = adapter
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delQuestionEvent(event: DelQuestionEvent) {
        // Removes the first question with a matching id from questionList and stops iterating at
        // once; sourceQuestionList is not changed.
        if (event.questionId != null) {
            questionList?.let {
                for(index in it){
                    if(index.question_id == event.questionId){
                        it.remove(index)
                        // The redraw waits for onResume; no adapter call is made here.
                        isRefreshList=true
                        return@let
                    }
                }

            }
        }
    }

    /**
     * Counting runs on the io scheduler and the text is set on the main thread; an error is
     * dropped and leaves the old text. Type "120" items never count. Example: 3 right, 1 wrong, 1
     * unanswered gives total 5 and 3 / 5 × 100 = "60.0%"; with total 0 the rate is "0.0".
     */
    private fun changeBottomStatus(questions:MutableList<OnlineQuestionBean>){
        val disposable = Observable.create(ObservableOnSubscribe<SpannableStringBuilder> { emitter ->
            val right = questions.filter { item -> "120" != item.type && checkNotEmpty(item.user_answer)&&item.answer == item.user_answer }.toMutableList().size
            val wrong = questions.filter { item -> "120" != item.type && checkNotEmpty(item.user_answer)&&item.answer != item.user_answer }.toMutableList().size
            val empty = questions.filter { item -> "120" != item.type && !checkNotEmpty(item.user_answer) }.toMutableList().size
            val total = right + wrong + empty
            val percent = if (total > 0) {
                String.format("%.1f", right / total.toFloat() * 100)
            } else {
                "0.0"
            }
            emitter.onNext(
                    SpanUtils()
                            .append("当前共" + total + "题，对" + right + "题，错" + wrong + "题，未做" + empty + "题，正确率")
                            .append("$percent%")
                            .setForegroundColor(resources.getColor(R.color.green_62c598))
                            .create()
            )
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<SpannableStringBuilder> {
                    requireView().findViewById<TextView>(R.id.tv_statistics)?.text = it
                }, Consumer<Throwable> {})
        addDispose(disposable)
    }

    /**
     * Removing both keys means the next opening finds no cache and loads through the presenter,
     * unless another screen writes the keys again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MMKV.defaultMMKV().removeValueForKey("sheet_question_data_1")
        MMKV.defaultMMKV().removeValueForKey("sheet_material_data_1")
    }
}
