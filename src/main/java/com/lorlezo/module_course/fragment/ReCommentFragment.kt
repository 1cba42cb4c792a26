/*
 * Shows course categories as a swipeable ViewPager with a sliding tab strip and a popup picker,
 * and keeps all three on the same category. The selection lives in the activity-scoped
 * HomePageViewModel as currentCourseCateId. Tab taps, page swipes and popup picks post an id into
 * it, and its observer moves the tab strip and popup to match. Tab data arrives when the presenter
 * calls setTabListData, which stores the list and rebuilds the pages, titles and popup through
 * refreshTabView.
 */
package com.lorlezo.module_course.fragment

import android.content.res.Configuration
import android.view.Gravity

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.module_course.widget.CourseTabSelectPopupWindow2
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.AllCourseFragmentAdapter
import com.lorlezo.module_course.contract.ReCommentContract
import com.lorlezo.module_course.fragment.base.ICheckParentRefresh
import com.lorlezo.module_course.presenter.ReCommentPresenter

import kotlinx.android.synthetic.main.fragment_recomment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 推荐课程
 */
class ReCommentFragment : BasePresenterFragment<String, ReCommentContract.View, ReCommentContract.Presenter>(),
        ReCommentContract.View, ICheckParentRefresh {
    /**
     * Set up in initView; refreshTabView loads it with each new tab list.
     */
    lateinit var mPageAdapter: AllCourseFragmentAdapter
    /**
     * Created in initView; kept nullable, so popup calls made before then do nothing.
     */
    var courseTabSelectPopupWindow: CourseTabSelectPopupWindow2? = null
    /**
     * Null until the first setTabListData, so the observers and listeners skip their index work
     * until tabs have loaded.
     */
    var courseTabList: List<CourseHomeTabBean>? = null
    var mPresenter: ReCommentPresenter = ReCommentPresenter()
    /**
     * lateinit and set only in initView, so any callback that touches it earlier would throw.
     */
    lateinit var viewModel: HomePageViewModel
    //控制检查刷新逻辑 第一次进入页面不刷新，后面都刷新
    override var isNeedCheckRefresh = false
    override fun getPresenter(): IPresenter<ReCommentContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_recomment
    }

    override fun initView() {
        super.initView()
        // Scoped to the activity, so the category id, tab list and home position are shared with
        // anything else in that activity using HomePageViewModel.
        viewModel = ViewModelProvider(mActivity).get(HomePageViewModel::class.java)
        bindVM()
        mPageAdapter = AllCourseFragmentAdapter(childFragmentManager)
        viewPager.adapter = mPageAdapter
        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
        courseTabSelectPopupWindow = CourseTabSelectPopupWindow2(mActivity)
        addListener()
    }

    /**
     * 绑定viewmodel值
     */
    private fun bindVM() {
        // Maps an id back to a tab index. With ids [a, b, c] and id b, position becomes 1. If an
        // id repeats, the last match wins. An unknown id leaves -1, so the strip stays put while
        // the popup still receives the id.
        viewModel.currentCourseCateId.observe(this, Observer {
            //改变tabList选中状态
            courseTabSelectPopupWindow?.setCurrentSelectTabID(it)
            //改变滑动tablayout选择状态
            courseTabList?.let { dataList ->
                var position = -1
                dataList.forEachIndexed { index, bean ->
                    if (bean.id == it) {
                        position = index
                    }
                }
                if (dataList.size > position && position != -1) {
                    tab_all_course.currentTab = position
                    CommonUtils.setTabStyle(tab_all_course, position)
                }
            }
        })
        // A new tab list in the view model triggers a reload, and a null list is sent as empty.
        viewModel.tabList.observe(this, Observer {
            mPresenter.getCourseHomeTabList(it ?: ArrayList<TiKuOnlineTabInfo>())
        })
        viewModel.homeCurrentPosition.observe(this, Observer {
            // Reloads only while home position is 1 and courseTabChange marks the tabs as stale;
            // setTabListData clears that flag, so the reload is not repeated.
            if (it == 1 && viewModel.courseTabChange) {
                mPresenter.getCourseHomeTabList(viewModel.tabList.value ?: ArrayList<TiKuOnlineTabInfo>())
            }
        })
    }

    private fun addListener() {
        // The picker opens only for a logged-in user and only when it is not already showing.
        iv_course_tab_select.clickWithTrigger {
            if (UserUtils.isLogin()) {
                if (courseTabSelectPopupWindow?.isShowing != true) {
                    courseTabSelectPopupWindow?.setPopupGravity(Gravity.BOTTOM)
                    courseTabSelectPopupWindow?.setAlignBackground(true)
                    courseTabSelectPopupWindow?.showPopupWindow(ll_anchor)
                }
            }
        }
        // A popup pick goes through the view model; its observer then moves the tab strip.
        courseTabSelectPopupWindow?.setOnItemClickListener { _, cate_id ->
            viewModel.currentCourseCateId.postValue(cate_id)
        }
        tab_all_course.setOnTabSelectListener(object : OnTabSelectListener {
            // A reselect posts no id and only tells the presenter which position was tapped again.
            override fun onTabReselect(position: Int) {
                //调用presenter 在重复点击的时候，改变tabList选择状态
                mPresenter.setCurrentSelectTab(position)
            }

            // postValue delivers later on the main thread, so the observer then sets currentTab to
            // this same position again.
            override fun onTabSelect(position: Int) {
                courseTabList?.let {
                    if (it.size > position) {
                        viewModel.currentCourseCateId.postValue(it[position].id)
                    }
                }
                //设置滑动tab选中状态
                CommonUtils.setTabStyle(tab_all_course, position)
            }
        })
       viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
           override fun onPageScrollStateChanged(state: Int) {}
           override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {    }
           // Swipes take the same path as tab taps, so both update the popup through the shared
           // id.
           override fun onPageSelected(position: Int) {
               courseTabList?.let {
                   if (it.size > position) {
                       viewModel.currentCourseCateId.postValue(it[position].id)
                   }
               }
               //设置滑动tab选中状态
               CommonUtils.setTabStyle(tab_all_course, position)
           }
       })
    }

    /**
     * 刷新课程页面的tabList
     */
    fun refreshTabView() {
        // Does nothing until a list has been loaded.
        courseTabList?.let {
            // Reset so that the next checkIsNeedRefresh at position 0 skips the presenter check
            // and re-arms the flag.
            isNeedCheckRefresh = false
            viewModel.courseTabList = it as MutableList<CourseHomeTabBean>
            var currentID = ""
            var needAppTypeFirstID = ""
            //设置默认选中，匹配当前app_type的tab
            var needAppTypePostion = 0
            val tabs = ArrayList<String>()
            for (bean in it) {
                // indexOf returns the first equal element, so currentID is the id of the first
                // tab.
                if (it.indexOf(bean) == 0) {
                    currentID = bean.id
                }
                val tabName = bean.title ?: "未知"
                tabs.add(tabName)
                // Only type "1" tabs are matched against the current app type, and later matches
                // overwrite earlier ones: if tabs 1 and 3 both match, position 3 wins.
                if (bean.type == "1") {
                    for (appType in bean.app_types) {
                        if (appType == TiKuOnLineHelper.getCurrentAppType()) {
                            needAppTypePostion = it.indexOf(bean)
                            needAppTypeFirstID = bean.id
                        }
                    }
                }
            }
            //1.设置viewPager
            mPageAdapter.init(it)
            //2.设置Tab
            tab_all_course.setViewPager(viewPager, tabs.toTypedArray())
            //设置tab选择
            courseTabSelectPopupWindow?.setData(it)
            // Styles tab 0 for now; the id posted below lets the observer restyle the matched tab.
            CommonUtils.setTabStyle(tab_all_course, 0)
            // Posts the last app-type match, with emptyWithDefault supplying currentID for the
            // no-match case.
            viewModel.currentCourseCateId.postValue(needAppTypeFirstID.emptyWithDefault(currentID))
            //设置PopWindow选择tab状态
            courseTabSelectPopupWindow?.setCurrentSelectTabID(needAppTypeFirstID.emptyWithDefault(currentID))
            //默认选中第一个，如果有与当前app_type匹配的tab，选中最后匹配的位置
            if (tabs.size > needAppTypePostion) {
                // Posted to run on a later main-thread pass, after setViewPager above has built
                // the tabs.
                tab_all_course.post {
                    tab_all_course.currentTab = needAppTypePostion
                }
            }
        }
    }

    override fun setTabListData(tabs: List<CourseHomeTabBean>) {
        showLoadDataNetSuccess()
        //刷新了列表，标识当前界面tab是最新的
        this.courseTabList = tabs as? MutableList<CourseHomeTabBean>
        // Marks the tabs as current so the homeCurrentPosition observer won't reload them.
        viewModel.courseTabChange = false
        refreshTabView()
    }

    override fun showLoadFailed() {
        // The retry action reloads using the view model's current tab list.
        showLoadDataNetError({
            mPresenter.getCourseHomeTabList(viewModel.tabList.value ?: ArrayList<TiKuOnlineTabInfo>())
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseEvent(event: String) {
        // Only "register_success" reloads the tabs; every other event string is ignored.
        when (event) {
            "register_success" -> {
                mPresenter.getCourseHomeTabList(viewModel.tabList.value ?: ArrayList<TiKuOnlineTabInfo>())
            }
            else -> {
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The open picker is dismissed on a configuration change; the user reopens it with the
        // select button.
        courseTabSelectPopupWindow?.dismiss()
    }

    override fun isUseEmptyView(): Boolean {
        return true
    }

    /**
     * 检查刷新回调
     * @param position Int
     * @param noNeed Function0<Unit>
     */
    override fun checkIsNeedRefresh(position: Int, noNeed: () -> Unit) {
        LogUtils.d("dev_log", "ReCommentFragment.checkIsNeedRefresh", "父fragment接到检查通知","当前position",position,"isNeedCheckRefresh",isNeedCheckRefresh)
        // Only position 0 is checked. The first call arms isNeedCheckRefresh and calls noNeed
        // directly. Later calls ask the presenter, whose callback calls noNeed. Other positions
        // call noNeed at once.
        if (position == 0) {
            if (isNeedCheckRefresh) {
                mPresenter.checkTabData {
                    //检查结果回调，通知检查tab刷新
                    noNeed()
                }
            } else {
                isNeedCheckRefresh = true
                //第一次进来，直接通知检查tab刷新
                noNeed()
            }
        } else {
            //不是第一个Tab 直接通知检查tab刷新
            noNeed()
        }
    }

}
