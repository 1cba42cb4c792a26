/*
 * Shows one ViewPager2 page of an online question bank as an expandable chapter tree, loaded
 * lazily and filled by SubjectPresenter through the SubjectContract.View callbacks. The arguments
 * built by newInstance are returned from getIntent, and the first time the page becomes visible it
 * calls mPresenter.getData. The presenter replies through showChapterList, showQuestionRecord,
 * showTopAD, showSchoolSearch or loadFailed. Row taps open the note list, the year intro or the
 * answer card screen, while locked rows go through UnlockHelper and requestUnlock, and
 * unlockSuccess reloads the list. EventBus events and string events trigger further reloads or
 * redraws.
 */
package com.lorlezo.module_tiku_online.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.DelQuestionEvent
import com.lorlezo.lib_model.Event.SchoolSelectEvent
import com.lorlezo.lib_model.base.fragment.LazyBaseFragmentForVp2
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.TikuExpandCompatListAdapter
import com.lorlezo.module_tiku_online.contract.SubjectContract
import com.lorlezo.module_tiku_online.presenter.SubjectPresenter
import com.wind.me.xskinloader.SkinManager
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubjectFragment : LazyBaseFragmentForVp2<String,
        SubjectContract.View,
        SubjectContract.Presenter>(), SubjectContract.View {

    /**
     * unlockHelper is created in initView. unlockItem keeps the item last passed to
     * onChapterUnlock, so the unlockListener callbacks know which item to request.
     */
    private var unlockHelper: UnlockHelper? = null
    private var unlockItem: UnlockBean? = null

    /**
     * Fetched from the activity's ViewModelStore, so it is shared with other fragments of that
     * activity. It is set only when the parent is TiKuHomeItemOnlineFragment; otherwise it stays
     * null.
     */
    private var viewModel: HomePageViewModel? = null


    companion object {
        /**
         * Null strings are stored as "" so later reads get non-null values. support_select is
         * saved under the "show_year_select" key, which initView reads into showSelect.
         */
        fun newInstance(
            position: Int,
            appId: String?,
            appType: String?,
            userId: String?,
            wrongType: String,
            title: String?,
            tabType: String?,
            tabKey: String?,
            school_is_search: Boolean,
            support_select: Boolean
        ) =
            SubjectFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                    putString("wrong_type", wrongType)
                    putString("title", title ?: "")
                    putString("tab_type", tabType ?: "")
                    putString("tab_key", tabKey ?: "")
                    putString("app_id", appId ?: "")
                    putString("app_type", appType ?: "")
                    putString("user_id", userId ?: "")
                    putBoolean("school_is_search", school_is_search)
                    putBoolean("show_year_select", support_select)
                }
            }
    }
    /**
     * Created together with the fragment; getPresenter returns this same instance on every call.
     */
    private var mPresenter = SubjectPresenter()


    override fun getPresenter(): SubjectPresenter {
        return mPresenter
    }

    /**
     * Assigned in initRecycleView during initView. Any view callback that touches it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: TikuExpandCompatListAdapter

    override fun initLayoutId(): Int {
        return R.layout.fragment_ti_ku_subject_online
    }

    override fun getIntent(): Bundle? {
        return arguments
    }

    private var position = 0
    private var showSelect = false
    /**
     * initRecycleView and addListener both dereference view!!, so this must run after the fragment
     * view exists.
     */
    override fun initView() {
        LogUtils.d("huanghai", this, "initview.")
        if (this.parentFragment is TiKuHomeItemOnlineFragment) {
            viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner)[HomePageViewModel::class.java]
        }
        arguments?.let {
            position = it.getInt("position")
            showSelect = it.getBoolean("show_year_select")
        }
        unlockHelper = UnlockHelper(mActivity)
        initRecycleView()
        addListener()
    }

    /**
     * Every resume refreshes the parent page's search and select icons for this tab.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        LogUtils.d("huanghai", this, "onFragmentResume")
        setHomeRightIcon()
    }

    override fun isUseEmptyView(): Boolean {
        return true
    }

    override fun showChapterList(chapterList: ArrayList<OnLineChapterBean>) {
        showLoadDataNetSuccess()
        mAdapter.setList(chapterList)
        // One-shot dialog. The flag is cleared before the dialog is shown, so it appears once per
        // time the flag is set, and only when the presenter type is "default".
        if (SPUtils.getInstance().getBoolean("dialog_sift_change", false) && mPresenter.type == "default") {
            SPUtils.getInstance().put("dialog_sift_change", false)
            DialogHelper.showHomeSiftChangeDialog(mActivity, false)
        }
    }

    private fun initRecycleView() {
        val rv_list = view!!.findViewById<RecyclerView>(R.id.rv_list)
        rv_list.linear()
        mAdapter = TikuExpandCompatListAdapter(arrayListOf())
        mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))
        // Both callbacks do nothing while the user is not logged in.
        mAdapter.setListener(object : OnUnlockItemClickListener {
            override fun onUnlock(position: Int, item: UnlockBean) {
                if (UserUtils.isLogin()) {
                    // Stamps the presenter's current tab key and tab type onto the item before it
                    // goes to the unlock flow.
                    item.tabKey = mPresenter.tab_key
                    item.tabType = mPresenter.tab_type
                    onChapterUnlock(position, item)
                }
            }

            override fun onItemClick(position: Int, item: Any) {
                if (UserUtils.isLogin()) {
                    onChapterItemClick(position, item)
                }
            }
        })
        rv_list.adapter(mAdapter)
    }

    private fun onChapterUnlock(position: Int, item: UnlockBean) {
        unlockItem = item
        // If unlockHelper is null, the safe-call chain stops and no dialog appears.
        unlockHelper?.init(item, null)?.listener(unlockListener)?.showUnlock()
    }

    private fun onChapterItemClick(position: Int, item: Any) {
        // For a child row the parent node's title is passed as the screen title. If the parent
        // lookup throws, the error is printed and parentBean stays null.
        var parentBean: OnLineChapterBean? = null
        try {
            val parent = mAdapter.findParentNode(position)
            parentBean = mAdapter.getItem(parent) as? OnLineChapterBean
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Unchecked cast: an item that is not an OnLineChapterBean throws ClassCastException.
        val chapterBean = item as OnLineChapterBean
        // Type "note" opens the note list with the fallback title "我的笔记". Type "default" on tab
        // "5" opens the year intro screen. Every other case opens the answer card and passes the
        // type as wrong_type. For example, a level-0 chapter A sends title "A", child_title "" and
        // chapter_level "1", while its level-1 child B sends title "A", child_title "B" and
        // chapter_level "2".
        when (mPresenter.type) {
            "note" -> {
                ARouterUtils.goToSubNoteListActivity(
                    mPresenter.tab_type,
                    chapterBean.title ?: "我的笔记",
                    "default",
                    chapterBean.chapter_id ?: "",
                    chapterBean.parent_id ?: "",
                    "",
                    mPresenter.tab_key,
                    app_id = mPresenter.app_id,
                    app_type = mPresenter.app_type,
                )
            }
            else -> {
                // Looks up the tab of type "5" for the current app type. Its value becomes
                // year_title, with "年份真题" used when no tab is found.
                val tab = TiKuOnLineHelper.getTabByType(TiKuOnLineHelper.getCurrentAppType(), "5")
                if (mPresenter.type == "default" && mPresenter.tab_type == "5") {
                    val tab_name = tab?.value ?: "年份真题"
                    ARouter.getInstance()
                        .build("/online/TiKuOnlineYearIntroActivity")
                        .withString("title", if (chapterBean.level == 0) chapterBean.title else parentBean?.title)
                        .withString("child_title", if (chapterBean.level == 0) "" else chapterBean.title)
                        .withString("chapter_id", chapterBean.chapter_id)
                        .withString("year_title", tab_name)
                        .withString("chapter_parent_id", chapterBean.parent_id)
                        .withString("tab_type", mPresenter.tab_type)
                        .withString("tab_key", mPresenter.tab_key)
                        .withString("chapter_level", (chapterBean.level + 1).toString())
                        .navigation()
                } else {
                    val tab_name = tab?.value ?: "年份真题"
                    ARouter.getInstance()
                        .build("/online/TiKuOnlineAnswerCardActivity")
                        .withString("title", if (chapterBean.level == 0) chapterBean.title else parentBean?.title)
                        .withString("child_title", if (chapterBean.level == 0) "" else chapterBean.title)
                        .withString("year_title", tab_name)
                        .withString("chapter_id", chapterBean.chapter_id)
                        .withString("chapter_parent_id", chapterBean.parent_id)
                        .withString("tab_type", mPresenter.tab_type)
                        .withString("tab_key", mPresenter.tab_key)
                        .withString("wrong_type", mPresenter.type)
                        .withString("exam_type", "default")
                        .withString("chapter_level", (chapterBean.level + 1).toString())
                        .navigation()
                }
            }
        }
    }

    /**
     * A market success requests the unlock with "40" and a share success with "1". A market
     * failure does nothing, and nothing happens when unlockItem is null.
     */
    var unlockListener: UnlockHelper.Callback = object : UnlockHelper.Callback {
        override fun onMarketSuccess() {
            unlockItem?.let {
                mPresenter.requestUnlock("40", it)
            }
        }

        override fun onShareSuccess() {
            unlockItem?.let {
                mPresenter.requestUnlock("1", it)
            }
        }

        override fun onMarketFailed() {
        }
    }

    /**
     * The first data load waits for first visibility rather than initView, so pages that are never
     * shown never request data.
     */
    override fun onFragmentFirstVisible() {
        LogUtils.d("huanghai", this, "SubjectFragment.onFragmentFirstVisible")
        super.onFragmentFirstVisible()
        mPresenter.getData()
    }

    /**
     * Reloads the whole list so the unlocked state comes back through showChapterList.
     */
    override fun unlockSuccess() {
        mPresenter.getData()
    }

    override fun showQuestionRecord(record: OnlineUserAnswerCacheBean) {
        try {
            // The record is stored per tab type and app type. A failure here is printed and
            // ignored, so the tree is still marked below.
            UserUtils.setChapterRecord(mPresenter.tab_type, mPresenter.app_type, record)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val nodes = mAdapter.data
        // The tree is only marked when chapter_id is non-empty. notifyDataSetChanged then redraws
        // every row.
        if (!StringUtils.isEmpty(record.chapter_id)) {
            TiKuOnLineHelper.setRecordRecursive(nodes, record.chapter_id ?: "", record.chapter_parent_id ?: "", mPresenter.tab_type)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun loadFailed() {
        // The retry action on the error view calls getData again.
        showLoadDataNetError { mPresenter.getData() }
    }


    override fun showTopAD(adImgUrl: String) {
        // Makes the banner visible, then has Glide load the URL into the same ImageView.
        view!!.findViewById<ImageView>(R.id.topAdImg).visibility = View.VISIBLE
        Glide.with(mActivity).load(adImgUrl).into(view!!.findViewById<ImageView>(R.id.topAdImg))
    }

    override fun setListEmptyView(style: Int) {
        // Style 1 shows the school empty view; any other value shows the logo empty view.
        if (style == 1) {
            mAdapter.setEmptyView(showSchoolNullDataView())
        } else {
            mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))
        }
    }

    override fun showSchoolSearch(schoolName: String, tabKey: String) {
        view!!.findViewById<LinearLayout>(R.id.schoolSearchLayout).visibility = View.VISIBLE
        // throttleFirst ignores further clicks within 300 ms of an accepted one, and accepted
        // clicks open school selection.
        RxView.clicks(view!!.findViewById<LinearLayout>(R.id.schoolSearchLayout)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(Consumer {
            mPresenter.goToSchoolSelect()
        })
        // The trimmed name "全国院校" gets the grey unselected style; any other name gets the blue
        // selected style.
        if ("全国院校" == schoolName.trim()) {
            SkinManager.get().setTextViewColor(view!!.findViewById<TextView>(R.id.school_name), R.color.gray_656565)
            SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.school_name), R.drawable.retest_unselect_bg)
        } else {
            SkinManager.get().setTextViewColor(view!!.findViewById<TextView>(R.id.school_name), R.color.blue_3982f7)
            SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.school_name), R.drawable.retest_selected_bg)
        }
        view!!.findViewById<TextView>(R.id.school_name).text = schoolName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun schoolSelectEvent(event: SchoolSelectEvent) {
        // Only reacts when the event's tab key matches this page. It shows a waiting dialog, then
        // reloads.
        if (event.tabKey == mPresenter.tab_key) {
            showWaitDialog("正在为您筛选此院校的题目")
            mPresenter.getData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delQuestionEvent(event: DelQuestionEvent) {
        // Resets the base class's first-visible state, but only for the matching tab.
        if (event.tabKey == mPresenter.tab_key) {
            resetFirstVisible()
        }
    }

    /**
     * Called after postEventResume; reloads the data.
     */
    override fun onEventResume() {
        mPresenter.getData()
    }


    override fun receiveEvent(selectTagEvent: String) {
        // "update_note_list" posts an event resume when wrong_type is "note" or "wrong".
        // "night_mode_change" redraws all rows to pick up the new colours.
        if (mPresenter.wrong_type == "note" && selectTagEvent == "update_note_list") {
            postEventResume()
        } else if (mPresenter.wrong_type == "wrong" && selectTagEvent == "update_note_list") {
            postEventResume()
        }
        if (selectTagEvent == "night_mode_change") {
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun addListener() {

        // Tapping the banner starts the unlock flow for the first row, stamped with the current
        // tab. The tap is ignored if that row is not an OnLineChapterBean.
        view!!.findViewById<ImageView>(R.id.topAdImg).clickWithTrigger {
            val data = mAdapter.getItem(0) as? OnLineChapterBean
            if (data != null) {
                data.tabKey = mPresenter.tab_key
                data.tabType = mPresenter.tab_type
                onChapterUnlock(0, data)
            }
        }
    }

    // Tab types "1", "2" and "3" hide the search and select icons of the parent page
    private fun setHomeRightIcon() {
        // Icons are only changed when wrong_type is "default". On tabs other than 1, 2 and 3, the
        // search icon is shown, and the select icon is shown only if show_year_select was true.
        if ("default" == mPresenter.wrong_type) {
            if ("2" == mPresenter.tab_type || "1" == mPresenter.tab_type || "3" == mPresenter.tab_type) {
                (parentFragment as TiKuHomeItemOnlineFragment).setSearchIcon(false)
                (parentFragment as TiKuHomeItemOnlineFragment).setSelectIcon(false)
            } else {
                (parentFragment as TiKuHomeItemOnlineFragment).setSearchIcon(true)
                (parentFragment as TiKuHomeItemOnlineFragment).setSelectIcon(showSelect)
            }
        }
    }
}
