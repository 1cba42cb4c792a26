/*
 * Shows locally downloaded course content as two tabs, a video list and an audio list, in a
 * ViewPager linked to a tab strip. It also drives the host activity's right-hand title button as
 * an edit/cancel toggle. The tab strip and the pager keep each other in sync, and each tab change
 * reads the visible child's edit flag through onTabSelected so the button label matches that
 * child. Tapping the button forwards to the current child's presenter, then shows its new state.
 * The child fragments are lateinit and set in initView, so initData's handler and onTabSelected
 * depend on initView having run.
 */
package com.lorlezo.module_course.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.module_course.R
import com.lorlezo.module_course.activity.CourseLocalVideoListActivity
import com.lorlezo.module_course.contract.CourseDownLocalContract
import com.lorlezo.module_my.fragment.CourseLocalAudioListFragment
import com.lorlezo.module_my.presenter.CourseDownLocalPresenter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_course_down_local.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDownLocalFragment : BasePresenterFragment<String, CourseDownLocalContract.View, CourseDownLocalContract.Presenter>(), CourseDownLocalContract.View {

    /**
     * Handed to the base class through getPresenter.
     */
    var mPresenter: CourseDownLocalPresenter = CourseDownLocalPresenter()
    private lateinit var mTitles: Array<String>
    private lateinit var mCourseLocalVideoFragment: CourseLocalVideoListFragment
    private lateinit var mCourseLocalAudioFragment: CourseLocalAudioListFragment
    /**
     * Insertion order fixes page indices: 0 is video and 1 is audio, which the when branches in
     * initData and onTabSelected rely on.
     */
    private val mFragments = ArrayList<Fragment>()

    override fun getPresenter(): IPresenter<CourseDownLocalContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_down_local
    }

    override fun initView() {
        super.initView()
        // The host title is only replaced when the launching intent carries this extra.
        if (mActivity.intent.getStringExtra("cate_name") != null) {
            (mActivity as CourseLocalVideoListActivity).setDefaultTitle(mActivity.intent.getStringExtra("cate_name"))
        }
        // Index-aligned with mFragments, so tab 0 is labelled for the video list and tab 1 for the
        // audio list.
        mTitles = arrayOf("视频", "音频")
        mCourseLocalVideoFragment = CourseLocalVideoListFragment()
        mCourseLocalAudioFragment = CourseLocalAudioListFragment()
        mFragments.add(mCourseLocalVideoFragment)
        mFragments.add(mCourseLocalAudioFragment)

        viewPager.adapter = MyPagerAdapter(childFragmentManager)
        // With only two pages, both stay attached, so switching tabs does not recreate a child and
        // its presenter's edit flag is kept.
        viewPager.offscreenPageLimit = 2
        tl_tab.setViewPager(viewPager, mTitles)
        // Styles the initially shown tab, index 0.
        CommonUtils.setTabStyle(tl_tab, 0)
        tl_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onTabSelected(position)
                // Setting the item also fires onPageSelected, so onTabSelected can run twice; it
                // only sets a label, so repeating it has no further effect.
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {


            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swipes move the tab strip and refresh the button label for the newly shown child.
            override fun onPageSelected(position: Int) {
                tl_tab.currentTab = position
                CommonUtils.setTabStyle(tl_tab, position)
                onTabSelected(position)
            }
        })

    }

    override fun initData() {
        super.initData()
        (mActivity as CourseLocalVideoListActivity).setDefaultRightText("编辑", R.color.black_000000, Consumer<Any> {
            // Only tabs 0 and 1 act; any other index leaves the button unchanged.
            when (tl_tab.currentTab) {
                0 -> {
                    mCourseLocalVideoFragment.mPresenter.onEditClick()
                    setEditState(mCourseLocalVideoFragment.mPresenter.isEdit())
                }
                1 -> {
                    mCourseLocalAudioFragment.mPresenter.onEditClick()
                    setEditState(mCourseLocalAudioFragment.mPresenter.isEdit())
                }
            }
        })
    }

    private fun onTabSelected(position: Int) {
        when (position) {
            0 -> {
                setEditState(mCourseLocalVideoFragment.mPresenter.isEdit())
            }
            1 -> {
                setEditState(mCourseLocalAudioFragment.mPresenter.isEdit())
            }
        }
    }

    /**
     * True shows the cancel label and false shows the edit label on the host's right button.
     */
    fun setEditState(isEdit: Boolean) {
        if (isEdit) {
            (mActivity as CourseLocalVideoListActivity).setDefaultRightText("取消")
        } else {
            (mActivity as CourseLocalVideoListActivity).setDefaultRightText("编辑")
        }
    }

    /**
     * Count, titles and pages come from the prebuilt lists, and getItem returns the existing
     * instances instead of creating new ones.
     */
    private inner class MyPagerAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }


    /**
     * Handled on the main thread because it updates the host's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        // A delete success from either list resets the label to edit, whichever tab is showing.
        // Any other string is ignored.
        when (event) {
            "video_local_delete_success", "audio_local_delete_success" -> {
                (mActivity as CourseLocalVideoListActivity).setDefaultRightText("编辑")
            }
        }
    }

}
