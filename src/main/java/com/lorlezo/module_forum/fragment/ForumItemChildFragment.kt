/*
 * Shows one page of forum posts inside a view pager: a pull-to-refresh list with load-more, an
 * optional purchase header, and a locked layout with activate and buy buttons. The fragment hands
 * its arguments bundle to ForumItemChildPresenter and drives it from refresh, load-more, click and
 * event callbacks. The presenter answers through the ForumItemChildContract.View methods
 * overridden here. Scroll distance is kept in the presenter and turned into search-bar and
 * back-to-top flags. Those flags are posted to an activity-scoped ForumViewModel. The field mark
 * carries the tapped item position from a click to the later asynchronous delete result.
 */
package com.lorlezo.module_forum.fragment

import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.lib_model.adapter.ForumMutiItemAdapter
import com.lorlezo.lib_model.adapter.OnlineReportTagAdapter
import com.lorlezo.lib_model.base.fragment.LazyBaseFragmentForVp2
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.extensions.waitMillsUI
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.lib_model.widget.layout.XUIRelativeLayout
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.presenter.ForumItemChildPresenter
import com.lorlezo.module_forum.viewmodel.ForumViewModel
import com.lorlezo.module_my.contract.ForumItemChildContract
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_forum_item_list.*
import kotlinx.android.synthetic.main.header_forum_item_buy.view.*

import java.lang.ref.WeakReference

class ForumItemChildFragment :
    LazyBaseFragmentForVp2<String, ForumItemChildContract.View, ForumItemChildContract.Presenter>(),
    ForumItemChildContract.View {

    override fun getPresenter(): IPresenter<ForumItemChildContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_forum_item_list
    }

    /**
     * The presenter, view model and screen height are set before super.initView(), so they are
     * ready for anything the base call starts. addListener must follow initRecyclerView because it
     * registers on mAdapter; if mAdapter were still null, its safe calls would silently register
     * nothing.
     */
    override fun initView() {
        mPresenter.setBundle(arguments)
        // The view model is scoped to the activity, so every fragment in that activity shares the
        // same LiveData for the search bar, back-to-top button and attention button.
        forumViewModel = ViewModelProvider(mActivity).get(ForumViewModel::class.java)
        screenHeight = ScreenUtils.getScreenHeight()
        super.initView()
        // RecyclerScroll passes scroll events on to onRecyclerScrolled. This lateinit field must
        // be set before addListener registers it on the list.
        mRecyclerScrollLis = RecyclerScroll(this)
        initRecyclerView()
        addListener()
    }

    private fun initRecyclerView() {
        mAdapter = ForumMutiItemAdapter(ArrayList())
        // The adapter is in topic-detail mode only when a non-empty "topic_id" argument was
        // supplied, as getInstance stores it.
        mAdapter?.setIsTopicDetail(arguments?.getString("topic_id").checkNotEmpty())
        val mLinearLayoutManager = LinearLayoutManager(mActivity)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view?.layoutManager = mLinearLayoutManager
        recycler_view?.adapter = mAdapter
        // The adapter gets the presenter's keyword here; showRefreshData and changeKeyword copy it
        // again later.
        mAdapter?.keyword = mPresenter.keyword
        recycler_view?.setNestedScrollingEnabled(true)
        mAdapter?.setEmptyView(showNullDataView())
        // Comment taps work only for logged-in users; otherwise nothing happens. The tapped
        // position is saved in mark, and the detail screen opens with is_go_comment set to true.
        mAdapter?.setCommentClick { item, position ->
            if (UserUtils.isLogin()) {
                mark = position
                ARouter.getInstance().build("/module_forum/ForumItemDetailsActivity")
                    .withString("circle_id", item.id)
                    .withBoolean("is_go_comment", true)
                    .navigation()
            }
        }
    }

    /**
     * The first load goes through the presenter's onFragmentResume. The error view in showDataFail
     * retries by calling this method again.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        mPresenter.onFragmentResume()
    }

    /**
     * The presenter is created with the fragment, so getPresenter can return it before initView
     * runs.
     */
    var mPresenter: ForumItemChildPresenter = ForumItemChildPresenter()
    private var forumViewModel: ForumViewModel? = null

    private fun addListener() {
        smart_refresh?.setOnRefreshListener {
            // Pull-to-refresh calls checkIsUnlock(false) instead of fetching directly. Load-more
            // asks getForumItemList(true) for the next page.
            mPresenter.checkIsUnlock(false)
        }
        smart_refresh?.setOnLoadMoreListener { mPresenter.getForumItemList(true) }
        // The cast assumes every data item is a ForumItemDetailBean. Logged-out taps do nothing.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            if (UserUtils.isLogin()) {
                mark = position
                ARouter.getInstance().build("/module_forum/ForumItemDetailsActivity")
                    .withString(
                        "circle_id",
                        (adapter.getItem(position) as ForumItemDetailBean).id
                    )
                    .navigation()
            }
        }
        mAdapter?.setCircleItemCallBack(object : ForumMutiItemAdapter.CircleItemCallBack {
            override fun onAvatarClick(item: ForumItemDetailBean, authorId: String) {
                if (UserUtils.isLogin()) {
                    // The avatar opens the author's home page on the circle tab. A null current
                    // app id or app type is sent as an empty string.
                    ARouter.getInstance()
                        .build("/module_forum/PersonalHomePageActivity")
                        .withString("to_user_id", item.big_user_id)
                        .withString("circle_id", item.id)
                        .withString("program_key", "circle")
                        .withString("app_id", TiKuOnLineHelper.getCurrentAppId() ?: "")
                        .withString("app_type", TiKuOnLineHelper.getCurrentAppType() ?: "")
                        .withString("tab_key", "circle")
                        .navigation()
                }
            }

            override fun onToupiaoOptionSelect(text: String, position: Int) {

            }

            override fun onDeleteClick(circleId: String, position: Int) {
                // This converts the adapter position to a data index, because showDataDelCircle
                // removes by data index and adds the header count back when notifying. Example:
                // with one header, tapping adapter position 3 gives mark 2, removes data[2] and
                // calls notifyItemRemoved(3).
                mark = position - (mAdapter?.headerLayoutCount ?: 0)
                showDeleteDialog(circleId)
            }

            override fun onDiggClick(
                circleId: String,
                position: Int,
                lis: ForumMutiItemAdapter.OnDiggClickLis
            ) {
                itemOnClickIcon(circleId, position, lis)
            }

            // The position is saved and report tags are requested. The presenter answers through
            // showReportDialog.
            override fun onReportClick(item: ForumItemDetailBean, position: Int) {
                mark = position
                mPresenter.getReportTags(item)
            }

            override fun onTopicClick(topicId: String) {
                // The category_can_change argument is passed on to the topic screen, with false
                // when it is missing.
                ARouter.getInstance()
                    .build("/module_forum/TopicDetailActivity")
                    .withString("topic_id", topicId)
                    .withBoolean(
                        "category_can_change",
                        arguments?.getBoolean("category_can_change") ?: false
                    )
                    .navigation()
            }
        })
        rb_to_activate.clickWithTrigger {
            ARouter.getInstance()
                .build("/my/ConvertCenterActivity")
                .withInt("form_type", 1003)
                .navigation()
        }
        rb_to_buy.clickWithTrigger {
            // This is the "jump_url" argument, which getInstance fills from and_url. A null or
            // empty value only shows a toast saying the product link could not be loaded.
            val url = arguments?.getString("jump_url")
            if (url.isNullOrEmpty()) {
                ToastUtils.showShort("获取商品链接失败")
            } else {
                ADJumpUtils.jumpActivityNew(url, "1", mActivity)
            }
        }
        recycler_view?.addOnScrollListener(mRecyclerScrollLis)
    }

    /**
     * The locked layout replaces the list: the nested scroll view is shown and the refresh layout
     * is hidden. loadForumList reverses this.
     */
    override fun showUnlockLayout() {
        nsv_un_buy.visible()
        smart_refresh.gone()
    }

    override fun showAttBtn(isShow: Boolean) {
        // postValue lets the presenter report from any thread. The value reaches whatever observes
        // the shared view model.
        forumViewModel?.showAttBtn?.postValue(isShow)
    }

    /**
     * The list is made visible, then after 100 ms a refresh starts unless the page is in search
     * mode. In search mode no refresh is started here.
     */
    override fun loadForumList(isSearch: Boolean) {
        nsv_un_buy.gone()
        smart_refresh.visible()
        waitMillsUI(100) {
            if (!isSearch) {
                smart_refresh?.autoRefresh(100, 250, 1.0f, false)
            }
        }
    }

    /**
     * On a successful refresh, load-more is turned back on, the refresh indicator is closed, and
     * the whole data set is replaced.
     */
    override fun showRefreshData(list: List<ForumItemDetailBean>) {
        showLoadDataNetSuccess()
        smart_refresh?.setEnableLoadMore(true)
        smart_refresh?.finishRefresh()
        mAdapter?.keyword = mPresenter.keyword
        mAdapter?.setNewData(list)
    }

    override fun addListHeader() {
        if (mAdapter != null) {
            // Elvis binds tighter than the comparison, so this reads as (count ?: 0) <= 0. A
            // header is added only when none exists yet.
            if (mAdapter?.headerLayoutCount ?: 0 <= 0) {
                val headView: View? = LayoutInflater.from(mActivity)
                    .inflate(R.layout.header_forum_item_buy, null)
                mAdapter?.setHeaderView(headView)
                // Closing removes every header and tells the presenter the header was closed.
                headView?.iv_close?.clickWithTrigger {
                    mAdapter?.removeAllHeaderView()
                    mPresenter.setHeaderStateClose()
                }
                headView?.let {
                    if (!isAnimatorShow) {
                        // The code waits for a global layout so headView.height is measured. The
                        // listener removes itself on its first call, and the header then slides
                        // from minus its height to 0 over 1000 ms.
                        val vto = recycler_view.viewTreeObserver
                        vto.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                vto.removeOnGlobalLayoutListener(this)
                                headerAnimator = ObjectAnimator.ofFloat(
                                    headView,
                                    "translationY",
                                    -headView.height.toFloat(),
                                    0f
                                ).setDuration(1000)
                                headerAnimator?.start()
                                // The slide-in runs at most once per fragment instance, even if
                                // the header is later added again.
                                isAnimatorShow = true
                            }
                        })
                    }
                }
            }
        }
    }

    var isAnimatorShow: Boolean = false

    //滚动距离是否大于屏幕高度的2/3
    var isShowToTopView: Boolean = false
    private var screenHeight: Int = 0

    /**
     * Keeps the latest scroll state and passes it, with each scroll delta, to the fragment.
     * onScrolled does not receive the state itself.
     */
    class RecyclerScroll(mCircleFragment: ForumItemChildFragment) :
        RecyclerView.OnScrollListener() {
        var newState: Int = RecyclerView.SCROLL_STATE_IDLE
        var mFragment: ForumItemChildFragment? = WeakReference(mCircleFragment).get()
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            this.newState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            mFragment?.onRecyclerScrolled(newState, recyclerView, dx, dy)
        }
    }

    var lastY: Int = 0
    lateinit var mRecyclerScrollLis: RecyclerScroll

    //每滚动超过一屏切换搜索栏显示状态，超过2/3屏时显示回到顶部
    fun onRecyclerScrolled(newState: Int, recyclerView: RecyclerView, dx: Int, dy: Int) {
        // totalScrollY accumulates dy, is never below 0, and lives in the presenter. lastY is the
        // anchor for the search toggle; whenever it is 0 it jumps to the current total.
        mPresenter.totalScrollY = mPresenter.totalScrollY + dy
        if (mPresenter.totalScrollY < 0) {
            mPresenter.totalScrollY = 0
        }
        if (lastY == 0) {
            lastY = mPresenter.totalScrollY
        }
        // Example with screenHeight 2000 and lastY 500: reaching 2600 gives a difference of 2100,
        // so the search bar is shown and lastY becomes 2600. Going back to 500 gives −2100, which
        // hides it. Being within 10 pixels of the top always hides it.
        if (mPresenter.totalScrollY - lastY > screenHeight) {
            lastY = mPresenter.totalScrollY
            mPresenter.isShowSearch = true
            forumViewModel?.showSearch?.postValue(true)
        } else if (mPresenter.totalScrollY - lastY < -screenHeight) {
            lastY = mPresenter.totalScrollY
            mPresenter.isShowSearch = false
            forumViewModel?.showSearch?.postValue(false)
        } else if (mPresenter.totalScrollY <= 10) {
            lastY = mPresenter.totalScrollY
            mPresenter.isShowSearch = false
            forumViewModel?.showSearch?.postValue(false)
        }
        // The back-to-top flag is posted only when the threshold is crossed, not on every scroll.
        // Example: with a screen height of 1800 the threshold is 1200, so the flag flips on when
        // the total passes 1200 and off again at 1200 or below.
        if (mPresenter.totalScrollY > ScreenUtils.getScreenHeight() * 2 / 3 && !isShowToTopView) {
            isShowToTopView = !isShowToTopView
            forumViewModel?.showScrollToTop?.postValue(isShowToTopView)
        } else if (mPresenter.totalScrollY <= ScreenUtils.getScreenHeight() * 2 / 3 && isShowToTopView) {
            isShowToTopView = !isShowToTopView
            forumViewModel?.showScrollToTop?.postValue(isShowToTopView)
        }
    }

    override fun showReportDialog(item: ForumItemDetailBean, reportTags: MutableList<OnLineReportData>) {
        showReportPopWindow(item,reportTags)
    }

    override fun onResume() {
        super.onResume()
        // Because the view model is shared, this page's own flags are posted again whenever it
        // resumes. The attention button is also rechecked.
        forumViewModel?.showSearch?.postValue(mPresenter.isShowSearch)
        forumViewModel?.showScrollToTop?.postValue(isShowToTopView)
        mPresenter.checkShowAttBtn()
    }

    private var mAdapter: ForumMutiItemAdapter? = null
    override fun isUseEmptyView(): Boolean {
        return true
    }

    override fun showRefresh() {
        smart_refresh?.autoRefresh(100, 250, 1.0f, false)
    }

    /**
     * Load-more results are appended. When haveMore is false, the footer is closed in its
     * no-more-data state.
     */
    override fun showMoreData(list: List<ForumItemDetailBean>, haveMore: Boolean) {
        mAdapter?.addData(list)
        if (haveMore) {
            smart_refresh?.finishLoadMore()
        } else {
            smart_refresh?.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * The new keyword goes to both the presenter and the adapter before the refresh, so the
     * reloaded list and the adapter use the same keyword.
     */
    fun changeKeyword(keyword: String) {
        mPresenter.changeKeywords(keyword)
        mAdapter?.keyword = keyword
        this@ForumItemChildFragment.showRefresh()
    }

    /**
     * The list jumps to the first item, and the scroll counter, search flag and back-to-top flag
     * are reset and posted to match.
     */
    fun scrollToTop() {
        recycler_view?.scrollToPosition(0)
        forumViewModel?.showSearch?.postValue(false)
        mPresenter.totalScrollY = 0
        mPresenter.isShowSearch = false
        isShowToTopView = false
        forumViewModel?.showScrollToTop?.postValue(isShowToTopView)
    }

    override fun showDataFail(isLoadMore: Boolean) {
        // A failed load-more only closes the footer. A failed refresh closes the header and shows
        // the error view, whose retry repeats the first load.
        if (isLoadMore) {
            smart_refresh?.finishLoadMore()
        } else {
            smart_refresh?.finishRefresh()
            showLoadDataNetError {
                onFragmentFirstVisible()
            }
        }
    }

    override fun showDig(Code: String) {

    }

    fun itemOnClickIcon(
        circle_id: String,
        position: Int,
        lis: ForumMutiItemAdapter.OnDiggClickLis
    ) {
        // This works only for logged-in users. mark records the position, and the adapter's lis
        // callback goes to the presenter to receive the like result.
        if (UserUtils.isLogin()) {
            mark = position
            mPresenter.diggCircle(circle_id, lis)
        }
    }

    /**
     * −1 means no item is pending; the click handlers set it to the tapped position.
     */
    private var mark = -1
    override fun showDataDelCircle() {
        ToastUtils.showShort("删除成功")
        if (mAdapter != null) {
            // mark is the data position saved when delete was tapped. It is removed only if it
            // still falls inside the data, then reset to -1 so a later delete result cannot reuse
            // it.
            if (mark >= 0 && mAdapter?.data?.size ?: 0 > mark) {
                mAdapter?.data?.removeAt(mark)
                mAdapter?.notifyItemRemoved(mark + (mAdapter?.headerLayoutCount ?: 0))
            }
            mark = -1
            // Deleting the last remaining item starts a refresh instead of leaving an empty list.
            if (mAdapter?.data?.size == 0) {
                smart_refresh?.autoRefresh(100, 250, 1.0f, false)
            }
        }
    }

    private var reportDialog: CommonPopWindow? = null

    private fun showDeleteDialog(circle_id: String) {
        DialogHelper.showDialog(
            mActivity, "确定要删除此帖吗?", "取消", "删除"
        ) {
            // The presenter deletes only when the dialog callback gets true. Its result comes back
            // through showDataDelCircle.
            if (it) {
                mPresenter.delCircle(circle_id)
            }
        }
    }

    /**
     * A new popup is built for every report and stored in reportDialog. Its chosen tag id is local
     * to that popup, so every report starts with no tag selected.
     */
    private fun showReportPopWindow(item: ForumItemDetailBean, reportTags: MutableList<OnLineReportData>) {
        val mWeakActivity = WeakReference(mActivity)
        mWeakActivity.get()?.let { activity ->
            reportDialog = CommonPopBuilder()
                .setView(R.layout.dialog_report_view)
                .setBackgroundDrawable(BitmapDrawable())
                .setSize(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .setViewOnClickListener(object : CommonPopBuilder.ViewClickListener {
                    override fun getChildView(plButton: PopupWindow, view: View, layoutResId: Int) {
                        var tagsId = ""
                        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "举报帖子"
                        val tvReplyContent = view.findViewById<TextView>(R.id.dialog_reply_write)
                        val rlReplyContent = view.findViewById<XUIRelativeLayout>(R.id.xrl_reply_write)
                        // The quoted post line is shown only when the post has content; the
                        // @nickname text is set either way.
                        if (item.content.checkNotEmpty()){
                            rlReplyContent.visible()
                        }else{
                            rlReplyContent.gone()
                        }
                        tvReplyContent.text = "@" + item.nickname + ":" + item.content
                        val reportRecyclerView =
                            view.findViewById<RecyclerView>(R.id.report_RecyclerView)
                        val tvReportOk =
                            view.findViewById<TextView>(R.id.tv_report_ok)
                        val mReportTagAdapter = OnlineReportTagAdapter()
                        // The report reasons appear in a three-column grid.
                        reportRecyclerView.grid(3).adapter(mReportTagAdapter)
                        mReportTagAdapter.setNewData(reportTags)
                        mReportTagAdapter.setOnItemClickListener { _, _, position ->
                            if (reportTags.size > position) {
                                mReportTagAdapter.notifyDataChanged(position)
                                tagsId = reportTags[position].tags_id
                                SkinManager.get().setViewBackground(
                                    tvReportOk, R.drawable.dialog_report_ok_bg_h
                                )
                            }
                        }
                        tvReportOk.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Confirming with no tag chosen shows a long toast asking the user
                                // to pick a reason. Otherwise the popup closes and the report is
                                // sent to the presenter.
                                if (StringUtils.isEmpty(tagsId)) {
                                    ToastUtils.showLong("请选择举报原因")
                                } else {
                                    plButton.dismiss()
                                    mPresenter.reportCircle(item.id,tagsId)
                                }
                            }

                        })
                    }

                })
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(activity)
            // The popup is shown at the bottom, relative to the view with id main in this
            // fragment's root.
            reportDialog?.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0)
        }
    }

    var headerAnimator: ObjectAnimator? = null
    override fun receiveEvent(selectTagEvent: String) {
        // After a new post is added the list scrolls to the top. Login, logout and that case all
        // call postEventResume; night-mode changes only rebind the visible items.
        when (selectTagEvent) {
            "refresh_circle_detail_add" -> {
                recycler_view?.smoothScrollToPosition(0)
                postEventResume()
            }
            "login_success" -> {
                postEventResume()
            }
            "logout_success" -> {
                postEventResume()
            }
            "night_mode_change" -> {
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onEventResume() {
        // This refresh uses the same call as showRefresh and the delete-all case.
        smart_refresh?.autoRefresh(100, 250, 1.0f, false)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // All items are rebound so they pick up resources for the new configuration.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Scroll listeners are cleared and a running header animation is cancelled before the view
        // goes away, so neither keeps working on the destroyed list or header.
        recycler_view?.clearOnScrollListeners()
        headerAnimator?.let {
            if (it.isRunning) {
                headerAnimator?.pause()
                headerAnimator?.cancel()
            }
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument keys differ from the parameter names: category_parent_id is stored as
         * "category_id", category_id as "category_child_id", circle_type as "category_child_type"
         * and and_url as "jump_url". The buy button and initRecyclerView read these stored keys.
         */
        fun getInstance(
            category_parent_id: String?,
            category_id: String?,
            circle_type: String?,
            topic_id: String?,
            topic_type: String?,
            big_user_id: String?,
            isSearch: Boolean = false,
            is_pay: String? = "",
            is_unlock: String? = "",
            and_url: String? = "",
            categoryCanChange: Boolean = false,
            isSpecialTab: Boolean = false
        ): ForumItemChildFragment {
            val exerciseFragment = ForumItemChildFragment()
            val bundle = Bundle()
            bundle.putString("category_id", category_parent_id)
            bundle.putString("category_child_id", category_id)
            bundle.putString("category_child_type", circle_type)
            bundle.putString("topic_id", topic_id)
            bundle.putString("topic_type", topic_type)
            bundle.putString("big_user_id", big_user_id)
            bundle.putBoolean("is_search", isSearch)
            bundle.putString("is_pay", is_pay)
            bundle.putString("is_unlock", is_unlock)
            bundle.putString("jump_url", and_url)
            bundle.putBoolean("category_can_change", categoryCanChange)
            bundle.putBoolean("is_special_tab", isSpecialTab)
            exerciseFragment.arguments = bundle
            return exerciseFragment
        }
    }
}
