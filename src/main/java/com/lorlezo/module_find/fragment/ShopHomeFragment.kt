/*
 * Shows shop categories as tabs over a ViewPager2, with one OnLineShopHomeFragment page per
 * category. When the fragment first becomes visible, or a login or refresh event triggers a
 * reload, the presenter is asked for tabs using the list held in the activity-scoped
 * HomePageViewModel. It answers through showShopTab, which rebuilds the titles, the pages and the
 * selected tab. currentPage is set by the page callback and is read by the category button,
 * night-mode restyling and configuration changes. ViewModel jump events and the result from the
 * category list screen both move the selected tab, and each first checks the tab count.
 */
package com.lorlezo.module_find.fragment

import android.content.Intent
import android.content.res.Configuration
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.ShopTypeBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.lib_model.widget.SlidingTabLayout2
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.ShopHomeContract
import com.lorlezo.module_tiku.presenter.ShopHomePresenter
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_shop_home.*

class ShopHomeFragment : RealVisibleHintBaseFragment<String, ShopHomeContract.View, ShopHomeContract.Presenter>(), ShopHomeContract.View{

    // Index of the selected page, written only in onPageSelected; it stays 0 until a page is
    // selected.
    private var currentPage = 0
    private var isDragPage = false
    private var isLastPage = false
    var mViewPagerAdapter: ViewPager2FragmentAdapter? = null
    private lateinit var viewModel: HomePageViewModel
    var tabList: MutableList<ShopTypeBean>? = null
    var mPresenter: ShopHomePresenter = ShopHomePresenter()

    override fun initLayoutId(): Int {
        return R.layout.fragment_shop_home
    }

    override fun getPresenter(): IPresenter<ShopHomeContract.View> {
        return mPresenter
    }

    override fun isUseEmptyView(): Boolean {
        return true
    }

    // Replays the first-visible logic so the tab request runs again.
    override fun onEventResume() {
        onFragmentFirstVisible()
    }

    // The login and refresh events request a reload through postEventResume, while night mode only
    // restyles the tab at currentPage.
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "login_success", "refresh_shop_home" -> {
                postEventResume()
            }
            "night_mode_change" -> {
                CommonUtils.setTabStyle(tab_tiku, currentPage)
            }
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Falls back to an empty list when the ViewModel holds no tab list yet.
        mPresenter.getShopTab(viewModel.tabList.value?: arrayListOf())
    }

    override fun initView() {
        val ll_tab = view!!.findViewById<LinearLayout>(R.id.ll_tab)
        val layoutParams = ll_tab.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        iv_all_type.clickWithTrigger {
            // Takes the id of the tab at currentPage, or an empty id when tabs are not loaded or
            // the index is past the end; with 3 tabs, currentPage 3 gives "".
            val type = if (tabList != null && tabList!!.size > currentPage ) {
                tabList!![currentPage].id
            }else{
                ""
            }
            // Request code 1100 pairs with onActivityResult, which only reacts when the result
            // code is 1101.
            ARouter.getInstance().build("/find/ShopTypeListActivity")
                    .withString("app_types",mPresenter.getAppTypesByTiKu(viewModel.tabList.value?: arrayListOf()))
                    .withString("app_id",type).navigation(mActivity,1100)
        }
        // Scoped to the activity, so other fragments of that activity share the tab list and jump
        // events; it is assigned before the observers, and the click lambda above reads it only
        // when clicked.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(HomePageViewModel::class.java)
        val shopTabPositionObserver = HomeCurrentPositionObserver(viewModel,this)
        viewModel.homeCurrentPosition.observe(this, shopTabPositionObserver)
        viewModel.jump.observe(this, Observer {
            if (it.parentPos == 3) {
                if (this.tabList != null) {
                    // The stored jump key is removed only once tabs are available.
                    MMKV.defaultMMKV().remove("jump_shop_list")
                    // Each tab is tested twice: first whether any of its app_types equals the
                    // current app type, then whether its app_type equals the jump's appType. The
                    // inner break leaves only the inner loop, so the scan goes on and a later
                    // appType match overrides. With tab A (app_types [x]) and tab B (app_type y),
                    // current type x and jump type y, tab 0 is selected and then tab 1. Only an
                    // appType match on an existing tab stops the scan.
                    for (info in this.tabList!!) {
                        for (type in info.app_types) {
                            if (type == TiKuOnLineHelper.getCurrentAppType()) {
                                val position = this.tabList!!.indexOf(info)
                                if (tab_tiku.tabCount > position) {
                                    tab_tiku.currentTab = position
                                }
                                break
                            }
                        }
                        if (info.app_type == it.appType) {
                            val position = this.tabList!!.indexOf(info)
                            if (tab_tiku.tabCount > position) {
                                tab_tiku.currentTab = position
                                break
                            }
                        }
                    }
                }
            }
        })
        initViewPager()
    }

    // Titles of the loaded tabs; its size also decides isLastPage.
    var titleList = ArrayList<String>()

    private fun initViewPager() {
        tab_tiku.setTextBold(2)
        val childFragmentManager = this.childFragmentManager
        val lifecycle = this.lifecycle
        mViewPagerAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)
        view_pager.adapter = mViewPagerAdapter
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                // With 4 titles, selecting position 3 marks the last page.
                isLastPage = (position == titleList.size - 1)
                CommonUtils.setTabStyle18To15(tab_tiku, position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // True only while the reported scroll state equals 1.
                isDragPage = state == 1
            }
        })
    }

    override fun showShopTab(mList: ArrayList<ShopTypeBean>, tabPosition: Int) {
        viewModel.shopTabChange = false
        // Titles are cleared even for an empty list, while tabList keeps its previous value in
        // that case.
        titleList.clear()
        if (mList.size > 0) {
            tabList = mList
            val fragments = ArrayList<Fragment>()
            mList.forEach {
                titleList.add(it.app_name)
                fragments.add(OnLineShopHomeFragment.getInstance(it.app_id,it.app_type))
            }
            mViewPagerAdapter?.setData(fragments)
            view_pager.offscreenPageLimit = 1
            tab_tiku.setViewPager(view_pager,titleList.toTypedArray())
            // The position is applied after setViewPager so that the strip already has its tabs.
            tab_tiku.currentTab = tabPosition
            hideNullLayout()
        } else {
            showNullDataLayout()
        }
    }

    // Selects and restyles a tab, ignoring positions at or beyond the tab count.
    private fun scrollToPosition(position: Int) {
        if (tab_tiku.tabCount > position) {
            tab_tiku.currentTab = position
            CommonUtils.setTabStyle(tab_tiku, position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1100 && resultCode == 1101) {
            if (data != null) {
                // -1 is the default when the result carries no position, and it is ignored.
                val position = data.getIntExtra("position",-1)
                if (position != -1) {
                    if (tab_tiku.tabCount > position) {
                        tab_tiku.currentTab = position
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored page to the tab strip, passing false, after a configuration change.
        tab_tiku.setCurrentTabForce(currentPage, false)
    }

}
