/*
 * Hosts one forum section as a sliding tab strip bound to a ViewPager2 of child fragments, with
 * the tabs and pages built by a presenter from the forum view model's tab list. initView binds
 * view models scoped to the activity and builds the pager. initData reads the section index, asks
 * the presenter for child tabs and listens for jump requests. The presenter answers through
 * showForumHomeTab, goSelectTab and scrollToPosition. currentPosition is written by the pager
 * callback and read by the current-tab accessors, by tab reloads after editing or payment, and
 * when the tab is reselected after a configuration change.
 */
package com.lorlezo.module_forum.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.lib_model.widget.SlidingTabLayout4
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.activity.EditForumTabActivity
import com.lorlezo.module_forum.contract.ForumItemContract
import com.lorlezo.module_forum.presenter.ForumItemPresenter
import com.lorlezo.module_forum.viewmodel.ForumViewModel

class ForumItemFragment : RealVisibleHintBaseFragment<String, ForumItemContract.View, ForumItemContract.Presenter>(), ForumItemContract.View {

    companion object {
        /**
         * Stores the section index under "position". initData reads it back and falls back to 0
         * when it is missing.
         */
        fun getInstance(position: Int): ForumItemFragment {
            val fragment = ForumItemFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This single instance is returned by getPresenter, and every tab lookup and reload goes
     * through it.
     */
    private var mPresenter: ForumItemContract.Presenter = ForumItemPresenter()
    private var mForumHomeAdapter: ViewPager2FragmentAdapter? = null
    /**
     * Index of the last page selected in the pager. It starts at 0 and only onPageSelected changes
     * it.
     */
    private var currentPosition = 0
    /**
     * Section index taken from the arguments. Section 0 hides the add button, skips the paid-tab
     * check and shows no tab icons.
     */
    private var currentParentPosition = 0
    /**
     * Obtained through ViewModelProvider(mActivity), so every section fragment in the same
     * activity shares this tab list and the jump requests.
     */
    private var forumViewModel: ForumViewModel? = null
    private var viewModel: HomePageViewModel? = null


    override fun initLayoutId(): Int {
        return R.layout.fragment_forum_item
    }

    override fun getPresenter(): IPresenter<ForumItemContract.View> {
        return mPresenter
    }


    /**
     * receiveEvent repeats these three skin calls when night mode changes, so the colors here must
     * stay in sync with it.
     */
    override fun initView() {
        bindVM()
        val iv = view?.findViewById<ImageView>(R.id.iv_more_forum_tab)
        view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setUnderlineColor(SkinManagerUtils.getColor(mActivity, R.color.color_f8f9fb))
        view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setIndicatorColor(SkinManagerUtils.getColor(mActivity, R.color.color_E6F0FF))
        iv?.background = SkinManagerUtils.getDrawable(mActivity, R.drawable.icon_add_1)
    }

    /**
     * If forumViewModel is still null when initData runs, the presenter receives an empty tab
     * list.
     */
    private fun bindVM() {
        forumViewModel = ViewModelProvider(mActivity).get(ForumViewModel::class.java)
        viewModel = ViewModelProvider(mActivity).get(HomePageViewModel::class.java)
        initViewPager()
    }

    override fun initData() {
        super.initData()
        addListener()
        currentParentPosition = arguments?.getInt("position", 0) ?: 0
        // Passing -1 selects no tab, because showForumHomeTab ignores a negative scrollPosition.
        mPresenter.setCurrentChildTab(currentParentPosition, forumViewModel?.forumHomeTab ?: mutableListOf(), -1)
        if (currentParentPosition == 0) {
            view?.findViewById<ImageView>(R.id.iv_more_forum_tab)?.gone()
        }
        // Jump requests for the forum page select the child tab whose id matches the requested category
        viewModel?.jump?.observe(this, Observer {
            // Only jumps aimed at parent position 2 are handled, and only when they carry a
            // non-empty category id.
            if (it.parentPos == 2) {
                if (it.cateId.checkNotEmpty()) {
                    mPresenter.getChildTabs().forEach { tabBean ->
                        if (tabBean.id == it.cateId) {
                            // The tab switch and the removal of the stored "jump_forum_tab_child"
                            // key happen only when the strip has more tabs than index. Either way,
                            // the return ends the scan at the first matching id.
                            val index = mPresenter.getChildTabs().indexOf(tabBean)
                            if (view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item) != null) {
                                if (view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.getTabCount()!! > index) {
                                    view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setCurrentTab(index)
                                    SpMMKVUtil.getInstance().remove("jump_forum_tab_child")
                                }
                            }
                            return@Observer
                        }
                    }
                }
            }
        })
    }


    private fun initViewPager() {
        view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setSnapOnTabClick(true)
        // Child pages are attached through childFragmentManager and this fragment's lifecycle, so
        // this fragment owns them.
        mForumHomeAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)
        view?.findViewById<ViewPager2>(R.id.view_pager_forum_item)?.adapter = mForumHomeAdapter
        // Keeps one page on each side of the visible one alive.
        view?.findViewById<ViewPager2> (R.id.view_pager_forum_item)?.offscreenPageLimit = 1
        view?.findViewById<ViewPager2>(R.id.view_pager_forum_item)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {}
            // Every later lookup of the current tab or fragment depends on this index.
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })
    }


    /**
     * Replaces the pages before binding the strip to the pager, so the titles line up with the new
     * fragments. For example, scrollPosition 3 with five tabs selects tab 3, while with three tabs
     * the selection stays unchanged.
     */
    override fun showForumHomeTab(nameList: MutableList<String>, fragmentList: MutableList<Fragment>, childTab: List<ForumChildTabBean>, scrollPosition: Int) {
        mForumHomeAdapter?.setData(fragmentList)
        view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setTabClickBeforeListener(object : SlidingTabLayout4.OnTabClickBeforeListener {
            // Returning false blocks the tab change. In section 0 every click passes. Elsewhere, a
            // tab whose is_pay() is "1" opens only when the user is logged in.
            override fun tabClickCanChange(position: Int): Boolean {
                if (currentParentPosition == 0) {
                    return true
                }
                // Paid tabs can only be opened when logged in
                val data = mPresenter.getTabByPosition(position)
                return if ("1" == data?.is_pay()) {
                    UserUtils.isLogin()
                } else {
                    true
                }
            }

        })
        view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setViewPager(view?.findViewById<ViewPager2>(R.id.view_pager_forum_item), nameList.toTypedArray())
        if (currentParentPosition != 0) {
            // An icon is added only when icon_url is non-empty and URLUtil.isValidUrl accepts it.
            // Icons are placed by list index, matching the order of the titles.
            childTab.forEachIndexed { index, forumChildTabBean ->
                if (forumChildTabBean.icon_url.checkNotEmpty() && URLUtil.isValidUrl(forumChildTabBean.icon_url)) {
                    view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.showCenterLeftImg(index, forumChildTabBean.icon_url)
                }
            }
        }
        if (scrollPosition >= 0) {
            if (view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.getTabCount()!! > scrollPosition) {
                view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setCurrentTab(scrollPosition)
            }
        }
    }

    private fun addListener() {
        // Tapping the add button hands control to the presenter. goSelectTab is the view callback
        // that opens the editor.
        view?.findViewById<ImageView>(R.id.iv_more_forum_tab)?.clickWithTrigger {
            mPresenter.goToSelectTab()
        }
    }


    override fun goSelectTab(categoryId: String) {
        val intent = Intent(mActivity, EditForumTabActivity::class.java)
        intent.putExtra("category_id", categoryId)
        // Request code 1105 routes the editor's result back to onActivityResult in this fragment.
        mActivity.startActivityFromFragment(this, intent, 1105)
    }


    /**
     * Reads the tab at currentPosition, which is 0 until a page has been selected.
     */
    fun getCurrentChildTab(): ForumChildTabBean? {
        return mPresenter.getTabByPosition(currentPosition)
    }


    fun getCurrentFragment(): Fragment? {
        // Returns the page fragment at currentPosition from the adapter.
        return mForumHomeAdapter?.getFragment(currentPosition)
    }


    /**
     * Positions at or beyond the tab count are ignored.
     */
    override fun scrollToPosition(position: Int) {
        if (view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item) != null) {
            if (view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.getTabCount()!! > position) {
                view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setCurrentTab(position)
            }
        }
    }


    // 1105: tab editor request; 2105: tabs changed; 2106: only a tab was picked to scroll to
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every page's refresh state is reset before the presenter rebuilds the tabs from the
        // returned selection string and checked id, with currentPosition passed along.
        if (requestCode == 1105 && resultCode == 2105) {
            mForumHomeAdapter?.resetAllFragmentRefreshState()
            mPresenter.changeTabForResult(data?.getStringExtra("forum_tab_select_str"), data?.getStringExtra("forum_tab_check_id"), currentPosition)
        } else if (requestCode == 1105 && resultCode == 2106) {
            mPresenter.scrollToCheckId(data?.getStringExtra("forum_tab_check_id"))
        }
        // super still runs for every request code, so other result handling is unaffected.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun receiveEvent(selectTagEvent: String) {
        if (selectTagEvent == "night_mode_change") {
            view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setUnderlineColor(SkinManagerUtils.getColor(mActivity, R.color.color_f8f9fb))
            view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setIndicatorColor(SkinManagerUtils.getColor(mActivity, R.color.color_E6F0FF))
            val iv = view?.findViewById<ImageView>(R.id.iv_more_forum_tab)
            iv?.background = SkinManagerUtils.getDrawable(mActivity, R.drawable.icon_add_1)
        } else if (selectTagEvent == "pay_sucess") {
            mForumHomeAdapter?.resetAllFragmentRefreshState()
            mPresenter.setCurrentChildTab(currentParentPosition, forumViewModel?.forumHomeTab ?: mutableListOf(), currentPosition)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // When resumed, the strip is forced back onto currentPosition at once. Otherwise
        // postEventResume defers that work to onEventResume.
        if (isResumed) {
            view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setCurrentTabForce(currentPosition,false)
        } else {
            postEventResume()
        }
    }

    /**
     * Deferred counterpart of onConfigurationChanged, applying the same forced selection of
     * currentPosition.
     */
    override fun onEventResume() {
        view?.findViewById<SlidingTabLayout4>(R.id.tab_forum_item)?.setCurrentTabForce(currentPosition,false)
    }


}
