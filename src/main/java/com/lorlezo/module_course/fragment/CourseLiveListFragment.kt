/*
 * Shows a calendar of live-course days above a list of the selected day's lives, and runs a
 * rate-the-app unlock flow. initView wires the calendar, header, adapter and click handlers. Each
 * day selection asks the presenter for that day's lives, which come back through showLiveList.
 * showUnlockingDialog opens the unlock dialog, and its click opens the app market after storing a
 * timestamp and setting isPraiseShare. onResume then reports the praise to the presenter once the
 * user comes back late enough, while login, logout and register events make the presenter refresh.
 */
package com.lorlezo.module_course.fragment

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.dialog.PositiveUnlockDialog
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.lorlezo.module_course.activity.CourseLiveListActivity
import com.lorlezo.module_course.adapter.CourseLiveAdapter
import com.lorlezo.module_course.contract.CourseLiveListContract
import com.lorlezo.module_course.presenter.CourseLiveListPresenter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_course_live_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseLiveListFragment : BasePresenterFragment<String, CourseLiveListContract.View, CourseLiveListContract.Presenter>(), CourseLiveListContract.View, CalendarView.OnCalendarSelectListener {

    override fun getPresenter(): IPresenter<CourseLiveListContract.View> = mPresenter
    var mPresenter: CourseLiveListPresenter = CourseLiveListPresenter()
    override fun initLayoutId(): Int = R.layout.fragment_course_live_list
    override fun initView() {
        super.initView()
        (mActivity as CourseLiveListActivity).setDefaultTitle(calendarView.curYear.toString() + "年" + calendarView.curMonth + "月")
        // Defaults to true when the intent has no "is_all" extra. The value is passed on to the
        // vertical screen and exposed to the presenter through getIsAll.
        isAll = mActivity.intent.getBooleanExtra("is_all", true)
        mLiveHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.header_course_live_list, null)
        mHeaderDate = mLiveHeaderView.findViewById(R.id.tv_date)
        mHeaderDate.text = "${calendarView.curYear}-${calendarView.curMonth}-${calendarView.curDay}"
        // Selectable days run from today to the same date 100 years later. Earlier days go to
        // onCalendarOutOfRange, which does nothing.
        calendarView.setRange(calendarView.curYear, calendarView.curMonth, calendarView.curDay, calendarView.curYear + 100, calendarView.curMonth, calendarView.curDay)
        (mActivity as CourseLiveListActivity).setDefaultRightText("切竖版", R.color.blue_3982f7, object : Consumer<Any> {
            override fun accept(t: Any) {
                // Opens the vertical version of this list with the same isAll flag, then closes
                // this screen.
                ARouter.getInstance().build("/course/CourseLiveListVerticalActivity")
                        .withBoolean("is_all",isAll)
                        .navigation()
                finishActivity()
            }
        })
        calendarView.setOnCalendarSelectListener(this)
        calendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener{
            override fun onMonthChange(year: Int, month: Int) {
                (mActivity as CourseLiveListActivity).setDefaultTitle(year.toString() + "年" + month + "月")
                if (calendarView.curYear==year&&calendarView.curMonth==month){
                    (mActivity as CourseLiveListActivity).setShowRightIcon()
                }else{
                    (mActivity as CourseLiveListActivity).setShowRightIcon()
                }
            }
        })
        mLiveAdapter = CourseLiveAdapter()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mLiveAdapter
        mLiveAdapter.addHeaderView(mLiveHeaderView)
        // The empty view reads "no live courses today". Its date row is shown or hidden later in
        // showLiveList.
        mLiveAdapter.emptyView = showNullDataViews(R.layout.null_data_wp).apply {
            findViewById<TextView>(R.id.tv_content).text = "您今日没有直播课程~"
        }
        mLiveAdapter.setLiveMakeClickLis {//预约
            // Reserve and join taps reach the presenter only for a logged-in user. Otherwise the
            // tap is silently ignored.
            if (UserUtils.isLogin()){
                mPresenter.liveMakeClick(it)
            }
        }
        mLiveAdapter.setGoCourseClickLis {//去上课
            if (UserUtils.isLogin()){
                mPresenter.goCourseClick(it)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Scrolls to today with animation once the view is set up.
        calendarView.scrollToCurrent(true)
    }


    var isAll = true
    override fun getIsAll(): Boolean = isAll
    lateinit var mLiveAdapter: CourseLiveAdapter
    lateinit var mLiveHeaderView: View
    lateinit var mHeaderDate: TextView
    var currentDateStr = ""
    /**
     * The presenter sends the marked days here. The old list is cleared before the calendar
     * scrolls back to today.
     */
    override fun showCalendarDate(map: HashMap<String, com.haibin.calendarview.Calendar>) {
        calendarView.setSchemeDate(map)
        mLiveAdapter.setNewData(arrayListOf())
        calendarView.scrollToCurrent(true)
    }

    override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {
    }

    /**
     * A null calendar is ignored. The date is built without zero padding, so month 3, day 7
     * becomes "year-3-7". The same string fills the header and is kept for the empty view.
     */
    override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
        calendar?.run {
            mHeaderDate.text = "${calendar.year}-${calendar.month}-${calendar.day}"
            currentDateStr = "${calendar.year}-${calendar.month}-${calendar.day}"
            mPresenter.findLiveList(calendar.year, calendar.month, calendar.day)
        }
    }

    override fun showLiveList(list: ArrayList<ItemCourseLiveDate>) {
        mLiveAdapter.setNewData(list)
        // When a day has no lives, the empty view also shows the selected date string. When the
        // day has lives, that row is hidden.
        if (list.size==0){
            mLiveAdapter.emptyView.findViewById<LinearLayout>(R.id.ll_date_con).visibility = View.VISIBLE
            mLiveAdapter.emptyView.findViewById<TextView>(R.id.tv_date).text = currentDateStr
        }else{
            mLiveAdapter.emptyView.findViewById<LinearLayout>(R.id.ll_date_con).visibility = View.GONE
        }
    }

    var positiveUnlockDialog: PositiveUnlockDialog?=null
    var itemCourseLiveDate:ItemCourseLiveDate?=null
    override fun showUnlockingDialog(item: ItemCourseLiveDate?) {
        // Needs a non-null item with a non-empty cate_id and a logged-in user. The item is kept so
        // onResume can report it after the market visit.
        if (item!=null&&!TextUtils.isEmpty(item.cate_id)&&UserUtils.isLogin()){
            itemCourseLiveDate = item
            positiveUnlockDialog = PositiveUnlockDialog(mActivity,itemCourseLiveDate?.unlock_img,itemCourseLiveDate?.praise_title_a,itemCourseLiveDate?.praise_title_b)
            positiveUnlockDialog?.show()
            // The layout is adjusted only after show(). It is adjusted again in
            // onConfigurationChanged while the dialog is visible.
            positiveUnlockDialog?.resetLayoutParams()
            positiveUnlockDialog?.setOnClickListener(object : PositiveUnlockDialog.OnClickListener {
                override fun onClick() {
                    goApplicationMarket()
                }
            })
        }
    }

    var isPraiseShare = false
    /**
     * The flag and the timestamp are set before the market is launched, so onResume can detect the
     * return. If launching throws, the flag is reset and a toast asks the user to install an app
     * store. On the "Redmi 8A" model the intent is pinned to the Xiaomi market package.
     */
    private fun goApplicationMarket() {
        try {
            isPraiseShare = true
            SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills())
            val uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (Build.MODEL == "Redmi 8A") {
                intent.setPackage("com.xiaomi.market")
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent )
        } catch (e: Exception) {
            ToastUtils.showShort("请下载应用宝进行好评解锁!")
            isPraiseShare = false
        }

    }
    override fun adapterRefresh() {
        mLiveAdapter.notifyDataSetChanged()
    }

    override fun closeDialogInUi(content: String) {
        // Only hideDialog is posted to the UI thread. showError runs on the calling thread, and
        // only for a non-empty message.
        mActivity.runOnUiThread{
            hideDialog()
        }
        if (content.isNotEmpty()){
            showError(content)
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the market more than 5 seconds after leaving: count the praise as done
        if (TimeUtils.getNowMills()-SPUtils.getInstance().getLong("praise_share_time")>5000
                &&isPraiseShare){
            isPraiseShare = false
            mPresenter.addPraiseShare(itemCourseLiveDate)
        }
    }

    override fun onDestroyView() {
        // Clears the stored market-launch time when the view goes away.
        SharedPreferencesUtil.getInstance().remove("praise_share_time")
        super.onDestroyView()

    }

    /**
     * Delivered on the main thread. Logout, login and register events all trigger a presenter
     * refresh, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseEvent(event: String) {
        if (event == "logout_success") {
            mPresenter.refresh()
        } else if (event == "login_success" || event == "register_success") {
            mPresenter.refresh()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the dialog layout after a configuration change, but only while the dialog
        // exists and is showing.
        if (positiveUnlockDialog!=null&&positiveUnlockDialog!!.isShowing){
            positiveUnlockDialog?.resetLayoutParams()
        }
    }
}
