/*
 * Hosts the forum's top-level category tabs: a tab strip bound to a ViewPager2 of category pages,
 * with a title bar, a search bar, a post button, a follow button and a scroll-to-top button. The
 * presenter loads the tab list and builds the page fragments, then hands them back through
 * showForumHomeTab, which fills the adapter and the tab strip. State is shared through two
 * activity-scoped view models: ForumViewModel holds the selected page index and visibility flags,
 * and HomePageViewModel holds the home position, the tab-change flag and jump requests. LiveData
 * observers on both view models drive which tab is selected and which views are shown.
 */
package com.lorlezo.module_forum.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.extensions.waitMillsUI
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.contract.ForumHomeContract
import com.lorlezo.module_forum.presenter.ForumHomePresenter
import com.lorlezo.module_forum.viewmodel.ForumViewModel
import com.tencent.mmkv.MMKV
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import android.view.View
import kotlinx.android.synthetic.main.fragment_forum_home.*

class ForumHomeFragment : RealVisibleHintBaseFragment<String, ForumHomeContract.View, ForumHomeContract.Presenter>(), ForumHomeContract.View {

    // Activity-scoped, so its currentParentPage (the selected top-level tab index) is shared with
    // other fragments; the click handlers, showSearch and showAttBtn all read it.
    private var forumViewModel: ForumViewModel? = null
    // Created in initViewPager and filled by showForumHomeTab; getFragment on it is how handlers
    // reach the current category page.
    private var mForumHomeAdapter: ViewPager2FragmentAdapter? = null

    // Activity-scoped home model; supplies homeCurrentPosition, tabList, forumTabChange and jump
    // requests.
    private var viewModel: HomePageViewModel? = null

    // Created eagerly, so getPresenter and every call here use the same instance.
    private var mPresenter: ForumHomeContract.Presenter = ForumHomePresenter()

    // Built once by playSendAnimation and started each time onFragmentResume runs.
    private var animSet = AnimatorSet()

    override fun initLayoutId(): Int {
        return R.layout.fragment_forum_home
    }

    override fun getPresenter(): IPresenter<ForumHomeContract.View> {
        return mPresenter
    }

    override fun initView() {
        // Top padding equal to the status bar height keeps the title below the status bar.
        title_layout_forum.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        // Only configures the animation; it is started in onFragmentResume.
        playSendAnimation()
        // Must run before initViewPager, which observes forumViewModel.showAttBtn through a
        // null-safe call that would register nothing if the view model were still null.
        bindVM()
        initViewPager()
    }

    private fun bindVM() {
        // Both models come from mActivity rather than this fragment, so they share state with the
        // activity's other fragments.
        forumViewModel = ViewModelProvider(mActivity).get(ForumViewModel::class.java)
        viewModel = ViewModelProvider(mActivity).get(HomePageViewModel::class.java)
        forumViewModel?.showSearch?.observe(this, Observer {
            showSearch(it)
        })
        forumViewModel?.showScrollToTop?.observe(this, Observer {
            showToTopView(it)
        })

        viewModel?.apply {
            homeCurrentPosition.observe(this@ForumHomeFragment, Observer {
                // Reacts only when the home position equals 2, the same value that jump requests
                // compare parentPos against.
                if (it == 2) {
                    // A pending tab change reloads tabs from tabList, or from an empty list when
                    // it is null. Otherwise the tab whose app_type contains the current app type
                    // is selected.
                    if (forumTabChange) {
                        mPresenter.getForumHomeTab(viewModel?.tabList?.value?:ArrayList())
                    } else {
                        // forEach does not stop at a match; break only leaves the inner loop. If
                        // tabs B (index 1) and C (index 2) both contain the current type, B is
                        // selected and then C, leaving the page at 2. flag stays true only when
                        // nothing matched.
                        var flag = true
                        mPresenter.getForumTabList().forEach { tabBean ->
                            for (appType in tabBean.app_type ?: emptyList()) {
                                if (appType == TiKuOnLineHelper.getCurrentAppType()) {
                                    val index = mPresenter.getForumTabList().indexOf(tabBean)
                                    forumViewModel?.currentParentPage = index
                                    scrollToPosition(index)
                                    flag = false
                                    break
                                }
                            }
                        }
                        if (flag) {
                            forumViewModel?.currentParentPage = 0
                            scrollToPosition(0)
                        }
                    }
                }
            })
            // Handles jump requests aimed at position 2. The request is ignored while the tab list
            // is empty, and the stored key then stays in MMKV.
            jump.observe(this@ForumHomeFragment, Observer {
                it.let { it1 ->
                    if (it1.parentPos == 2) {
                        if (!mPresenter.getForumTabList().isEmpty()) {
                            // The key is removed before matching, so the request is consumed even
                            // when no tab matches and the page falls back to 0.
                            MMKV.defaultMMKV().remove("jump_forum_tab_parent")
                            var flag = true
                            mPresenter.getForumTabList().forEach { tabBean ->
                                for (appType in tabBean.app_type ?: emptyList()) {
                                    if (appType == it1.appType) {
                                        val index = mPresenter.getForumTabList().indexOf(tabBean)
                                        forumViewModel?.currentParentPage = index
                                        scrollToPosition(index)
                                        flag = false
                                        break
                                    }
                                }
                            }
                            if (flag) {
                                forumViewModel?.currentParentPage = 0
                                scrollToPosition(0)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        // Click listeners are attached here, after initView has created the layout.
        addListener()
    }


    private fun initViewPager() {
        // 使TabLayout左右间距为0
        try {
            // Reads the tab layout's private mTabsContainer field by reflection to clear its
            // padding. Any failure is only logged, so pager setup still continues.
            val mTabsContainer: LinearLayout = ReflectUtils.reflect(tab_forum_home).field("mTabsContainer").get()
            mTabsContainer.setPadding(0,0,0,0)
            tab_forum_home.invalidate()
        } catch (e : Exception) {
            e.printStackTrace()
        }
        // Uses childFragmentManager and this fragment's lifecycle, so this fragment owns the
        // pages.
        mForumHomeAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)
        view_pager.adapter = mForumHomeAdapter
        forumViewModel?.showAttBtn?.observe(this, Observer {
            showAttBtn(it)
        })
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Stored first, because showSearch below reads currentParentPage.
                forumViewModel?.currentParentPage = position
                // The size check covers a tab list shorter than the pager. Tab type "4" shows
                // ll_type_two; every other type shows tv_type_one.
                if (mPresenter.getForumTabList().size > position && mPresenter.getForumTabList()[position].type == "4") {
                    ll_type_two.visible()
                    tv_type_one.gone()
                } else {
                    ll_type_two.gone()
                    tv_type_one.visible()
                }
                // On the first page the right title area, search bar, tab-0 dot and follow button
                // are hidden. showSearch(false) also brings back the normal title.
                if (position == 0) {
                    ll_title_right.gone()
                    showSearch(false)
                    hideDot()
                } else {
                    ll_title_right.visible()
                }
                if (position == 0) {
                    att_btn.gone()
                }
                CommonUtils.setTabStyle(tab_forum_home, position)
            }
        })
    }


    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Loads tabs from HomePageViewModel.tabList, or from an empty list when it is null.
        // onEventResume calls this too, so tabs reload on each such event.
        mPresenter.getForumHomeTab(viewModel?.tabList?.value?:ArrayList())
    }

    fun scrollToPosition(position: Int) {
        // Positions past tabCount are ignored. Before tabs load, tabCount is 0, so even
        // scrollToPosition(0) does nothing.
        if (tab_forum_home.tabCount > position) {
            tab_forum_home.currentTab = position
            CommonUtils.setTabStyle(tab_forum_home, position)
        }
    }

    override fun showForumHomeTab(tabPosition: Int, nameList: MutableList<String>, fragmentList: MutableList<Fragment>) {

        // Publishes the presenter's tab list to the shared view model.
        forumViewModel?.forumHomeTab = mPresenter.getForumTabList()

        // Clearing the flag makes the next homeCurrentPosition value of 2 select a tab by app type
        // instead of reloading.
        viewModel?.forumTabChange = false

        mForumHomeAdapter?.setData(fragmentList)
        // Tab titles come from nameList, while the pages were set from fragmentList just above.
        tab_forum_home.setViewPager(view_pager, nameList.toTypedArray())
        view_pager.setOffscreenPageLimit(1)
        // The initial tab is selected only after the strip is bound to the pager.
        tab_forum_home.currentTab = tabPosition
    }

    override fun showDot() { // 不在第一个页面时，才在第一个标签上显示小红点
        // Runs 100 ms later on the UI thread, so it reads whichever tab is current at that moment.
        // The tabCount check skips an empty strip.
        waitMillsUI(100) {
            if (tab_forum_home.currentTab != 0) {
                if (tab_forum_home.tabCount > 0) {
                    tab_forum_home.showDot(0)
                    tab_forum_home.changeMsgForForum(0)
                }
            }
        }
    }

    private fun showSearch(show: Boolean) {
        // If forumViewModel is null, currentParentPage != 0 is true, so the show flag alone
        // decides.
        if (show && forumViewModel?.currentParentPage != 0) {
            rl_search_layout?.visibility = View.VISIBLE
            rl_title_layout?.visibility = View.GONE
        } else {
            rl_search_layout?.visibility = View.GONE
            rl_title_layout?.visibility = View.VISIBLE
        }
    }

    private fun addListener() {
        // Opens the circle search screen for the current tab's category id. The page index falls
        // back to 0, and the size check prevents an out-of-range index.
        ll_title_right?.clickWithTrigger {
            if (mPresenter.getForumTabList().size > (forumViewModel?.currentParentPage
                    ?: 0)) {
                ARouter.getInstance().build("/module_forum/ForumSearchCircleActivity").withString("category_id", mPresenter.getForumTabList()[forumViewModel?.currentParentPage
                        ?: 0].id).navigation()
            }
        }
        ll_search?.clickWithTrigger {
            // The search bar reuses the right-title click, so both open the same screen.
            ll_title_right?.performClick()
        }
        tv_experience?.clickWithTrigger {
            mPresenter.goToExperience(forumViewModel?.currentParentPage ?: 0)
        }
        tv_send_circle?.clickWithTrigger {

            // Nothing happens here for users who are not logged in.
            if (!UserUtils.isLogin()) {
                return@clickWithTrigger
            }
            if (mPresenter.getForumTabList().size > (forumViewModel?.currentParentPage
                    ?: 0)) {
                // Gets the current category page so that its selected child tab can be read.
                val fragment = mForumHomeAdapter?.getFragment(forumViewModel?.currentParentPage
                        ?: 0)
                var itemChildTabBean: ForumChildTabBean? = null
                if (fragment is ForumItemFragment) {
                    itemChildTabBean = fragment.getCurrentChildTab()
                }
                // Child id and name are sent only for a child of type "1" whose id is not "0", and
                // category_can_change is the exact opposite. Child "1"/"5" sends id 5 with
                // can_change false; id "0" sends nulls with can_change true.
                ARouter.getInstance().build("/module_forum/SendForumActivity").withString("category_id", mPresenter.getForumTabList()[forumViewModel?.currentParentPage
                        ?: 0].id)
                        .withString("category_name", mPresenter.getForumTabList()[forumViewModel?.currentParentPage
                                ?: 0].title)
                        .withString("category_child_id", if (itemChildTabBean != null && itemChildTabBean.type == "1" && itemChildTabBean.id != "0") itemChildTabBean.id else null)
                        .withString("category_child_name", if (itemChildTabBean != null && itemChildTabBean.type == "1" && itemChildTabBean.id != "0") itemChildTabBean.title else null)
                        .withBoolean("category_can_change", itemChildTabBean == null || itemChildTabBean.type != "1" || itemChildTabBean.id == "0")
                        .navigation(mActivity)
            } else {
                // Shown when the tab list does not reach the current page index.
                ToastUtils.showShort("获取分类ID失败")
            }
        }
        tv_to_top?.clickWithTrigger {
            // Uses the pager's current item rather than currentParentPage. It scrolls only when
            // the page is a ForumItemFragment whose current child is a ForumItemChildFragment.
            val fragment = mForumHomeAdapter?.getFragment(view_pager.currentItem)
            if (fragment != null) {
                if (fragment is ForumItemFragment) {
                    val childFragment = fragment.getCurrentFragment()
                    if (childFragment != null && childFragment is ForumItemChildFragment) {
                        childFragment.scrollToTop()
                    }
                }
            }
        }
    }

    // Driven by the showScrollToTop LiveData.
    fun showToTopView(isShow:Boolean) {
        if (isShow) {
            tv_to_top?.visibility = View.VISIBLE
        } else {
            tv_to_top?.visibility = View.GONE
        }
    }

    fun showAttBtn(isShow:Boolean) {
        // On the first page the follow button stays hidden whatever the flag says.
        if (forumViewModel?.currentParentPage == 0 || !isShow) {
            att_btn.gone()
        } else {
            att_btn.visible()
        }
    }

    // Clears the message marker that showDot puts on tab 0.
    fun hideDot() {
        if (tab_forum_home.tabCount > 0) {
            tab_forum_home.hideMsg(0)
        }
    }


    override fun onEventResume() {
        // Reloads tabs by the same path as the first visible call.
        onFragmentFirstVisible()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change the strip is forced back to the stored page. Nothing
        // happens when the view model is null.
        val angle = forumViewModel?.currentParentPage
        angle?.let {
            tab_forum_home.setCurrentTabForce(it, false)
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Starts only when not already running; cancel resets the set before it restarts.
        if (!animSet.isRunning) {
            animSet.cancel()
            animSet.start()
        }
    }

    override fun receiveEvent(selectTagEvent: String) {
    }

    private fun playSendAnimation() {
        // tv_send_circle moves 32dp up and left and back while fading out and in. tv_send_circle_1
        // starts 32dp down and right, moves to its origin and back while fading in and out, so the
        // two alternate.
        val objectAnimator1 = ObjectAnimator.ofFloat(tv_send_circle, "translationX", 0f, -SizeUtils.dp2px(32f).toFloat(), 0f)
        val objectAnimator2 = ObjectAnimator.ofFloat(tv_send_circle, "translationY", 0f, -SizeUtils.dp2px(32f).toFloat(), 0f)

        val objectAnimator3 = ObjectAnimator.ofFloat(tv_send_circle_1, "translationX", SizeUtils.dp2px(32f).toFloat(), 0f, SizeUtils.dp2px(32f).toFloat())
        val objectAnimator4 = ObjectAnimator.ofFloat(tv_send_circle_1, "translationY", SizeUtils.dp2px(32f).toFloat(), 0f, SizeUtils.dp2px(32f).toFloat())
        val objectAnimator5 = ObjectAnimator.ofFloat(tv_send_circle, "alpha", 1f, 0f, 1f)
        val objectAnimator6 = ObjectAnimator.ofFloat(tv_send_circle_1, "alpha", 0f, 1f, 0f)
        // All six animators play together over the 3000 ms duration.
        animSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).with(objectAnimator5).with(objectAnimator6).with(objectAnimator4)
        animSet.duration = 3000
    }
}
