/*
 * Shows a two-page forum collection screen in which a CommonTabLayout and a ViewPager are kept on
 * the same index. initView adds the tab entries and the pages in matching order. Each widget's
 * listener then moves the other: a tab tap sets the pager item, and a swipe sets the current tab.
 */
package com.lorlezo.module_my.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_model.adapter.ViewPagerAdapter
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.app.TabEntity
import com.lorlezo.lib_model.util.FragmentUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.R

class ForumCollFragment : BaseFragment() {

    private val mTabEntities = arrayListOf<CustomTabEntity>()
    private var experienceFragment: MyExperienceCollFragment = MyExperienceCollFragment()

    private var mFragmentList: ArrayList<Fragment> = arrayListOf()
    private var mViewPagerAdapter: ViewPagerAdapter? = null

    override fun initLayoutId(): Int {
        return R.layout.fragment_forum_coll_child
    }

    override fun initView() {
        // Both tabs pass 0 for their two icon resources, unlike the drawable ids used on the
        // course screen.
        mTabEntities.add(
            TabEntity(
                "经验",
                0, 0
            )
        )
        mTabEntities.add(
            TabEntity(
                "圈子",
                0, 0
            )
        )
        // Index 0 is the experience page and index 1 is the page from FragmentUtils, matching the
        // tab order above.
        mFragmentList.add(experienceFragment)
        // This page is built by FragmentUtils with the user ID from UserUtils.getBigUserID as its
        // last argument, which is read once when initView runs.
        mFragmentList.add(
            FragmentUtils.getForumItemChildFragment(
                "",
                "", "2", "", "", UserUtils.getBigUserID()
            )
        )
        view!!.findViewById<CommonTabLayout>(R.id.my_forum_coll_child_tab).setTabData(mTabEntities)
        view!!.findViewById<CommonTabLayout>(R.id.my_forum_coll_child_tab)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    view!!.findViewById<ViewPager>(R.id.forum_coll_view_pager)
                        .setCurrentItem(position)
                }

                override fun onTabReselect(position: Int) {
                }
            })
        view!!.findViewById<ViewPager>(R.id.forum_coll_view_pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

                override fun onPageSelected(p0: Int) {
                    // Swiping to page p0 selects tab p0, so the strip follows the pager.
                    view!!.findViewById<CommonTabLayout>(R.id.my_forum_coll_child_tab)
                        .currentTab = p0
                }

            })
        // The adapter uses this fragment's child fragment manager, so these page fragments are
        // owned by this fragment, not the activity.
        mViewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        // The page list is complete at this point, so the adapter holds both pages before it is
        // attached to the pager.
        mViewPagerAdapter?.setContentData(mFragmentList)
        view!!.findViewById<ViewPager>(R.id.forum_coll_view_pager)
            .setAdapter(mViewPagerAdapter)
    }
}
