package com.lorlezo.module_course.fragment

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.VideoNoSeeEvent
import com.lorlezo.lib_model.adapter.CommonFragmentPageAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.HomeJumpBean
import com.lorlezo.lib_model.bean.course.LastPlayBean
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.help.CourseHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.lib_model.widget.NoScrollViewPager
import com.lorlezo.module_course.R
import com.lorlezo.module_course.presenter.CourseHomePresenter
import com.lorlezo.module_my.contract.CourseHomeContract

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 课程首页
 */
class CourseHomeFragment : BasePresenterFragment<String, CourseHomeContract.View, CourseHomeContract.Presenter>(), CourseHomeContract.View {

    var isMeUserLoad = false
    private val mFragmentList = ArrayList<Fragment>()
    var mCourseHomePageFragment: CourseHomePageFragment? = null
    var mReCommentFragment: ReCommentFragment? = null
    var mPresenter: CourseHomePresenter = CourseHomePresenter()
    var mLaterHandler: LaterHandler? = null
    private val mTitles = arrayOf("全部课程", "我的课程")
    var mAdapter: CommonFragmentPageAdapter? = null
    var badge: Badge?=null

    override fun getPresenter(): IPresenter<CourseHomeContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course
    }

    var viewModel: HomePageViewModel? = null
    override fun initView() {
        setUserVisibleHintLoad(true)
        //这里的参数activity一定要传activity，否则这个activity范围内共享的数据就变成这个fragment私有的数据了
        viewModel = ViewModelProvider(mActivity).get(HomePageViewModel::class.java)
        bindVM()
        val rl_tab = mView.findViewById<RelativeLayout>(R.id.rl_tab)
        (rl_tab.layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        // throttleFirst drops repeat clicks within 300 ms, so a double tap fires once.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_last_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            requireView().findViewById<RelativeLayout>(R.id.rl_last_play)?.visibility = View.GONE
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_go_details)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // When logged out the click does nothing and the last-play bar stays visible.
            if (UserUtils.isLogin()) {
                mPresenter.goToLastPlay()
                requireView().findViewById<RelativeLayout>(R.id.rl_last_play)?.visibility = View.GONE
            }
        }
        // With only two pages, a limit of 2 keeps both alive, so switching tabs never recreates
        // them.
        requireView().findViewById<NoScrollViewPager>(R.id.course_home_viewpager).offscreenPageLimit = 2
        mAdapter = CommonFragmentPageAdapter(childFragmentManager, mFragmentList)
        requireView().findViewById<NoScrollViewPager>(R.id.course_home_viewpager).adapter = mAdapter
        badge = QBadgeView(mActivity).bindTarget(requireView().findViewById<RelativeLayout>(R.id.rl_tab))
        initTabStyle()
    }

    private fun bindVM(){
        viewModel?.jump?.observe(this, Observer<HomeJumpBean>() {
            // Only jumps aimed at this section (parent position 1) move the pager; childPos is
            // used as the page index without checking the range.
            if(it.parentPos==1){
                requireView().findViewById<NoScrollViewPager>(R.id.course_home_viewpager).setCurrentItem(it.childPos, false)
            }
        })
    }

    private fun initTabStyle() {
        CommonUtils.setTabStyle(requireView().findViewById<SegmentTabLayout>(R.id.course_home_title_tab))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.d("devtag", "course-home", "setUserVisibleHint")
        if (userVisibleHint) {//判断当前Fragment是否显示在前台
            // Pages, tab titles and listeners are built on the first visible hint only, not in
            // initView, so a fragment that is never shown creates no child pages.
            if (!isMeUserLoad) {//初次显示Fragment才去加载数据

                mCourseHomePageFragment = CourseHomePageFragment()
                mReCommentFragment = ReCommentFragment()
                // Page order must match mTitles: index 0 is ReCommentFragment under "全部课程", index
                // 1 is CourseHomePageFragment under "我的课程". Clearing first keeps the list at
                // exactly two pages.
                mFragmentList.clear()
                mFragmentList.add(mReCommentFragment!!)
                mFragmentList.add(mCourseHomePageFragment!!)
                mAdapter?.updatePage(mFragmentList)

                mLaterHandler = LaterHandler(this)
                requireView().findViewById<SegmentTabLayout>(R.id.course_home_title_tab).setTabData(mTitles)
                initListener()
                // Set before showTips so the one-time setup is never repeated, even when showTips
                // changes nothing.
                isMeUserLoad = true//确保该Fragment只初始化一次
                showTips()
            }

        }
    }

    private fun initListener() {
        requireView().findViewById<SegmentTabLayout>(R.id.course_home_title_tab).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                requireView().findViewById<NoScrollViewPager>(R.id.course_home_viewpager).setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {
            }

        })
        requireView().findViewById<NoScrollViewPager>(R.id.course_home_viewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                LogUtils.i("devtag", "onPageSelected-->" + p0)
                // A page change can arrive while the tab layout is not in a usable state; the
                // exception is logged so the page switch still completes.
                try {
                    requireView().findViewById<SegmentTabLayout>(R.id.course_home_title_tab).setCurrentTab(p0)
                    // Reaching the "my courses" page counts as having seen the hint, so the tip is
                    // hidden and the stored flag turns false for good.
                    if (p0 == 1) {
                        hideTips()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    fun selectedTab(tab: Int) {
        requireView().findViewById<NoScrollViewPager>(R.id.course_home_viewpager).setCurrentItem(tab)
    }

    fun selectedTabLater(tab: Int) {
        // The message code carries the target page index; the 100 ms delay lets a switch requested
        // before the pager is ready land afterwards.
        mLaterHandler?.sendEmptyMessageDelayed(tab,100)
    }




    override fun showLastPlay(lastPlayBean: LastPlayBean) {
        // A null or empty media id leaves the bar as it was; it is not hidden here.
        if (lastPlayBean.media_id?.isNotEmpty() == true) {
            requireView().findViewById<RelativeLayout>(R.id.rl_last_play)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_last_title)?.text = lastPlayBean.media_name
        }
    }

    override fun hideLastPlay() {
        requireView().findViewById<RelativeLayout>(R.id.rl_last_play)?.visibility = View.GONE
    }

    /**
     * Delivers delayed tab switches on the thread that created it; it holds a strong reference to
     * the fragment and never clears it, so a pending message still reaches this fragment after its
     * view may be gone.
     */
    class LaterHandler(fragment: CourseHomeFragment) : Handler() {

        var courseHomeFragment: CourseHomeFragment? = fragment
        override fun handleMessage(msg: Message) {
            courseHomeFragment?.apply {
                requireView().findViewById<NoScrollViewPager>(R.id.course_home_viewpager)?.apply {
                    this.apply {
                        this.currentItem = msg.what
                    }
                }
            }

            super.handleMessage(msg)
        }
    }

    private fun showTips(){
        val isShowTips = SharedPreferencesUtil.getInstance().getValue("TIPS_SHOW_COURSE_HOME_MY",true)as Boolean
        if (isShowTips) {
            // Example: action bar 56 px plus status bar 24 px minus 20 dp (60 px at 3x density)
            // gives a 20 px top margin, placing the tip just over the tab bar.
            val topMargin =  BarUtils.getActionBarHeight()+BarUtils.getStatusBarHeight()-SizeUtils.dp2px(20F)
            (mView.findViewById<View>(R.id.iv_tips).layoutParams as RelativeLayout.LayoutParams).topMargin=topMargin
            requireView().findViewById<ImageView>(R.id.iv_tips).visibility = View.VISIBLE
            CourseHelper.showTanTiaoAnim(mActivity, requireView().findViewById<ImageView>(R.id.iv_tips))

        }
    }

    fun hideTips(){
        // The tip defaults to shown until hideTips stores false; later calls then change nothing.
        val isShowTips = SharedPreferencesUtil.getInstance().getValue("TIPS_SHOW_COURSE_HOME_MY",true)as Boolean
        if (isShowTips) {
            SharedPreferencesUtil.getInstance().putValue("TIPS_SHOW_COURSE_HOME_MY",false)
            requireView().findViewById<ImageView>(R.id.iv_tips).clearAnimation()
            requireView().findViewById<ImageView>(R.id.iv_tips).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseEvent(event: String) {
        // Every account or history change reloads through the presenter; a forced logout only
        // hides the last-play bar.
        when (event) {
            "logout_success" -> mPresenter.refresh()
            "login_success" -> mPresenter.refresh()
            "register_success" -> mPresenter.refresh()
            "update_video_history" -> mPresenter.refresh()
            "night_mode_change" -> initTabStyle()
            "be_knocked_down" -> hideLastPlay()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tiKuChange(event: TiKuMessage) {
        mPresenter.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noSeeNum(event: VideoNoSeeEvent) {
        // Counts of zero or below hide the badge with its animation; positive counts pin it to the
        // top end of the tab bar, in a darker colour in night mode.
        if (event.num > 0) {
            badge?.setBadgeGravity(Gravity.TOP or Gravity.END)?.setBadgeNumber(event.num)
            if (NightModeUtil.isNightMode()) {
                badge?.setBadgeBackgroundColor(Color.parseColor("#9c4744"))
            } else {
                badge?.setBadgeBackgroundColor(Color.parseColor("#F16E69"))
            }
        } else {
            badge?.hide(true)
        }
    }

}
