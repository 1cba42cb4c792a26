/*
 * Hosts a tab strip and a ViewPager of download lists under a status-bar-aware title bar, and
 * shows a storage footer. The view forwards edit clicks and tab choices to
 * CourseVideoDownPresenter, which calls back setTitles, setTabSelectedPosition and setEditState to
 * drive the UI. The tab strip and the pager update each other so both always show the same index.
 * Storage figures are read on an IO thread and written to the footer on the main thread. String
 * events from EventBus reset the edit label after deletions.
 */
package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.adapter.CommonPagerAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.FileSdSizeBean
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.module_course.R
import com.lorlezo.module_course.presenter.CourseVideoDownPresenter
import com.lorlezo.module_my.contract.CourseVideoDownContract

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseVideoDownFragment : BasePresenterFragment<String, CourseVideoDownContract.View, CourseVideoDownContract.Presenter>(), CourseVideoDownContract.View {

    lateinit var mViewPagerAdapter: CommonPagerAdapter
    /**
     * This single instance is returned by getPresenter and receives every click and tab callback
     * in this fragment.
     */
    var mPresenter = CourseVideoDownPresenter()
    override fun getPresenter(): IPresenter<CourseVideoDownContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_video_down

    override fun initView() {
        super.initView()
        val layoutParams = mView!!.findViewById<View>(R.id.rl_title).layoutParams as RelativeLayout.LayoutParams
        // Moves the title row down by the status bar height, so it starts below the status bar.
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        // throttleFirst lets only the first tap in each 300 ms window through, so a double tap
        // does not toggle edit mode twice; the current tab index tells the presenter which page to
        // edit.
        RxView.clicks(requireView().findViewById(R.id.tv_edit))
            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                mPresenter.onEditClick(requireView().findViewById<SegmentTabLayout>(R.id.stl_title).currentTab)
            }
        RxView.clicks(requireView().findViewById(R.id.rl_back))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    finishActivity()
                }
        // A tab tap moves the pager, and a swipe moves the tab; both paths report the index to the
        // presenter.
        requireView().findViewById<SegmentTabLayout>(R.id.stl_title).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mPresenter.onTabSelect(position)
                requireView().findViewById<ViewPager>(R.id.view_pager)!!.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }

        })
        requireView().findViewById<ViewPager>(R.id.view_pager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<SegmentTabLayout>(R.id.stl_title).currentTab = position
                mPresenter.onTabSelect(position)
            }

        })

        setVideoMemoryText()
    }

    /**
     * 设置使用内存信息
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    private fun setVideoMemoryText() {
        // The directory size walk and the StatFs query run on the IO scheduler, and only the
        // finished bean reaches the main thread.
        val disposable = Observable.create(ObservableOnSubscribe<FileSdSizeBean> {
            val fileSize = FileUtils.getSize(AppTypeUtil.getVideoDownLoadPath())

            val mFile = Environment.getExternalStorageDirectory()
            val mStatFs = StatFs(mFile.path)
            // Free bytes are available blocks times block size, for example 2,621,440 blocks of
            // 4096 bytes gives 10,737,418,240 bytes.
            val mAvailable = mStatFs.availableBlocksLong * mStatFs.blockSizeLong
            // Dividing by 1024³ turns bytes into GB, so the example above becomes 10.0.
            val remainSpace = mAvailable.toFloat() / (1024f * 1024f * 1024f)
            val sdSizeBean = FileSdSizeBean().apply {
                this.fileSize = fileSize
                this.remainSize = remainSpace
            }
            it.onNext(sdSizeBean)
            it.onComplete()
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The pattern keeps exactly one decimal, so 3.456 shows as 3.5 and 10 shows as
                    // 10.0.
                    val df = DecimalFormat("0.0")//格式化小数，不足的补0
                    requireView().findViewById<TextView>(R.id.bottom_tv).text = "已下载课程" + it.fileSize + "，可用空间" + df.format(it.remainSize) + "GB"
                }, {
                })
        // The subscription is handed to the base class through addDispose.
        addDispose(disposable)
    }

    /**
     * The presenter supplies titles and fragments in matching order. childFragmentManager is used
     * because the pages are nested inside this fragment.
     */
    override fun setTitles(titles: Array<String>, fragments: ArrayList<Fragment>) {
        requireView().findViewById<SegmentTabLayout>(R.id.stl_title).setTabData(titles)
        mViewPagerAdapter = CommonPagerAdapter(childFragmentManager, titles, fragments)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mViewPagerAdapter
    }

    /**
     * Both widgets are set directly, so they agree even if no listener fires.
     */
    override fun setTabSelectedPosition(position: Int) {
        requireView().findViewById<SegmentTabLayout>(R.id.stl_title).currentTab = position
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = position
    }

    /**
     * The label shows the cancel text while editing and the edit text otherwise.
     */
    override fun setEditState(isEdit: Boolean) {
        if (isEdit) {
            requireView().findViewById<TextView>(R.id.tv_edit).text = "取消"
        } else {
            requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
        }
    }

    /**
     * Gives the presenter the hosting activity's intent through the contract.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }


    /**
     * Delivered on the main thread because the handler touches views. Either delete-success string
     * resets the label to the edit text, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        when (event) {
            "video_down_delete_success" -> {
                requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
            }
            "video_local_delete_success" -> {
                requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
            }
        }

    }
}
