/*
 * A list of circle posts that can be refreshed and paged, with a header holding pinned posts and a
 * horizontal list of followed categories; CircleItemPresenter does the loading and calls back
 * through the View methods. In initView the fragment arguments go to the presenter, the adapters
 * are built and the listeners wired. initData starts an automatic refresh, whose listener calls
 * getDataBatch; the presenter then answers with showRefreshData, showMoreData or showDataFail. The
 * field mark holds the data index of the post being acted on: it is set before a request and read,
 * then reset to -1, by the result callbacks. Scrolling adds up a total offset in the presenter,
 * which drives the search bar flag in ForumViewModel and the parent's to-top button.
 */
package com.lorlezo.module_forum.fragment

import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.adapter.CircleMutiItemAdapter
import com.lorlezo.lib_model.adapter.OnlineReportTagAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.CircleAttentionAdapter
import com.lorlezo.module_forum.adapter.CircleItemTopAdapter
import com.lorlezo.module_forum.presenter.CircleItemPresenter
import com.lorlezo.module_forum.viewmodel.ForumViewModel
import com.lorlezo.module_my.contract.CircleItemContract
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_circle_item_list.*

import java.lang.ref.WeakReference

/**
 * PackageName : com.lorlezo.module_forum.fragment
 */
class CircleItemFragment : RealVisibleHintBaseFragment<String, CircleItemContract.View, CircleItemContract.Presenter>(), CircleItemContract.View, CommonPopBuilder.ViewClickListener {
    /**
     * Created with the fragment and returned by getPresenter; it also stores the bundle arguments,
     * the keyword, the current circle id and the running scroll offset.
     */
    var mPresenter: CircleItemPresenter = CircleItemPresenter()
    /**
     * Found inside the inflated header view, not the fragment layout, so it stays null until
     * initView has run.
     */
    private var recycler_view_top: RecyclerView? = null
    private var mAttentionAdapter: CircleAttentionAdapter? = null
    private var mCircleItemAdapter: CircleMutiItemAdapter? = null
    private var mCircleItemTopAdapter: CircleItemTopAdapter? = null
    private var forumViewModel: ForumViewModel? = null
    /**
     * Read once in initView and used in onRecyclerScrolled as the scroll distance that toggles the
     * search bar.
     */
    private var screenHeight = 0
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerScrollLis: RecyclerScroll
    lateinit var mHeaderView: View
    /**
     * Starts as "0" and is not reassigned in this class; setShowIcon reloads the list after an
     * un-collect only when it equals "1".
     */
    private var is_collect: String? = "0"
    private var reportDialog: CommonPopWindow? = null
    private var moreDialog: CommonPopWindow? = null
    /**
     * Index into the adapter's data list, without header rows, of the post whose action is
     * pending; -1 means no post is pending.
     */
    private var mark = -1
    companion object {
        /**
         * Stores only "key", so every other entry the presenter reads from this bundle is absent.
         */
        fun getInstance(key: String?): CircleItemFragment {
            val bundle = Bundle()
            bundle.putString("key",key)
            val fragment = CircleItemFragment()
            fragment.arguments = bundle
            return fragment
        }
        @JvmStatic
        fun getInstance( cateId: String,key: String?, from: Int, showAttention: Boolean, appType: String, appID: String): CircleItemFragment {
            val bundle = Bundle()
            bundle.putString("attention_id", cateId)
            bundle.putString("key",key)
            bundle.putInt("from", from)
            bundle.putBoolean("showAttention", showAttention)
            bundle.putString("app_type", appType)
            bundle.putString("app_id", appID)
            val fragment = CircleItemFragment()
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Same as the overload above, plus a "keyword" entry.
         */
        fun getInstance( cateId: String,key: String?, from: Int, showAttention: Boolean,
                         keyword: String,appType: String, appID: String): CircleItemFragment {
            val bundle = Bundle()
            bundle.putString("attention_id", cateId)
            bundle.putString("key",key)
            bundle.putInt("from", from)
            bundle.putBoolean("showAttention", showAttention)
            bundle.putString("keyword", keyword)
            bundle.putString("app_type", appType)
            bundle.putString("app_id", appID)
            val fragment = CircleItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getPresenter(): IPresenter<CircleItemContract.View> = mPresenter
    override fun initLayoutId(): Int = R.layout.fragment_circle_item_list
    /**
     * The presenter gets the arguments first, because initRecyclerView reads showAttention, from
     * and keyword from it. The header is inflated before the adapters, because the main adapter
     * adds it as a header. addListener runs last, because it uses all three adapters and the
     * header views.
     */
    override fun initView() {
        mPresenter.setBundle(arguments)
        // Scoped to the activity, so the showSearch value posted here is shared with the other
        // components of the same activity.
        forumViewModel = ViewModelProvider(mActivity as ViewModelStoreOwner)[ForumViewModel::class.java]
        screenHeight = ScreenUtils.getScreenHeight()
        super.initView()
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.header_circle_item, null)
        recycler_view_top = mHeaderView.findViewById(R.id.recycler_view_top)
        mRecyclerScrollLis = RecyclerScroll(this)
        LogUtils.d("---keyWords----->"+mPresenter.keyword)
        initRecyclerView()
        initRecyclerTopView()
        initAttentionRecyclerView()
        addListener()
    }

    private fun initRecyclerView() {
        // Starts with an empty list that showRefreshData fills; the last argument is true only
        // when the presenter's from equals 3.
        mCircleItemAdapter = CircleMutiItemAdapter(mActivity, ArrayList(), mPresenter.showAttention, mPresenter.from == 3)
        mCircleItemAdapter?.addHeaderView(mHeaderView)
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler_view?.layoutManager = manager
        recycler_view?.adapter = mCircleItemAdapter
        mCircleItemAdapter?.setKeyword(mPresenter.keyword)
        recycler_view?.isNestedScrollingEnabled = true
        // Shown by the adapter while its data list is empty.
        mCircleItemAdapter?.emptyView = showNullDataView()
    }

    private fun initRecyclerTopView() {
        mCircleItemTopAdapter = CircleItemTopAdapter()
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler_view_top?.layoutManager = manager
        recycler_view_top?.adapter = mCircleItemTopAdapter
        // This list sits inside the main list's header, so nested scrolling is turned off here and
        // the outer list does the scrolling.
        recycler_view_top?.isNestedScrollingEnabled = false
    }

    private fun initAttentionRecyclerView() {
        mAttentionAdapter = CircleAttentionAdapter()
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // Both lookups search the header view, because rv_attention lives there and not in the
        // fragment layout.
        mHeaderView.findViewById<RecyclerView>(R.id.rv_attention)?.layoutManager = manager
        mHeaderView.findViewById<RecyclerView>(R.id.rv_attention)?.adapter = mAttentionAdapter
    }


    override fun initData() {
        super.initData()
        // The 100 ms delay, 250 ms animation and drag rate 1 only shape the pull animation;
        // animationOnly is false, so the refresh listener fires and loads the first page through
        // getDataBatch(false).
        smart_refresh?.autoRefresh(100, 250, 1f, false)
    }

    private fun addListener() {
        smart_refresh?.setOnRefreshListener {
            getDataBatch(false)
        }
        smart_refresh?.setOnLoadMoreListener {
            getDataBatch(true)
        }

        // Only for logged-in users; the raw position is stored in mark so that a later
        // showDataIcon with "comment_circle_add" updates this row.
        mCircleItemAdapter?.setOnItemClickListener { adapter, _, position ->
            if (UserUtils.isLogin()) {
                mark = position
                ARouter.getInstance()
                        .build("/module_forum/CircleItemDetailsActivity")
                        .withString("circle_id", (adapter.getItem(position) as  CircleBean.ListBean).id)
                        .withString("app_type", TiKuOnLineHelper.getCurrentAppType())
                        .withString("app_id", TiKuOnLineHelper.getCurrentAppId())
                        .withInt("form_type", 0).navigation()
            }
        }

        mCircleItemAdapter?.setCircleItemCallBack(object : CircleMutiItemAdapter.CircleItemCallBack{

            override fun onMoreClick(circleId: String?, pos: Int) {
                // pos counts header rows, so headerLayoutCount is subtracted to get the data
                // index; with one header, pos 3 gives mark 2.
                mark = pos - mCircleItemAdapter!!.headerLayoutCount
                mPresenter.currentCircleId = circleId
                showMorePopWindow()
            }
            override fun onToupiaoOptionSelect(option: String, position: Int) {
            }
            override fun onAvatarClick(item: CircleBean.ListBean,authorId: String) {
                if (UserUtils.isLogin()) {
                    ARouter.getInstance().build("/module_forum/PersonalHomePageActivity")
                            .withString("to_user_id", item.author_id)
                            .withString("circle_id", item.id)
                            .withString("big_user_id", item.big_user_id)
                            .withString("cate_id", mPresenter.cateId)
                            .withString("app_type", TiKuOnLineHelper.getCurrentAppType() ?: "")
                            .withString("app_id", TiKuOnLineHelper.getCurrentAppId() ?: "")
                            .withString("program_key", "circle")
                            .withString("tab_key", "circle")
                            .navigation()
                }
            }
            // Like and oppose both go through itemOnClickIcon; only the type string sent to the
            // presenter differs.
            override fun onDiggClick(circleId: String, position: Int, lis: CircleMutiItemAdapter.OnDiggClickLis) {
                itemOnClickIcon(circleId, "circle_give_up", position,lis)
            }
            override fun onOppsClick(circleId: String?, position: Int, lis: CircleMutiItemAdapter.OnDiggClickLis?) {
                itemOnClickIcon(circleId,"circle_opposition",position,lis)
            }
            override fun onDeleteClick(circleId: String, position: Int) {
                // Turned into a data index the same way as in onMoreClick, so showDataDelCircle
                // removes the right row once the delete succeeds.
                mark = position - mCircleItemAdapter!!.headerLayoutCount
                showDeleteDialog(circleId)
            }
        })

        // Pinned posts open the same detail screen as the main list, but with no form_type and
        // without touching mark.
        mCircleItemTopAdapter?.setOnItemClickListener { adapter, _, position ->
            if (UserUtils.isLogin()) {
                ARouter.getInstance()
                        .build("/module_forum/CircleItemDetailsActivity")
                        .withString("circle_id", (adapter.getItem(position) as CircleBean.ListBean).id)
                        .withString("app_type", TiKuOnLineHelper.getCurrentAppType())
                        .withString("app_id", TiKuOnLineHelper.getCurrentAppId())
                        .navigation()
            }
        }

        // Position 0 opens the page for following more categories; any other position opens the
        // detail page for that item's id.
        mAttentionAdapter?.setOnItemClickListener { adapter, _, position ->
            if (UserUtils.isOnlyLogin()) {
                if (position == 0) {
                    ARouter.getInstance().build("/module_forum/CircleAttentionActivity").navigation()
                } else {
                    ARouter.getInstance().build("/module_forum/AttentionDetailActivity").withString("attention_id", (adapter.data[position] as CircleAttentionBean).id).navigation()
                }
            }
        }

        // Removed again in onDestroyView through clearOnScrollListeners.
        recycler_view?.addOnScrollListener(mRecyclerScrollLis)
        mHeaderView.findViewById<RelativeLayout>(R.id.rl_expend).clickWithTrigger {
            mPresenter.expendClick()
        }
        ll_add_attention.clickWithTrigger {
            if (UserUtils.isOnlyLogin()) {
                ARouter.getInstance().build("/module_forum/CircleAttentionActivity").navigation()
            }
        }
    }

    /**
     * Undoes showAttentionEmpty by showing the list and hiding ll_empty. It turns load-more back
     * on, since showMoreData may have turned it off, and replaces the data instead of appending.
     */
    override fun showRefreshData(list: MutableList<CircleBean.ListBean>?) {
        showLoadDataNetSuccess()
        smart_refresh?.visibility = View.VISIBLE
        ll_empty.visibility = View.GONE
        smart_refresh?.setEnableLoadMore(true)
        smart_refresh?.finishRefresh()
        mCircleItemAdapter?.setNewData(list)
        mCircleItemAdapter?.setKeyword(mPresenter.keyword)
    }


    override fun onResume() {
        super.onResume()
        // Posts this fragment's last search bar state again, so the shared value matches this list
        // when it becomes active.
        forumViewModel?.showSearch?.postValue(mPresenter.isShowSearch)
    }

    //修改排序规则
    fun updateOrderState(orderState: String) {
        mPresenter.updateOrderState(orderState)
    }

    /**
     * Saves the keyword and starts the refresh animation; the refresh listener reloads the list,
     * and showRefreshData passes the new keyword to the adapter.
     */
    fun changeKeyword(keyword:String){
        mPresenter.keyword = keyword
        showRefresh()
    }

    override fun showRefresh() {
        smart_refresh?.autoRefresh(100, 250, 1f, false)
    }

    /**
     * Shows the list and the header's attention row, then fills the horizontal adapter with the
     * returned categories.
     */
    override fun showConcernCateList(list: MutableList<CircleAttentionBean>?) {
        smart_refresh?.visibility = View.VISIBLE
        ll_empty.visibility = View.GONE
        mHeaderView.findViewById<LinearLayout>(R.id.ll_attention).visibility = View.VISIBLE
        mAttentionAdapter?.setNewInstance(list)
    }

    override fun showReportDialog() {
        showReportPopWindow()
    }

    /**
     * Drops the post at mark after the "not interested" request. The adapter position adds the
     * header count, so mark 2 with one header notifies position 3. If no posts are left, the first
     * page is fetched again.
     */
    override fun showLoseInterest(isCollection: Boolean) {
        if (mCircleItemAdapter != null) {
            if (mark >= 0 && mCircleItemAdapter?.data!!.size > mark) {
                mCircleItemAdapter?.data!!.removeAt(mark)
                mCircleItemAdapter?.notifyItemRemoved(mark + mCircleItemAdapter!!.headerLayoutCount)
            }
            mark = -1
            if (mCircleItemAdapter?.data!!.size == 0) {
                mPresenter.getCircleList(false)
            }
        }
    }

    /**
     * The pinned list is hidden when empty. The expand row shows only when showExpend is true, and
     * its icon points up when the pinned list is expanded and down otherwise.
     */
    override fun showTopData(list: MutableList<CircleBean.ListBean>, isTopExpend: Boolean, showExpend: Boolean) {
        if (list.size > 0) {
            recycler_view_top?.visibility = View.VISIBLE
            mCircleItemTopAdapter?.setNewData(list)
        } else {
            recycler_view_top?.visibility = View.GONE
        }
        mHeaderView.findViewById<RelativeLayout>(R.id.rl_expend).visibility = if (showExpend) View.VISIBLE else View.GONE
        if (isTopExpend) {
            mHeaderView.findViewById<ImageView>(R.id.iv_expend).setImageResource(R.drawable.up_icon)
        } else {
            mHeaderView.findViewById<ImageView>(R.id.iv_expend).setImageResource(R.drawable.expand_icon)
        }
    }

    /**
     * Hides the whole list area and shows ll_empty; finishRefresh stops the pull indicator that
     * started this load.
     */
    override fun showAttentionEmpty() {
        smart_refresh?.visibility = View.GONE
        smart_refresh?.finishRefresh()
        ll_empty?.visibility = View.VISIBLE
    }

    /**
     * When haveMore is false, load-more stays off until the next showRefreshData turns it back on.
     */
    override fun showMoreData(list: MutableList<CircleBean.ListBean>, haveMore: Boolean) {
        smart_refresh?.finishLoadMore()
        mCircleItemAdapter?.addData(list)
        smart_refresh?.setEnableLoadMore(haveMore)
    }

    override fun isUseEmptyView(): Boolean = true

    fun getDataBatch(isLoadMore: Boolean) {
        mPresenter.getCircleList(isLoadMore)
    }

    /**
     * A failed page load only stops the footer, while a failed refresh shows the error view, whose
     * retry action reloads the first page.
     */
    override fun showDataFail(isLoadMore: Boolean) {
        if (isLoadMore) {
            smart_refresh?.finishLoadMore()
        } else {
            smart_refresh?.finishRefresh()
            showLoadDataNetError { getDataBatch(false) }
        }
    }

    /**
     * Does nothing unless the user is logged in and both the id and the type are present; position
     * is stored in mark unchanged before the presenter request.
     */
    fun itemOnClickIcon(circle_id: String?, type: String?, position: Int, lis: CircleMutiItemAdapter.OnDiggClickLis?) {
        if (UserUtils.isLogin()) {
            if (type != null && circle_id != null) {
                mark = position
                mPresenter.getCircleIcon(circle_id, type, lis)
            }
        }
    }

    override fun showDataIcon(type: String) {
        setShowIcon(type)
    }

    /**
     * Counts are held as strings and parsed with Integer.parseInt, so a count that is not a number
     * throws NumberFormatException. Collecting with is_coll "0" and count "4" gives "1" and "5".
     * Un-collecting lowers the count only when it is above zero, so "0" stays "0".
     */
    private fun setShowIcon(type: String) {
        if (mCircleItemAdapter != null) {
            if (mark >= 0 && mCircleItemAdapter?.data!!.size > mark) {
                if (type == "circle_collection") {
                    if ((mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).is_coll == "0") {
                        (mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).set_coll("1")
                        (mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).collection_count = ((Integer.parseInt((mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).collection_count)) + 1).toString() + ""
                    }else{
                        (mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).set_coll("0")
                        if (Integer.parseInt((mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).collection_count) > 0) {
                            (mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).collection_count = ((Integer.parseInt((mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).collection_count)) - 1).toString() + ""
                        }
                        // Un-collecting reloads the first page when is_collect is "1".
                        if (is_collect == "1"){
                            getDataBatch(false)
                        }
                    }
                    // Rebinds every row, header included, after the collection change.
                    mCircleItemAdapter?.notifyDataSetChanged()
                } else if (type == "comment_circle_add") {
                    (mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).setComment_count(((Integer.parseInt((mCircleItemAdapter?.data!![mark] as CircleBean.ListBean).comment_count)) + 1).toString() + "")
                    // Setting the same item back at mark makes the adapter redraw just that row
                    // with the new comment count.
                    mCircleItemAdapter?.setData(mark, mCircleItemAdapter?.data!![mark])
                }
            }
            // Reset even when mark was out of range, so a stale index can't reach a later
            // callback.
            mark = -1
        }
    }

    /**
     * Last visibility sent to the parent's to-top button, kept so the parent is called only when
     * the state changes.
     */
    var isShowToTopView = false
    /**
     * Scroll offset at the last search bar toggle; 0 also makes onRecyclerScrolled take the
     * current offset as the new anchor.
     */
    var lastY = 0

    /**
     * Records the latest scroll state and sends every scroll delta to onRecyclerScrolled in the
     * fragment.
     */
    class RecyclerScroll(mCircleFragment: CircleItemFragment) : RecyclerView.OnScrollListener() {
        var mFragment: CircleItemFragment? = null
        var newState = 0

        init {
            mFragment = WeakReference(mCircleFragment).get()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Saved so that onScrolled, which receives no state, can pass it on.
            this.newState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            mFragment?.onRecyclerScrolled(newState, recyclerView, dx, dy)
        }
    }

    /**
     * The search bar shows after scrolling down more than one screen past lastY and hides after
     * scrolling up by the same amount. With screenHeight 2000 and lastY 500, reaching 2600 shows
     * it and moves lastY to 2600; coming back to 500 hides it again. An offset of 10 or less
     * always hides it.
     */
    fun onRecyclerScrolled(newState: Int, recyclerView: RecyclerView, dx: Int, dy: Int) {
        mPresenter.totalScrollY = mPresenter.totalScrollY+dy
        // Clamped so that upward deltas at the very top cannot make the total negative.
        if (mPresenter.totalScrollY < 0) {
            mPresenter.totalScrollY = 0
        }
        if (lastY==0){
            lastY = mPresenter.totalScrollY
        }

        if (mPresenter.totalScrollY-lastY>screenHeight){
            lastY = mPresenter.totalScrollY
            mPresenter.isShowSearch = true
            forumViewModel?.showSearch?.postValue(true)
        }else if (mPresenter.totalScrollY-lastY<-screenHeight){
            lastY = mPresenter.totalScrollY
            mPresenter.isShowSearch = false
            forumViewModel?.showSearch?.postValue(false)
        }else if (mPresenter.totalScrollY<=10){
            lastY = mPresenter.totalScrollY
            mPresenter.isShowSearch = false
            forumViewModel?.showSearch?.postValue(false)
        }

        // The threshold is two thirds of the screen height, 1600 on a 2400 pixel screen. Beyond it
        // the button is shown once; the return ends this call right after that change.
        if (mPresenter.totalScrollY > ScreenUtils.getScreenHeight() * 2 / 3) {
            if (!isShowToTopView) {
                isShowToTopView = !isShowToTopView
                if (parentFragment is CircleHomeFragment) {
                    (parentFragment as CircleHomeFragment).showToTopView(isShowToTopView)
                }else if (parentFragment is AttentionDetailFragment){
                    (parentFragment as AttentionDetailFragment).showToTopView(isShowToTopView)
                }
                return
            }
        }
        // At or below the threshold the button is hidden, again only when it was showing.
        if (mPresenter.totalScrollY <= ScreenUtils.getScreenHeight() * 2 / 3) {
            if (isShowToTopView) {
                isShowToTopView = !isShowToTopView
                if (parentFragment is CircleHomeFragment) {
                    (parentFragment as CircleHomeFragment).showToTopView(isShowToTopView)
                }else if (parentFragment is AttentionDetailFragment){
                    (parentFragment as AttentionDetailFragment).showToTopView(isShowToTopView)
                }
            }
        }

    }

    /**
     * Runs after the presenter confirms a delete: it shows a short toast, removes the post at mark
     * with the header offset, and reloads the first page if the list is now empty.
     */
    override fun showDataDelCircle() {
        ToastUtils.showShort("删除成功")
        if (mCircleItemAdapter != null) {
            if (mark >= 0 && mCircleItemAdapter?.data!!.size > mark) {
                mCircleItemAdapter?.data!!.removeAt(mark)
                mCircleItemAdapter?.notifyItemRemoved(mark + mCircleItemAdapter!!.headerLayoutCount)
            }
            mark = -1
            if (mCircleItemAdapter?.data!!.size == 0) {
                mPresenter.getCircleList(false)
            }
        }
    }

    /**
     * The delete request is sent only when the user confirms; mark was already set in
     * onDeleteClick.
     */
    private fun showDeleteDialog(circle_id: String) {
        DialogHelper.showDialog(mActivity, "是否确认删除此帖子?", "取消", "确定") { isConfirm ->
            if (isConfirm) {
                mPresenter.delCircle(circle_id)
            }
        }
    }

    /**
     * Builds a new popup each time and returns early if mActivity is null. The builder calls back
     * into getChildView with the inflated layout, and the popup is anchored to the bottom of the
     * main view.
     */
    private fun showReportPopWindow() {
        val weakReference = WeakReference(mActivity)
        val mContext = weakReference.get() ?: return
        reportDialog = CommonPopBuilder()
                .setView(R.layout.dialog_report_view)
                .setBackgroundDrawable(BitmapDrawable())
                .setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(mContext)
        if (reportDialog != null) {
            reportDialog?.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Built the same way as the report popup; this layout holds the not-interested, report and
     * cancel actions handled in getChildView.
     */
    private fun showMorePopWindow() {
        val weakReference = WeakReference(mActivity)
        val mContext = weakReference.get() ?: return
        moreDialog = CommonPopBuilder()
                .setView(R.layout.dialog_circle_more_setting)
                .setBackgroundDrawable(BitmapDrawable())
                .setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(mContext)
        if (moreDialog != null) {
            moreDialog?.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0)
        }
    }

    override fun showDig(type: String) {
    }

    /**
     * A post deleted or added from the detail screen reloads the first page. An attention refresh
     * or a login re-runs initData, but only when the presenter says this list comes from the
     * attention feed.
     */
    override fun receiveEvent(selectTagEvent: String) {
        if (selectTagEvent == "refresh_circle_detail_del" || selectTagEvent == "refresh_circle_detail_add") {
            getDataBatch(false)
        }else if (selectTagEvent == "refresh_attention_data"||selectTagEvent == "login_success"){
            if (mPresenter.isFromAttention()){
                initData()
            }
        }
    }

    /**
     * Rebinds all rows so that they are drawn with the new configuration's resources.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mCircleItemAdapter != null) {
            mCircleItemAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The report layout keeps the chosen tag in tagsId, captured by both click handlers; picking a
     * tag changes the confirm button's background, and confirming with no tag only shows a toast.
     * In the more layout, "not interested" leads to showLoseInterest, and report asks the
     * presenter for report tags.
     */
    override fun getChildView(popupWindow: PopupWindow, view: View, layoutResId: Int) {
        if (layoutResId == R.layout.dialog_report_view) {
            var tagsId = ""
            val tv_title = view.findViewById<TextView>(R.id.tv_title)
            tv_title.text = "举报帖子"
            val dialog_reply_write = view.findViewById<TextView>(R.id.dialog_reply_write)
            dialog_reply_write.visibility = View.GONE
            val report_RecyclerView = view.findViewById<View>(R.id.report_RecyclerView) as RecyclerView
            val tv_report_ok = view.findViewById<TextView>(R.id.tv_report_ok)
            val mReportTagAdapter = OnlineReportTagAdapter()
            report_RecyclerView.layoutManager = GridLayoutManager(mActivity, 2)
            report_RecyclerView.adapter = mReportTagAdapter
            mReportTagAdapter.setNewData(mPresenter.mReportTags)
            mReportTagAdapter.setOnItemClickListener { _, _, position ->
                if (mPresenter.mReportTags.size > position) {
                    mReportTagAdapter.notifyDataChanged(position)
                    tagsId = mPresenter.mReportTags[position].tags_id
                    SkinManager.get().setViewBackground(tv_report_ok, R.drawable.dialog_report_ok_bg_h)
                }
            }
            tv_report_ok.setOnClickListener {
                if (StringUtils.isEmpty(tagsId)) {
                    ToastUtils.showLong("请选择举报原因")
                } else {
                    popupWindow.dismiss()
                    // Reports the circle whose id was stored in onMoreClick, together with the
                    // chosen tag.
                    mPresenter.reportCircle(mPresenter.currentCircleId, tagsId)
                }
            }
        }else if (layoutResId ==  R.layout.dialog_circle_more_setting){
            val tv_unlike = view.findViewById<TextView>(R.id.tv_unlike)
            val tv_report = view.findViewById<TextView>(R.id.tv_report)
            val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
            tv_unlike.clickWithTrigger {
                moreDialog?.dismiss()
                mPresenter.loseInterest(mPresenter.currentCircleId)
            }
            tv_report.clickWithTrigger {
                moreDialog?.dismiss()
                mPresenter.getReportTags()
            }
            tv_cancel.clickWithTrigger {
                moreDialog?.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        // Removes the scroll listener before the views go away, so that it stops passing deltas to
        // this fragment.
        recycler_view?.clearOnScrollListeners()
        super.onDestroyView()
    }
}
