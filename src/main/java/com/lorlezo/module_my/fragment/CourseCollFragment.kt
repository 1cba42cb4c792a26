/*
 * Shows a two-page collection screen in which a tab strip and a ViewPager stay on the same index.
 * initView fills the tab entries and the page list in matching order and hands the tabs to the
 * CommonTabLayout. It then gives each widget a listener that moves the other, and finally attaches
 * an adapter over the page list. A tab tap sets the pager item and a swipe sets the current tab,
 * so either input leaves both showing the same position.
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
import com.lorlezo.module_course.fragment.CourseVideoCollectFragment
import com.lorlezo.module_my.R

class CourseCollFragment : BaseFragment() {
    private var currentPosition: Int = 0
    /**
     * These hold the tab titles and icons. Entry i here must match page i in mFragmentList,
     * because tab and page positions are passed to each other unchanged.
     */
    private val mTabEntities = arrayListOf<CustomTabEntity>()
    /**
     * Both page fragments are created along with this fragment, before initView adds them to the
     * page list.
     */
    private var courseVideoCollFragment: CourseVideoCollectFragment = CourseVideoCollectFragment()
    private var courseAudioCollFragment: CourseAudioCollectFragment = CourseAudioCollectFragment()

    private var mFragmentList: ArrayList<Fragment> = arrayListOf()
    private var mViewPagerAdapter: ViewPagerAdapter? = null

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_coll_child
    }

    override fun initView() {
        mTabEntities.add(
                TabEntity(
                        "视频",
                        R.drawable.blue_btn_clickable_radius_6_bg, R.drawable.blue_btn_unclicked_radius_6_bg
                )
        )
        mTabEntities.add(
                TabEntity(
                        "音频",
                        R.drawable.blue_btn_clickable_radius_6_bg, R.drawable.blue_btn_unclicked_radius_6_bg
                )
        )
        mFragmentList.add(courseVideoCollFragment)
        mFragmentList.add(courseAudioCollFragment)
        view!!.findViewById<CommonTabLayout>(R.id.my_course_coll_child_tab).setTabData(mTabEntities)
        view!!.findViewById<CommonTabLayout>(R.id.my_course_coll_child_tab)
                .setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(position: Int) {
                        // Tapping tab 1, the second entry, selects page 1, which is the audio
                        // collection fragment.
                        view!!.findViewById<ViewPager>(R.id.course_coll_view_pager)
                                .setCurrentItem(position)
                    }

                    override fun onTabReselect(position: Int) {
                    }
                })
        view!!.findViewById<ViewPager>(R.id.course_coll_view_pager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(p0: Int) {
                    }

                    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                    }

                    override fun onPageSelected(p0: Int) {
                        if (view!!.findViewById<CommonTabLayout>(R.id.my_course_coll_child_tab) != null) {
                            view!!.findViewById<CommonTabLayout>(R.id.my_course_coll_child_tab)
                                    .currentTab = p0
                        }
                    }

                })
        // The adapter is built on this fragment's child manager, so the pages belong to this
        // fragment.
        mViewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        // The list is already filled at this point, so the adapter holds both pages when it is
        // attached to the pager below.
        mViewPagerAdapter?.setContentData(mFragmentList)
        view!!.findViewById<ViewPager>(R.id.course_coll_view_pager)
                .setAdapter(mViewPagerAdapter)
    }
}
