/*
 * Shows one app's goods as a sectioned list under a tab bar, with pull-to-refresh, and keeps the
 * selected tab and the list's scroll position in step. The presenter gets the arguments bundle,
 * loads the data and pushes results back through setTabData, scrollToPosition and
 * setCurrentTabByPosition. Tab taps ask the presenter to scroll the list, and list scrolls ask it
 * to change the tab by cate_id. The shared flags isTabClick and isSlide keep these two directions
 * from undoing each other. Jump events from an activity-scoped HomePageViewModel can also scroll
 * the list to a category.
 */
package com.lorlezo.module_find.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.bean.app.HomeJumpBean
import com.lorlezo.lib_model.bean.find.ItemShopGoodsBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.TopSmoothScroller
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_find.R
import com.lorlezo.module_find.adapter.ShopGoodsListAdapter
import com.lorlezo.module_find.contract.OnLineShopHomeContract
import com.lorlezo.module_find.presenter.OnLineShopHomePresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_online_shop_home.*
import java.lang.ref.WeakReference

class OnLineShopHomeFragment :
    RealVisibleHintBaseFragment<String, OnLineShopHomeContract.View, OnLineShopHomeContract.Presenter>(),
    OnLineShopHomeContract.View {

    companion object {
        /**
         * A null argument is left out of the bundle instead of being stored under its key.
         */
        fun getInstance(
            app_id: String?,
            app_type: String?
        ): OnLineShopHomeFragment {
            val fragment = OnLineShopHomeFragment()
            val bundle = Bundle()
            if (app_id != null) {
                bundle.putString("app_id", app_id)
            }
            if (app_type != null) {
                bundle.putString("app_type", app_type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mPresenter = OnLineShopHomePresenter()
    private var recyclerViewScr: RecyclerViewOnScrollListener? = null
    private var mAdapter = ShopGoodsListAdapter()
    private var topSmoothScroller: TopSmoothScroller? = null
    var isSlide = false
    private var isTabClick = false
    private var viewModel: HomePageViewModel? = null

    override fun getPresenter(): OnLineShopHomePresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_online_shop_home
    }

    override fun initView() {
        mPresenter.setBundle(arguments)
        // Uses the activity as the owner, so this fragment shares one HomePageViewModel, and its
        // jump events, with the rest of the activity.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(
            HomePageViewModel::class.java
        )
        viewModel?.let { viewModel ->
            viewModel.jump.observe(this, object : Observer<HomeJumpBean> {
                override fun onChanged(jumpBean: HomeJumpBean) {
                    //跳转之前先判断当前考试类型是需要跳转的考试类型
                    if (jumpBean.parentPos == 3 && mPresenter.currentAppType == jumpBean.appType) {
                        if (jumpBean.cateId.checkNotEmpty()) {
                            // The first tab whose cate_id equals the jump's cateId wins; if no tab
                            // matches, the jump is ignored.
                            for (data in mPresenter.tabList) {
                                if (data.cate_id == jumpBean.cateId) {
                                    mPresenter.scrollToPosition(
                                        mPresenter.tabList.indexOf(data),
                                        mAdapter.data
                                    )
                                    break
                                }
                            }
                        }
                    }
                }
            })
        }
        recyclerView.linear().adapter = mAdapter
        mAdapter.setEmptyView(showNullDataView())
        // Installs an empty list before any load, so the scroll and tab callbacks that read
        // mAdapter.data see an empty list rather than stale rows.
        mAdapter.setNewInstance(ArrayList())
        topSmoothScroller = TopSmoothScroller(mActivity)
        // Only pull-to-refresh is offered; hideDialog stops its spinner once the presenter is
        // done.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.refreshData()
            }
        })
        slidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // If an earlier tap's scroll is still marked as running, only the highlight moves
                // to the new tab.
                if (isTabClick) {
                    slidingTabLayout.setCurrentTab(position)
                }
                // While the list is dragging or settling, a tap does not start another scroll.
                if (isSlide) {
                    return
                }
                // Stays set until the list goes idle, so onScrolled won't drag the highlight back
                // through the sections the smooth scroll passes.
                isTabClick = true
                mPresenter.scrollToPosition(position, mAdapter.data)
            }

            override fun onTabReselect(position: Int) {}
        })
        // The listener holds the fragment only weakly and is removed again in onDestroyView.
        recyclerViewScr = RecyclerViewOnScrollListener(this)
        recyclerViewScr?.let { recyclerView.addOnScrollListener(it) }
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Assumes every row is an ItemShopGoodsBean; header rows do nothing on tap.
                val data = adapter.getItem(position) as ItemShopGoodsBean
                if (!data.isHeader) {
                    val itemGoodsBean = data.itemGoods
                    itemGoodsBean?.let {
                        // A courseType of "1" opens the course detail, with a missing cate_id sent
                        // as an empty string and the app type derived from the app id; any other
                        // goods open the shop detail.
                        if ("1" == it.courseType) {
                            ARouterUtils.goToCourseShopDetailActivity(
                                it.cate_id ?: "",
                                it.goods_name,
                                it.goods_id,
                                false,
                                null,
                                mPresenter.currentAppId,
                                TiKuOnLineHelper.getFirstAppTypeByAppId(mPresenter.currentAppId)
                                    .detailAppType(),
                                ""
                            )
                        } else {
                            ARouterUtils.goToShopDetailActivity(
                                it.goods_id,
                                0,
                                mPresenter.currentAppId,
                                mPresenter.currentAppType,
                                it.qtt_service_ids
                            )
                        }
                    }
                }
            }
        })
    }

    override fun isUseEmptyView(): Boolean {
        return true
    }

    override fun hideDialog() {
        refreshLayout.finishRefresh()
    }

    override fun setTabData(
        tabList: ArrayList<String>,
        tabDataList: MutableList<ItemShopGoodsBean>,
        tabPosition: Int
    ) {
        // If either list is empty, the tab bar is hidden, but the rows are still handed over so
        // the adapter can show them or its empty view.
        if (tabList.isEmpty() || tabDataList.size <= 0) {
            slidingTabLayout.visibility = View.GONE
            mAdapter.setNewInstance(tabDataList)
        } else {
            slidingTabLayout.visibility = View.VISIBLE
            mAdapter.setNewInstance(tabDataList)
            slidingTabLayout.setNewData(tabList)
            //根据初始化给的position定位
            if (tabPosition > 0 && slidingTabLayout.tabCount > tabPosition) {
                // With 5 tabs, a tabPosition of 2 scrolls there; 0 or 5 leaves the list where it
                // is.
                mPresenter.scrollToPosition(tabPosition, mAdapter.data)
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        topSmoothScroller?.setTargetPosition(position)
        // Safe calls skip the scroll when the view or its layout manager is gone.
        recyclerView?.layoutManager?.startSmoothScroll(topSmoothScroller)
    }

    override fun setCurrentTabByPosition(position: Int) {
        // Ignores positions past the last tab, e.g. position 4 when there are 4 tabs.
        if (slidingTabLayout.tabCount > position) {
            slidingTabLayout.setCurrentTab(position)
        }
    }

    override fun onEventResume() {
        // Reloads the data on this event as well as on pull-to-refresh.
        mPresenter.refreshData()
    }

    fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Scroll-driven tab sync runs only when the scroll was not started by a tab click, so a
        // click-triggered smooth scroll does not move the highlighted tab back through every
        // section it passes. The bounds check guards against a first visible position outside the
        // list, including -1 when nothing is laid out.
        if ((!isTabClick) && findFirstVisibleItemPosition >= 0 && mAdapter.data.size > findFirstVisibleItemPosition) {
            // The section of the first visible row decides the tab: its cate_id is handed to the
            // presenter to pick the matching tab.
            mPresenter.changeTabByCateId(mAdapter.data.get(findFirstVisibleItemPosition).cate_id)
        }
    }

    fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so isSlide is true while the list is dragged or
        // settling.
        isSlide = newState != 0
        if (newState == 0) {
            // Reaching idle ends a tap-driven scroll, so later user scrolls sync the tab again.
            isTabClick = false
        }
    }

    override fun receiveEvent(event: String) {
        if (event == "night_mode_change") {
            // Rebinds every row so the items are redrawn for the new night mode.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Forwards both scroll callbacks to the fragment through a weak reference, so the
     * RecyclerView's listener does not keep the fragment alive; once the fragment is collected,
     * the callbacks do nothing.
     */
    class RecyclerViewOnScrollListener(
        fragment: OnLineShopHomeFragment
    ) : RecyclerView.OnScrollListener() {
        var fragmentWeak: WeakReference<OnLineShopHomeFragment>

        init {
            fragmentWeak = WeakReference<OnLineShopHomeFragment>(fragment)
        }

        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)
            fragmentWeak.get()?.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
            super.onScrollStateChanged(recyclerView, newState)
            fragmentWeak.get()?.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerViewScr?.let {
            recyclerView.removeOnScrollListener(it)
        }
    }
}
