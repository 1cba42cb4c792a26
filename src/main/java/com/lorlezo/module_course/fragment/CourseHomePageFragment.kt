/*
 * Shows a list of course items on a pull-to-refresh screen and routes taps on the collect,
 * download, live and note entries and on each item to screens or presenter actions. The presenter
 * fills the adapter through the view callbacks showGratisClassList or showNoCourseLayout, and both
 * end the refresh spinner. showGratisClassList then takes any pending order keys from MMKV and
 * asks the presenter, after a short delay, for that course. EventBus string and TiKuMessage events
 * trigger presenter refreshes. A day-based timestamp in SharedPreferences decides whether the live
 * tips overlay or a breathing red dot is shown.
 */
package com.lorlezo.module_course.fragment

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ViewUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.Event.VideoNoSeeEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.CourseHelper
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.RecyclerDecorationHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.HideTopPopWindow
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseHomePageVideoAdapter
import com.lorlezo.module_course.presenter.CourseHomePagePresenter
import com.lorlezo.module_my.contract.CourseHomePageContract
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mmkv.MMKV

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_course_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseHomePageFragment : BasePresenterFragment<String, CourseHomePageContract.View, CourseHomePageContract.Presenter>(), CourseHomePageContract.View {

    /**
     * Assigned only in initView; any method here that reads it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mVideoAdapter: CourseHomePageVideoAdapter
    /**
     * The one presenter instance, also handed to the base class by getPresenter, so both work on
     * the same object.
     */
    var mPresenter = CourseHomePagePresenter()

    override fun getPresenter(): IPresenter<CourseHomePageContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_home
    }

    override fun initView() {
        setUserVisibleHintLoad(true)
        super.initView()
        mVideoAdapter = CourseHomePageVideoAdapter()
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.refresh()
                // Load-more is closed again after every refresh, so the list never pages and
                // pull-to-refresh is the only way to reload it.
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
        refreshLayout.finishLoadMoreWithNoMoreData()
        rv_video.layoutManager = LinearLayoutManager(mActivity)
        rv_video.adapter = mVideoAdapter
        // Adds 10dp of transparent spacing between items.
        rv_video.addItemDecoration(RecyclerDecorationHelper(resources.getDimensionPixelSize(R.dimen.dp_10), resources.getColor(R.color.transparent)))
        rv_video.setHasFixedSize(true)
        // Collected courses
        rl_collect.clickWithTrigger {
            // Like the other entries below, this does nothing when the user is not logged in, and
            // no prompt is shown here.
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/course/CourseCollectActivity").navigation()
            }
        }
        // Downloaded videos, needs storage permission
        rl_down.clickWithTrigger {
            if (UserUtils.isLogin()) {
                // The first lambda runs when storage permission is granted and opens the download
                // screen; the second shows a dialog with the permission_1 text.
                PermissionManager.storage(mActivity as Activity, {
                    ARouter.getInstance().build("/course/CourseVideoDownActivity").navigation()
                }, {
                    val permissionText = resources.getString(R.string.permission_1)
                    DialogHelper.showNeedPermissionDialog2(mActivity, permissionText)
                })
            }
        }
        // Live list
        rl_live.clickWithTrigger {
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/course/CourseLiveListActivity")
                        .withBoolean("is_all", false)
                        .navigation()
                // Opening the live list also dismisses today's tips overlay, and hideCourseTips
                // records the time so the overlay stays hidden until the next day.
                hideCourseTips()
            }
        }
        // Notes
        rl_note.clickWithTrigger {
            if (UserUtils.isLogin()) {
                ARouterUtils.goToNoteListActivity(
                        "101",
                        "\u6211\u7684\u7b14\u8bb0",
                        "default",
                        app_id = detailAppId(""),
                        app_type = detailAppType(""))

            }
        }
        // Pin-to-top popup for a course item
        mVideoAdapter.setHideTopListener { item, view ->
            HideTopPopWindow.newBuilder()
                    .setView(R.layout.pop_course_hide_top)
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(SizeUtils.dp2px(86.5f), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(object : HideTopPopWindow.ViewClickListener {
                        // The top button dismisses the popup before calling addTop, so the popup
                        // never stays open over the updated list.
                        override fun getChildView(popupWindow: PopupWindow?, view: View, position: Int) {
                            view.findViewById<TextView>(R.id.tv_top).clickWithTrigger {
                                popupWindow?.dismiss()
                                mPresenter?.addTop(item)
                            }
                        }
                    })
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTopState(item.is_top)
                    .build(mActivity)
                    .showAsDown(view, -125, 0)
        }
        // Null items are dropped by the let, here and in the two listeners below.
        mVideoAdapter.setMakeClickListener { item ->
            item?.let { mPresenter?.make(it) }
        }
        mVideoAdapter.setLiveClickListener { item ->
            item?.let { mPresenter?.toLive(it) }
        }
        mVideoAdapter.setItemClickListener { item ->
            item?.let { goVideoListDetails(it) }
        }
    }

    private fun goVideoListDetails(item: ItemGratisClassBean) {
        mPresenter?.toDetails(item)
    }

    override fun onResume() {
        super.onResume()
        // The live check runs only when isUserLoad is set; the adapter is redrawn on every resume
        // either way.
        if (isUserLoad) {
            mPresenter?.getHaveLive()
        }
        mVideoAdapter.notifyDataSetChanged()
    }

    /**
     * Uses safe calls because refreshLayout can be null once the view is gone.
     */
    private fun finishLoad() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMoreWithNoMoreData()
    }

    override fun showNoCourseLayout() {
        // Posts VideoNoSeeEvent(0) before the empty layout is built.
        EventBus.getDefault()
                .post(VideoNoSeeEvent(0))
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_course, null)
        view.findViewById<TextView>(R.id.tv_null_tips).gravity = Gravity.CENTER_HORIZONTAL
        view.findViewById<TextView>(R.id.tv_null_tips).text = "\u60a8\u8fd8\u672a\u52a0\u5165\u8fc7\u8bfe\u7a0b\n\u7acb\u5373\u53bb\u201c\u5168\u90e8\u8bfe\u7a0b\u201d\u4e2d\u9009\u62e9\u8bfe\u7a0b\u5427\uff01"
        // The buy button requires the parent fragment to be a CourseHomeFragment, and it switches
        // that parent to tab 0.
        RxView.clicks(view.findViewById<TextView>(R.id.tv_to_buy_course))
                .subscribe {
                    (parentFragment as CourseHomeFragment).selectedTab(0)
                }
        // The data is cleared so the adapter shows the empty view set on the next line.
        mVideoAdapter.setNewData(arrayListOf())
        mVideoAdapter.emptyView = view
        finishLoad()
    }

    override fun showGratisClassList(list: ArrayList<ItemGratisClassBean>) {
        mVideoAdapter.setNewData((list))
        finishLoad()
        // Runs after the new list is set, so a pending purchase jump is handled only once courses
        // have loaded.
        checkIsBuyJump()
    }

    override fun closeDialogInUi(content: String) {
        // hideDialog is posted to the main thread, while showError runs on the calling thread.
        mActivity.runOnUiThread {
            hideDialog()
        }
        // An empty content string closes the dialog without showing an error.
        if (content.isNotEmpty())
            showError(content)
    }

    override fun refreshData() {
        mVideoAdapter.notifyDataSetChanged()
    }

    override fun showCourseTipsAnim() {
        // The full overlay animation is shown at most on the first call of each calendar day;
        // otherwise only the red dot is shown.
        if (getIsTipsShowByTime()) {
            ri_tips.visibility = View.VISIBLE
            lp_animation.playVideo()
            // The callback opens the live list only when logged in, but it hides the tips in
            // either case.
            CourseHelper.showCourseTipsAnim(mActivity, ri_tips, ll_layout, rl_live, iv_my_live, tv_live_label) {
                if (UserUtils.isLogin()) {
                    ARouter.getInstance().build("/course/CourseLiveListActivity")
                            .withBoolean("is_all", false)
                            .navigation()
                }
                hideCourseTips()
            }
        } else {
            CourseHelper.showBreathRedDot(mActivity, rl_live, iv_my_live, tv_live_label)
        }
    }

    override fun hideCourseTipsAnim() {
        CourseHelper.hideBreathRedDot(rl_live, tv_live_label)
    }

    fun hideCourseTips(){
        ViewUtils.runOnUiThread {
            // Hides and stamps only while the overlay is visible and not yet stamped today, so
            // repeated calls do not rewrite the timestamp.
            if (ri_tips?.visibility == View.VISIBLE && getIsTipsShowByTime()) {
                ri_tips?.visibility = View.GONE
                SharedPreferencesUtil.getInstance().putValue("TIPS_SHOW_COURSE_LIVE_TIME", System.currentTimeMillis())
            }
        }
    }

    // True when the live tips were last dismissed on a different day
    fun getIsTipsShowByTime(): Boolean {
        // The default 0L maps to the 1970 epoch, which never matches today, so the tips show on
        // first use.
        val time = SharedPreferencesUtil.getInstance()
                .getValue("TIPS_SHOW_COURSE_LIVE_TIME", 0L) as Long
        val lastCalendar = Calendar.getInstance()
        lastCalendar.time = Date(time)
        val calendar = Calendar.getInstance()
        // Compares local year, month and day. A stamp taken at 23:59 and a check at 00:01 the next
        // day differ in DAY_OF_MONTH, so the result is true.
        return lastCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR) ||
                lastCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH) ||
                lastCalendar.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun checkIsBuyJump(){
        // Each key is read and then cleared at once, so a stored order triggers the jump at most
        // once, even though this runs on every list load and on an event.
        val cateId = MMKV.defaultMMKV().decodeString("order_cate_id", "")
        MMKV.defaultMMKV().encode("order_cate_id","")
        val appId = MMKV.defaultMMKV().decodeString("order_app_id", "")
        MMKV.defaultMMKV().encode("order_app_id","")
        val appType = MMKV.defaultMMKV().decodeString("order_app_type", "")
        MMKV.defaultMMKV().encode("order_app_type","")
        // Only the category id gates the jump; the app id and app type may be empty.
        if (!TextUtils.isEmpty(cateId)){
            showWaitDialog("\u6b63\u5728\u8fdb\u5165\"\u6211\u7684\u8bfe\u7a0b\"...")
            // Short delay before loading the purchased course info
            val dispose = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                mPresenter?.getCateIdInfo(cateId,appId,appType)
            }
            addDispose(dispose)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseEvent(event: String) {
        // Every listed event except the last one reloads through the presenter. The last one only
        // reruns the pending purchase jump, and unknown strings are ignored.
        when (event) {
            "logout_success" -> {
                mPresenter?.refresh()
            }
            "login_success" -> {
                mPresenter?.refresh()
            }
            "register_success" -> {
                mPresenter?.refresh()
            }
            "update_video_history" -> {
                mPresenter?.refresh()
            }
            "video_share_unlock_success" -> {
                mPresenter?.refresh()
            }
            "COURSE_BUY_REFRESH" -> {
                mPresenter?.refresh()
            }
            "video_cancel_hide" -> {
                mPresenter?.refresh()
            }
            "be_knocked_down" -> {
                mPresenter?.refresh()
            }
            "jump_course_video_list_loading" -> {
                checkIsBuyJump()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tiKuChange(event: TiKuMessage) {
        // Clears the red dot before reloading for the new TiKuMessage.
        hideCourseTipsAnim()
        mPresenter?.refresh()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending order keys are cleared with the view, so a stale purchase cannot trigger a jump
        // on a later view.
        MMKV.defaultMMKV().encode("order_cate_id","")
        MMKV.defaultMMKV().encode("order_app_id","")
        MMKV.defaultMMKV().encode("order_app_type","")
    }

    override fun receiveEvent(selectTagEvent: String) {
        // A night mode change rebinds all rows so they pick up the new theme; other tags are
        // ignored.
        when(selectTagEvent){
            "night_mode_change"->{
                mVideoAdapter?.notifyDataSetChanged()
            }
        }
    }
}
