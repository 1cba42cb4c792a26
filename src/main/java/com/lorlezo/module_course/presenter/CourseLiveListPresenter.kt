/*
 * Drives a calendar-based live-course list: it loads live sessions from the model, groups them by
 * their start day, and tells the view which days to mark. `refresh` or `getLiveDateList` must run
 * before `findLiveList`, because day lookups read the `mapLive` grouping that the load rebuilds.
 * Click handlers then route each item by its `is_unlock`, `unlock_type` and `is_on_air` strings to
 * an unlock dialog, the shop page, a live-room login, the video list or a reservation request.
 * After a successful request, the item's flags are changed in place and the view's adapter is
 * refreshed.
 */
package com.lorlezo.module_course.presenter

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.haibin.calendarview.Calendar
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseLiveListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Describe:直播列表的Presenter
 */
class CourseLiveListPresenter : BasePresenter<CourseLiveListContract.View>(),
        CourseLiveListContract.Presenter {

    val mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Holds one calendar entry per day that has at least one listed live session; it is passed as
     * a whole to `showCalendarDate`.
     */
    val map = HashMap<String, com.haibin.calendarview.Calendar>()//日历日期
    /**
     * Uses the same string keys as `map`. Each key holds that day's sessions in the order the
     * model returned them.
     */
    val mapLive = HashMap<String, ArrayList<ItemCourseLiveDate>>()//在日历中有直播的天数

    /**
     * Shows a wait dialog before loading. Both the success and the error path of `getLiveDateList`
     * hide it.
     */
    override fun refresh() {
        mView.showWaitDialog("加载中")
        getLiveDateList()
    }

    override fun getLiveDateList() {
        mModel.getLiveDateList()
                .subscribeOn(Schedulers.io())
                .map {
                    val result = ArrayList<ItemCourseLiveDate>()
                    it.forEach { o ->
                        if (!mView.getIsAll()) {//不是所有直播，只取无限制和可免费的
                            if (o.is_unlock == "1") {//无限制和可免费的直播
                                result.add(o)
                            }
                        } else {//所有的都加进来
                            result.add(o)
                        }
                    }
                    result
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // Both maps are cleared before rebuilding, so days that dropped out of the new
                    // result are no longer marked.
                    map.clear()
                    mapLive.clear()
                    it.forEach { bean ->
                        if (!bean.started.isNullOrEmpty()) {
                            // For example, `started` "1600000000" is read as epoch seconds and
                            // converted to a year, 1-based month and day in the device's default
                            // time zone. The string form of that calendar becomes the key.
                            map[getSchemeCalendar(bean.started!!).toString()] = getSchemeCalendar(bean.started!!)
                            if (mapLive.containsKey(getSchemeCalendar(bean.started!!).toString())) {
                                mapLive[getSchemeCalendar(bean.started!!).toString()]?.add(bean)
                            } else {
                                val list = ArrayList<ItemCourseLiveDate>()
                                list.add(bean)
                                mapLive[getSchemeCalendar(bean.started!!).toString()] = list
                            }
                        }
                    }
                    // Only `map` goes to the view. The grouped lists stay here for `findLiveList`.
                    mView.showCalendarDate(map)
                }, {
                    mView.hideDialog()
                })
    }

    /**
     * Builds the key the same way as the loader, so `month` must be 1-based. A missing date part
     * or a day with no sessions yields an empty list.
     */
    override fun findLiveList(year: Int?, month: Int?, day: Int?) {
        if (year != null && month != null && day != null) {
            if (mapLive.containsKey(getSchemeCalendar(year, month, day).toString())) {
                val list = mapLive[getSchemeCalendar(year, month, day).toString()]
                mView.showLiveList(list!!)
            } else {
                mView.showLiveList(ArrayList())
            }
        } else {
            mView.showLiveList(ArrayList())
        }
    }

    /**
     * The branches are checked in order. A locked item with `unlock_type` "40" opens the unlock
     * dialog. Any other locked item goes to the shop. An unlocked item that is on air logs into
     * the live room. Every remaining case falls through to the reservation branch.
     */
    override fun liveMakeClick(item: ItemCourseLiveDate?) {
        if (item == null) return
        if (item.is_unlock == "0" && item.unlock_type == "40") {
            mView.showUnlockingDialog(item)
        } else if (item.is_unlock == "0" && item.unlock_type != "40") {//不能免费看的
            goToShop(item.cate_id.toString(), item.is_chapter!!, item.title!!, item.app_id,
                    item.app_type)
        } else if (item.is_unlock == "1" && item.is_on_air == "1") {//可免费看且正在直播
            // The login info takes its room from the item and its viewer name from the current
            // user.
            val info = LoginInfo()
            info.roomId = item.rooms_id
            info.userId = "YOUR_CC_USER_ID"
            info.viewerName = UserUtils.getUserName()
            mView.showWaitDialog("正在加载直播间...")
            // The login result arrives through the listener. On success the dialog closes with an
            // empty message and the live-play screen opens; on failure the dialog closes with a
            // login-failed message.
            DWLive.getInstance().startLogin(info, object : DWLiveLoginListener {
                override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer,
                                     roomInfo: RoomInfo, publishInfo: PublishInfo) {
                    mView.closeDialogInUi("")
                    ARouter.getInstance().build("/course/LivePlayActivity")
                            .navigation()
                }

                // 出错时
                override fun onException(e: DWLiveException) {
                    mView.closeDialogInUi("登陆失败")
                }
            })

        } else {
            // A reservation is requested only when `is_make` is not already "1"; otherwise a toast
            // says it is already booked.
            if (item.is_make != "1") {
                mModel.addLiveMake(item.cate_id!!, item.category_id!!, item.lesson_id!!,
                        item.chat_id!!, item.app_id, item.app_type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The local flag is set so the refreshed row shows the booked state
                            // without reloading. Request errors are ignored.
                            item.is_make = "1"
                            mView.adapterRefresh()
                        }, {
                        })
            } else {
                ToastUtils.showShort("已经预约该直播")
            }
        }
    }

    /**
     * The shop detail screen receives the id, title and app fields; null app fields become empty
     * strings. The remaining arguments are fixed.
     */
    fun goToShop(cate_id: String, is_chapter: String, cate_name: String, app_id: String?,
                 app_type: String?) {
        ARouterUtils.goToCourseShopDetailActivity(cate_id, cate_name, "", false, "1",
                app_id ?: "", app_type ?: "", "")
    }

    /**
     * Uses the same locked checks as `liveMakeClick`, but any item with `is_unlock` "1" opens its
     * video list instead of the live room.
     */
    override fun goCourseClick(item: ItemCourseLiveDate?) {
        if (item == null) return
        if (item.is_unlock == "0" && item.unlock_type == "40") {
            mView.showUnlockingDialog(item)
        } else if (item.is_unlock == "1") {//可免费看
            ARouter.getInstance().build("/course/CourseVideoListActivity")
                    .withString("cate_name", item.title)
                    .withString("id", item.cate_id)
                    .withString("is_chapter", item.is_chapter)
                    .withString("service_id", item.service_id)
                    .withString("app_id", item.app_id)
                    .withString("app_type", item.app_type)
                    .withString("from", "homePage")
                    .navigation()
        } else {//不能免费看的
            goToShop(item.cate_id.toString(), item.is_chapter!!, item.title!!, item.app_id,
                    item.app_type)
        }
    }

    override fun addPraiseShare(item: ItemCourseLiveDate?) {
        // Returns early if the item is null or has an empty `cate_id`.
        if (item == null || TextUtils.isEmpty(item.cate_id)) return
        mModel.addPraiseShare(item.cate_id!!, item.app_id, item.app_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success the item is marked unlocked locally, so the next click takes the
                    // unlocked branches. Errors are ignored.
                    item.is_unlock = "1"
                    mView.adapterRefresh()
                    //刷新解锁状态，预约状态
                }, {
                })
    }

    private fun getSchemeCalendar(startTime: String): com.haibin.calendarview.Calendar {
        val mCalendar = java.util.Calendar.getInstance()
        // `startTime` must be a numeric string of seconds; `toLong` throws on anything else.
        mCalendar.timeInMillis = startTime.toLong() * 1000
        val calendar = com.haibin.calendarview.Calendar()
        calendar.year = mCalendar.get(java.util.Calendar.YEAR)
        // `java.util.Calendar` months are 0-based, so January (0) becomes 1 here to match the
        // 1-based months used by lookups.
        calendar.month = mCalendar.get(java.util.Calendar.MONTH) + 1
        calendar.day = mCalendar.get(java.util.Calendar.DATE)
        return calendar
    }

    private fun getSchemeCalendar(year: Int, month: Int, day: Int): com.haibin.calendarview.Calendar {
        val calendar = com.haibin.calendarview.Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }

}
