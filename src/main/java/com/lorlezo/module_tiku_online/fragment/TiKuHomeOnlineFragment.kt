/*
 * Builds the online question-bank home screen: a sliding tab strip over a ViewPager2 with one
 * child item fragment per tab. Tab lists are read from cache through TiKuOnLineHelper, and
 * checkTabCacheAndLoad posts the chosen list into the activity-shared HomePageViewModel. The view
 * model's tabList observer then calls refreshHomeTab, which rebuilds the titles and pages and
 * selects the tab for the current app type. When no usable cache exists, the user is routed to
 * login or interest selection instead. String events and the view model's refresh event re-run the
 * load, and the page callback keeps currentPage current so styles can be reapplied later.
 */
package com.lorlezo.module_tiku_online.fragment

import android.content.res.Configuration
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ReflectUtils
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.extensions.waitMillsUI
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.lib_model.widget.SlidingTabLayout2
import com.lorlezo.module_tiku.contract.TiKuHomeOnlineContract
import com.lorlezo.module_tiku.presenter.TiKuHomeOnlinePresenter
import com.lorlezo.module_tiku_online.R
import kotlinx.android.synthetic.main.fragment_tiku_home_online.*

/**
 * Describe :题库首页
 */
class TiKuHomeOnlineFragment : RealVisibleHintBaseFragment<String, TiKuHomeOnlineContract.View, TiKuHomeOnlineContract.Presenter>(), TiKuHomeOnlineContract.View {

    // Created in initViewPager; refreshHomeTab only reaches it through a safe call, so pages are
    // set only after the pager is initialised.
    var mViewPagerAdapter: ViewPager2FragmentAdapter? = null
    var viewModel: HomePageViewModel? = null
    var mPresenter = TiKuHomeOnlinePresenter()
    // Last non-empty tab list applied by refreshHomeTab; an empty list leaves it unchanged.
    var tabList: List<TiKuOnlineTabInfo>? = null

    // Holds the tab titles shown by the strip; onPageSelected also reads its size to detect the
    // last page, so it must stay aligned with the adapter's pages.
    var titleList =  arrayListOf<String>()
    // Makes the first onPageSelected skip the selection-button animation reset.
    var isFirstInit = true

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_home_online
    }

    override fun initView() {


        // The view model is scoped to the host activity, so its tabList and refresh event are
        // shared with other fragments of that activity.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(HomePageViewModel::class.java)
        initViewModel()
        initViewPager()
        btn_to_selection_tk.clickWithTrigger {
            ARouter.getInstance().build("/online/NewItemBankSelectionActivity").navigation()
        }
    }

    private fun initViewModel() {
        viewModel?.apply {
            // Inside apply this resolves to the view model's LiveData, not the fragment's own
            // tabList field; every posted list rebuilds the pager.
            tabList.observe(this@TiKuHomeOnlineFragment, Observer {
                refreshHomeTab(it)
            })

            homeRefreshEvent.observe(this@TiKuHomeOnlineFragment, Observer {
                checkTabCacheAndLoad()
            })
        }
    }

    // Rebuilds titles and pages from a non-empty list; an empty list only clears the titles and
    // leaves the adapter's pages in place.
    fun refreshHomeTab(tabList: List<TiKuOnlineTabInfo>) {
        resetViewPager()
        if (tabList.size > 0) {
            this.tabList = tabList
            var index = 0
            var info:TiKuOnlineTabInfo? = null
            val fragmentList = arrayListOf<Fragment>()
            // Each tab yields a title (short_title, else title) and an item fragment; index ends
            // at the last tab whose app_type equals the helper's current type, else 0.
            tabList.forEachIndexed { i, it ->
                if(i == 0){
                    info = it
                }

                if(it.app_type == TiKuOnLineHelper.currentAppType){
                    index = i
                }
                titleList.add(emptyWithDefault(it.short_title, it.title))


                fragmentList.add(
                        TiKuHomeItemOnlineFragment.getInstance(
                        it.app_id,
                        it.app_type,
                        emptyWithDefault(it.short_title, it.title),
                        UserUtils.getUserIDByAppId(it.app_id)
                ))

            }


            // Example: tabs of types [A,B,C] with current type B give index 1 and no helper
            // change; with current type Z, index stays 0 and the helper is switched to A's type
            // and A's app_id, so the selected tab and helper agree.
            if(index == 0 && info != null){
                if(info!!.app_type != TiKuOnLineHelper.currentAppType){
                    TiKuOnLineHelper.setCurrentTabApptype(info!!.app_type)
                }
                if(info!!.app_id != TiKuOnLineHelper.currentAppId){
                    TiKuOnLineHelper.setCurrentTabAppId(info!!.app_id)
                }
            }


            // With a single page, onPageSelected may not fire to set this flag, so it is set here.
            if(fragmentList.size == 1){
                isLastPage =true
            }
            mViewPagerAdapter?.setData(fragmentList)
            view_pager.offscreenPageLimit = 4
            tab_tiku.setViewPager(view_pager, titleList.toTypedArray())
            // Always true for a non-empty list, because index is a valid position.
            if (fragmentList.size > index) {
                tab_tiku?.setCurrentTab(index, false)
                // Scrolling is delayed 50 ms so the strip has laid out its tabs; the disposable is
                // tracked through addDispose.
                addDispose(waitMillsUI(50) {
                    tab_tiku?.scrollToCurrentTab()
                })
                CommonUtils.setTabStyle(tab_tiku,index)
            }
        }
    }


    private fun resetViewPager() {
        // Titles must be cleared before refill, otherwise each refresh would append duplicates.
        titleList.clear()
    }

    private fun initViewPager() {
        mViewPagerAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)

        view_pager.adapter = mViewPagerAdapter

        try {
            // Reads the strip's private "mTabsContainer" by reflection to add 300 px of right
            // padding; if the field is missing or not a LinearLayout, the exception is printed and
            // setup continues.
            val tableLayout = ReflectUtils.reflect(tab_tiku).field("mTabsContainer").get() as LinearLayout
            tableLayout.setPadding(0, 0, 300, 0)
            tab_tiku.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the adapter is attached, so the list it posts can be applied to a ready
        // pager.
        checkTabCacheAndLoad()

        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                LogUtils.d("devlog", this, "TiKuHomeOnlineFragment.onPageSelected", "pos", position)

                currentPage = position
                // Example: with 5 titles, only position 4 marks the last page.
                isLastPage = position == titleList.size -1
                CommonUtils.setTabStyle(tab_tiku,position)
                if (!isFirstInit) {
                    btn_to_selection_tk.checkAnimReset()
                }else{
                    isFirstInit = false
                }

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if(isLastPage){
                    if(isDragPage && positionOffsetPixels == 0){
                        if(canJumpPage){
                            canJumpPage = false
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // isDragPage is true only while the user is dragging; settling or idle clears it.
                if(state == ViewPager2.SCROLL_STATE_DRAGGING){
                    isDragPage = true
                }else{
                    isDragPage = false
                }
            }


        })

    }

    // Page index last reported by onPageSelected; night-mode and configuration changes reapply the
    // tab state from it.
    private var currentPage = 0
    private var isLastPage = false
    private var isDragPage = false
    private var canJumpPage = true

    private fun JumpToNext() {
        ARouter.getInstance().build("/online/NewItemBankSelectionActivity").navigation()
        canJumpPage = true
        isDragPage = false
    }

    override fun getPresenter(): IPresenter<TiKuHomeOnlineContract.View> {
        return mPresenter
    }

    // Events are plain strings; unknown ones, and "login_success", do nothing.
    override fun receiveEvent(selectTagEvent: String) {
        when(selectTagEvent){
            "login_success" ->
            {
            }
            "night_mode_change"->{
                CommonUtils.setTabStyle(tab_tiku, currentPage)
            }

            "ONLINE_REFRESH_TAB"->{
                LogUtils.d("devlog", this, "TiKuHomeOnlineFragment.receiveEvent", "接受通知", "ONLINE_REFRESH_TAB")
                viewModel?.apply {
                    // Flags the other home tabs as changed before this fragment reloads its own
                    // tab list.
                    courseTabChange = true
                    shopTabChange = true
                    forumTabChange = true
                }
                checkTabCacheAndLoad()
            }

            "ONLINE_REFRESH_CHILD_TAB"->{
                // Child pages are kept; only their refresh state is reset in the adapter.
                mViewPagerAdapter?.resetAllFragmentRefreshState()
            }

            else -> {
            }
        }

    }

    // The logout flag defaults to false; only a true value sends a user with no cache to login
    // instead of interest selection.
    private fun checkTabCacheAndLoad(logout:Boolean = false){
        viewModel?.run {
            if(UserUtils.isOnlyLogin()){
                val temp1 = TiKuOnLineHelper.getUserTiKu()
                val temp2 = TiKuOnLineHelper.getTouristsTiKu()
                // With a logged-in user, the user cache wins, the tourist cache is the fallback,
                // and if both are null or empty the method navigates away and returns without
                // posting.
                if(temp1 == null || temp1.isEmpty()){
                    //没有登陆用户缓存
                    if(temp2 == null || temp2.isEmpty()){
                        //游客与用户缓存都不存在，跳转选择意向
                        LogUtils.d("devlog", this@TiKuHomeOnlineFragment, "TiKuHomeOnlineFragment.checkTabCacheAndLoad", "游客与用户缓存都不存在，跳转选择意向", TiKuOnLineHelper.currentAppType)
                        if(logout){
                            ARouter.getInstance().build("/lib_model/LoginActivity").withString("from_type_","welcome").navigation()
                        }else{
                            gotoChooseInteresting()
                        }

                        return
                    }
                }
                if(temp1 == null || temp1.isEmpty()){

                    // Tourist tabs are copied into the user cache and also saved through
                    // saveTouristsTiKuToUser, so later loads find a user cache.
                    TiKuOnLineHelper.setUserTiKu(temp2)
                    // postValue delivers asynchronously on the main thread, so refreshHomeTab runs
                    // later through the observer, not inside this call.
                    tabList.postValue(temp2)
                    //更新保存一份
                    addDispose(TiKuOnLineHelper.saveTouristsTiKuToUser(temp2) { })
                }else{
                    tabList.postValue(temp1)
                }

            }else{
                // Without login only the tourist cache is used; when it is null or empty the login
                // screen opens and no list is posted.
                val temp2 = TiKuOnLineHelper.getTouristsTiKu()
                if(temp2 == null || temp2.isEmpty()){
                    //游客缓存不存在，跳转登陆界面
                    ARouter.getInstance().build("/lib_model/LoginActivity").navigation()
                }else{
                    tabList.postValue(temp2)
                }
            }
        }

    }

    private fun gotoChooseInteresting() {
        ARouter.getInstance().build("/online/TiKuOnlineChooseInterestingActivity").navigation()
    }

    /**
     * 设置右上角按钮显隐
     */
    fun setSearchIcon(visible:Boolean){
        (parentFragment as QuestionBankHomeOnlineFragment).setSearchIcon(visible)
    }
    // Like setSearchIcon, this requires the parent to be QuestionBankHomeOnlineFragment; the cast
    // throws in any other parent.
    fun setSelectIcon(visible:Boolean){
        (parentFragment as QuestionBankHomeOnlineFragment).setSelectIcon(visible)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d("devlog", this, "TiKuHomeOnlineFragment.onConfigurationChanged", "newConfig", newConfig.toString())
        // Forces the strip back to the page recorded in currentPage, without animation, after the
        // configuration change.
        tab_tiku.setCurrentTabForce(currentPage, false)
    }

}
