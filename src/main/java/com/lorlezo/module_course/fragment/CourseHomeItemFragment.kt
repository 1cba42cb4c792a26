/*
 * Shows one tab of the course home screen as a refreshable, pageable list of courses. The tab's
 * position comes in through the fragment arguments, and initView uses it to pick the tab bean from
 * the activity-scoped HomePageViewModel. initView then builds the adapter, wires the refresh,
 * load-more and item-click listeners, and starts a refresh. The presenter fetches the data and
 * calls back into the view methods below, which stop the refresh layout's animations and fill the
 * adapter.
 */
package com.lorlezo.module_course.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.dp2px
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.AllCourseItemAdapter
import com.lorlezo.module_course.contract.CourseFreeOrBoutiqueContract
import com.lorlezo.module_course.fragment.base.ICheckParentRefresh
import com.lorlezo.module_course.presenter.CourseFreeOrBoutiquePresenter
import kotlinx.android.synthetic.main.fragment_all_course_item.*

/**
 * @Description 课程home分页
 */
class CourseHomeItemFragment(pos :Int = 0) : BasePresenterFragment<String, CourseFreeOrBoutiqueContract.View,
        CourseFreeOrBoutiqueContract.Presenter>(), CourseFreeOrBoutiqueContract.View {

    // Taken from the host activity's ViewModelStore, so every tab fragment of that activity shares
    // one instance.
    lateinit var viewModel: HomePageViewModel
    // Stays null when courseTabList has no entry at position; in that case initView sets up no
    // list, listeners or refresh.
    var bean: CourseHomeTabBean?=null
    // Set only inside the bean block of initView, so code that may run without a bean checks
    // isInitialized first.
    lateinit var mAdapter: AllCourseItemAdapter
    // Header banner, created only when the tab has an img_url; kept so its height can be
    // recomputed on configuration changes.
    var topImg:ImageView?=null
    // Index into viewModel.courseTabList, read back from the "position" argument in initView.
    var position = 0

    // Stores the constructor's pos in the arguments bundle so initView can read it from there.
    init {
        val bundle = Bundle()
        bundle.putInt("position", pos)
        arguments = bundle
    }
    override fun isUseEmptyView(): Boolean {
        return true
    }

    override fun getPresenter(): IPresenter<CourseFreeOrBoutiqueContract.View> {
        return mPresenter
    }

    // Created with the fragment and returned by getPresenter.
    var mPresenter = CourseFreeOrBoutiquePresenter()
    override fun getFArguments(): Bundle? {
        return arguments
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_all_course_item
    }
    override fun initView() {
        super.initView()
        val bundle = arguments
        if (bundle != null) {
            position = bundle.getInt("position")
        }
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner)
                .get(HomePageViewModel::class.java)

        // Guards the list lookup against an out-of-range index.
        if(viewModel.courseTabList.size>position)
        bean = viewModel.courseTabList[position]

        // Each change of the current course category scrolls this list back to the top.
        viewModel.currentCourseCateId.observe(this, Observer {
            recycler_view.scrollToPosition(0)
        })

        bean?.let { tab ->
            recycler_view.linear().adapter(AllCourseItemAdapter().apply {
                setEmptyView(showNullDataView())
                // 是否添加广告头部
                if (tab.img_url.checkNotEmpty()) {
                    topImg = ImageView(mActivity)
                    // Height is (screen width − 30dp) × 60 / 345 + 25dp, using integer maths; e.g.
                    // width 1080 px at density 3 gives (1080 − 90) × 60 / 345 = 172, plus 75 = 247
                    // px.
                    topImg?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (ScreenUtils.getAppScreenWidth() - dp2px(30)) * 60 / 345 + dp2px(25))
                    topImg?.scaleType = ImageView.ScaleType.FIT_XY
                    topImg?.setPadding(dp2px(15), dp2px(15), dp2px(15), dp2px(10))
                    Glide.with(mActivity).load(tab.img_url).into(topImg as ImageView)
                    topImg?.clickWithTrigger {
                        tab.and_url?.let {
                            // 跳转相关页面
                            ADJumpUtils.jumpActivityNew(it, "1", mActivity)
                        }
                    }
                    addHeaderView(topImg)
                }

                mAdapter = this
            })

            smart_refresh.setOnRefreshListener {
                val fragment = parentFragment
                // When the parent implements ICheckParentRefresh, it decides what happens, and
                // this tab's data is fetched only if the parent invokes the passed callback.
                if (fragment is ICheckParentRefresh) {
                    (fragment as ICheckParentRefresh).checkIsNeedRefresh(position) { // 检查不需要刷新父fragment
                        LogUtils.d("devuser", "CourseFreeOrBoutiqueFragment.initView", "\u68c0\u67e5\u4e0d\u9700\u8981\u5237\u65b0\u7236fragment")
                        mPresenter.getData(tab, true)
                    }
                } else {
                    mPresenter.getData(tab, true)
                }
            }
            // Refresh calls getData with true, load-more with false.
            smart_refresh.setOnLoadMoreListener {
                mPresenter.getData(tab, false)
            }
            mAdapter.setTopClickListener { item ->
                item?.apply {
                    // Null fields become empty strings, and qttId carries qtt_service_ids only
                    // when is_qtt is exactly "1".
                    ARouterUtils.goToCourseShopDetailActivity(media_id
                            ?: "", goods_name ?: "", goods_id ?: "", appId = app_id
                            ?: "", appType = app_type ?: "", qttId = if ("1" == is_qtt) {
                        qtt_service_ids
                    } else {
                        ""
                    })
                }
            }
            mAdapter.setFreeSeeClickListener { item ->
                item?.apply {
                    // Same target as the top click, but it passes an extra positional true.
                    ARouterUtils.goToCourseShopDetailActivity(media_id
                            ?: "", goods_name ?: "", goods_id ?: "", true, appId = app_id
                            ?: "", appType = app_type ?: "", qttId = if ("1" == is_qtt) {
                        qtt_service_ids
                    } else {
                        ""
                    })
                }
            }
            mAdapter.setLiveClickListener { item ->
                item?.apply {
                    // StringUtils.isEmpty treats null as empty, so a live item missing app_type or
                    // app_id does nothing.
                    if (!StringUtils.isEmpty(app_type) && !StringUtils.isEmpty(app_id))
                        mPresenter.toLive(this)
                }
            }

            // Starts the first load by running the refresh listener above, after a 100 ms delay.
            smart_refresh.autoRefresh(100, 250, 1.0f, false)
        }
    }

    // Ends the refresh animation and, depending on haveMore, either re-enables load-more or marks
    // the list as finished, then hands the list to setNewData.
    override fun showFreeOrBoutique(list: List<ItemFreeOrBoutiqueCourse>, haveMore: Boolean) {
        showLoadDataNetSuccess()
        smart_refresh.finishRefresh()
        if (haveMore) {
            smart_refresh.finishLoadMore()
        } else {
            smart_refresh.finishLoadMoreWithNoMoreData()
        }
        mAdapter.setNewData(list)
    }

    override fun showLoadDataNetError(listener: () -> Unit) {
        // Stops the refresh spinner so it is not left running after a failed request.
        super.showLoadDataNetError(listener)
        smart_refresh.finishRefresh()
    }

    override fun refreshList() {
        smart_refresh.autoRefresh(100, 250, 1.0f, false)
    }

    // Also marks the list as having no more data, so further load-more attempts are blocked.
    override fun finishLoadMore() {
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Only "night_mode_change" is handled; it redraws the rows so they pick up the new theme.
        when (selectTagEvent) {
            "night_mode_change" -> {
                if (::mAdapter.isInitialized) mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the banner height from the new screen width with the same formula used in
        // initView.
        topImg?.let { mTopImg ->
            val layoutParams = mTopImg.layoutParams
            layoutParams.height = (ScreenUtils.getAppScreenWidth() - dp2px(30)) * 60 / 345 + dp2px(25)
            mTopImg.layoutParams = layoutParams
        }
    }
}
