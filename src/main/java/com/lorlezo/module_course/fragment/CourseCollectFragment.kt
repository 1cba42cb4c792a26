/*
 * Hosts a segmented tab bar over a ViewPager of collection pages. The presenter supplies the
 * titles and page fragments through setTitles and the edit label through setEditState. Tab taps
 * and page swipes keep each other in step, and both report the new index to the presenter. The
 * edit button sends the index of the tab now shown, and back closes the hosting activity.
 */
package com.lorlezo.module_course.fragment

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.adapter.CommonPagerAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_course.R
import com.lorlezo.module_course.presenter.CourseCollectPresenter
import com.lorlezo.module_my.contract.CourseCollectContract
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CourseCollectFragment : BasePresenterFragment<String, CourseCollectContract.View, CourseCollectContract.Presenter>(),
        CourseCollectContract.View{

    lateinit var mViewPagerAdapter: CommonPagerAdapter

    var mPresenter = CourseCollectPresenter()
    override fun getPresenter(): IPresenter<CourseCollectContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_collect
    }

    override fun initView() {
        super.initView()
        // The title bar is moved down by the status bar height so it sits below the status bar;
        // the cast requires its parent to be a RelativeLayout.
        val rlTitleBar = mView.findViewById<View>(R.id.rl_title_bar)
        val rl = rlTitleBar.layoutParams as RelativeLayout.LayoutParams
        rl.topMargin = BarUtils.getStatusBarHeight()
        StatusBarUtil.setLightMode(mActivity)
        // throttleFirst lets the first click of each 300 ms window through and drops the rest, so
        // a quick double tap counts once.
        RxView.clicks(requireView().findViewById(R.id.tv_edit))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object :Consumer<Any>{
                    override fun accept(t: Any?) {
                        mPresenter.onEditClick(requireView().findViewById<SegmentTabLayout>(R.id.stl_title).currentTab)
                    }
                })
        RxView.clicks(requireView().findViewById(R.id.rl_back))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object :Consumer<Any>{
                    override fun accept(t: Any?) {
                        finishActivity()
                    }
                })
        // Selecting a tab moves the pager. If the page actually changes, onPageSelected runs as
        // well, so the presenter can receive onTabSelect twice for one tap.
        requireView().findViewById<SegmentTabLayout>(R.id.stl_title).setOnTabSelectListener(object :OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                mPresenter.onTabSelect(position)
                requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        requireView().findViewById<ViewPager>(R.id.view_pager).setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Keeps the tab bar in step after a swipe, which does not go through onTabSelect
            // above.
            override fun onPageSelected(p0: Int) {
                requireView().findViewById<SegmentTabLayout>(R.id.stl_title).currentTab = p0
                mPresenter.onTabSelect(p0)
            }
        })
    }

    /**
     * Titles and fragments pair up by index, so both need the same order and length. Pages live in
     * the child fragment manager, and a limit of 2 keeps up to two pages on each side of the
     * current one alive.
     */
    override fun setTitles(titles: Array<String>, fragments: ArrayList<Fragment>) {
        requireView().findViewById<SegmentTabLayout>(R.id.stl_title).setTabData(titles)
        mViewPagerAdapter = CommonPagerAdapter(childFragmentManager, titles, fragments)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mViewPagerAdapter
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
    }

    /**
     * Shows "完成" (done) while editing and "编辑" (edit) otherwise.
     */
    override fun setEditState(isEdit: Boolean) {
        if (isEdit) {
            requireView().findViewById<TextView>(R.id.tv_edit).text = "完成"
        } else {
            requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
        }
    }
}
