/*
 * Shows the online question-bank home as a tab strip over a ViewPager2, with one page for each
 * cached bank entry that matches the current app type. checkTabCacheAndLoad picks the tab list
 * from the local TiKuOnLineHelper caches by login state, and refreshHomeTab renders it. Tabs load
 * on first visibility, on every appTypeChange from HomePageViewModel, and on a "sheet_coll" event.
 * initView must run first, because it creates the adapter and the page callback that rendering
 * relies on.
 */
package com.lorlezo.module_tiku_online.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.lib_model.widget.SlidingTabLayout2
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.OnLineHomeSheetContract
import com.lorlezo.module_tiku_online.presenter.OnLineHomeSheetPresenter

class OnLineHomeSheetFragment : RealVisibleHintBaseFragment<String, OnLineHomeSheetContract.View, OnLineHomeSheetContract.Presenter>(), OnLineHomeSheetContract.View {

    private var mViewPagerAdapter: ViewPager2FragmentAdapter? = null
    private var viewModel: HomePageViewModel? = null
    override fun getPresenter(): OnLineHomeSheetPresenter = mPresenter

    private var mPresenter = OnLineHomeSheetPresenter()

    override fun initLayoutId(): Int {
        return R.layout.fragment_online_sheet_home
    }

    override fun initView() {
        super.initView()
        // Scoped to the activity, so this fragment observes the same appTypeChange stream as other
        // holders of HomePageViewModel in that activity.
        viewModel = ViewModelProvider(mActivity).get(HomePageViewModel::class.java)
        initViewModel()
        initViewPager()
        addListener()
    }

    private fun initViewModel() {
        viewModel?.let {
            // reload the tabs whenever the app type changes
            it.appTypeChange.observe(this, Observer { checkTabCacheAndLoad() })
        }
    }

    private fun initViewPager() {
        mViewPagerAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)
        // Needs the fragment's view to exist already; the adapter hosts its pages through this
        // fragment's child fragment manager and lifecycle.
        view!!.findViewById<ViewPager2>(R.id.view_pager).adapter = mViewPagerAdapter
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        checkTabCacheAndLoad()
    }

    /**
     * Rebuilds titles and pages from scratch; titleList is cleared first so repeated loads don't
     * append duplicate tabs.
     */
    private fun refreshHomeTab(tabList: List<TiKuOnlineTabInfo>) {
        resetViewPager()
        if (tabList.size > 0){
            val fragments = mutableListOf<Fragment>()
            // Only entries whose app_type equals the current app type become tabs, in list order;
            // for example, three entries with two matching give two titles and two pages.
            tabList.forEach { item ->
                if (item.app_type == TiKuOnLineHelper.getCurrentAppType()){
                    // The title falls back from short_title to title and then to a fixed default
                    // when each is empty.
                    titleList.add(item.short_title.emptyWithDefault(item.title.emptyWithDefault("未知")))
                    fragments.add(HomeSheetItemFragment.newInstance(item.app_id,item.app_type,UserUtils.getUserIDByAppId(item.app_id)))
                }
            }
            // When nothing matches, this returns before the adapter is touched, so the previous
            // load's pages stay while titleList is already empty.
            if (titleList.size <= 0 || fragments.size <= 0) {
                return
            }
            mViewPagerAdapter?.let {
                it.setData(fragments)
            }
            // Titles are passed in the same order as the fragments, so tab i maps to page i.
            view?.findViewById<SlidingTabLayout2>(R.id.sliding_tabLayout)?.setViewPager(view?.findViewById(R.id.view_pager), titleList.toTypedArray())
            view?.findViewById<SlidingTabLayout2>(R.id.sliding_tabLayout)?.let {
                // Styles tab 0 as selected after each rebuild; later selections are styled by the
                // page callback in addListener.
                CommonUtils.setTabStyle(view?.findViewById<SlidingTabLayout2>(R.id.sliding_tabLayout)!!,0)
            }
        }
    }


    /**
     * 添加监听
     */
    private fun addListener() {
        view!!.findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                CommonUtils.setTabStyle(view?.findViewById<SlidingTabLayout2>(R.id.sliding_tabLayout)!!,position)
            }
        })
    }

    private var titleList: java.util.ArrayList<String> = ArrayList()

    private fun resetViewPager() {
        titleList.clear()
    }

    /**
     * A logged-in user gets the user cache, which is seeded from the tourist cache when it is
     * empty; anyone else gets the tourist cache. When the chosen caches are empty, the current
     * tabs are left as they are.
     */
    fun checkTabCacheAndLoad() {
        LogUtils.d("xiaoming",this,"OnLineHomeSheetFragment.checkTabCacheAndLoad")
        if (UserUtils.isOnlyLogin()) {
            val userCache = TiKuOnLineHelper.getUserTiKu()
            val touristsCache = TiKuOnLineHelper.getTouristsTiKu()
            if (userCache.isNullOrEmpty() && touristsCache.isNullOrEmpty()) {
                return
            }
            if (userCache.isNullOrEmpty()) {
                // Copies the tourist tabs into the user cache locally before rendering, then
                // persists them for the user; the disposable goes to addDispose and the callback
                // ignores the result.
                TiKuOnLineHelper.setUserTiKu(touristsCache)
                refreshHomeTab(touristsCache!!)
                addDispose(TiKuOnLineHelper.saveTouristsTiKuToUser(touristsCache) { })
            } else {
                refreshHomeTab(userCache!!)
            }
        } else {
            val cache = TiKuOnLineHelper.getTouristsTiKu()
            if (!cache.isNullOrEmpty()) {
                refreshHomeTab(cache)
            }
        }
    }


    /**
     * Only "sheet_coll" is handled, via postEventResume, whose onEventResume below reloads the
     * tabs.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "sheet_coll" -> {
                postEventResume()
            }
        }
    }
    override fun onEventResume() {
       checkTabCacheAndLoad()
    }
}
