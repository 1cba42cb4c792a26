/*
 * Presenter for the vertical course live list: it fetches live sessions from the IM model, filters
 * and sorts them by start time, groups them into year-month buckets and hands the flattened result
 * to the view. Click handlers route each item by its is_unlock, unlock_type and is_on_air strings
 * to an unlock dialog, the shop page, a CC live room login, the video list or a live reservation.
 * Successful network calls patch the item's flags in place and then ask the view to refresh its
 * adapter.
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
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseLiveListVerticalContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

/**
 * 课程模块直播列表Presenter
 */
class CourseLiveListVerticalPresenter : BasePresenter<CourseLiveListVerticalContract.View>(), CourseLiveListVerticalContract.Presenter {
    val mModel: IMModel = AllModelSingleton.getIMModel()
    val map = hashMapOf<String, Calendar>()


    override fun refresh() {

    }

    /**
     * Both the success and error paths call hideDialog, so a loading dialog is dismissed whatever
     * the outcome. Errors are otherwise dropped, and the view keeps its previous data.
     */
    override fun getData() {
        mModel.getLiveDateList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.hideDialog()
                    map.clear()
                    val list_map = ArrayList<Any>()
                    val all_list = mutableListOf<ItemCourseLiveDate>()
                    // When the view is not in "all" mode, only items whose is_unlock is "1" are
                    // kept.
                    if (mView.getIsAll()) {
                        all_list.addAll(it)
                    } else {
                        it.forEach { c ->
                            if (c.is_unlock == "1") {
                                all_list.add(c)
                            }
                        }
                    }
                    // Sorting by started puts buckets and their members in start-time order. Lists
                    // of zero or one item skip the sort.
                    if (all_list.size > 1) {
                        all_list.sortWith(compareBy { it.started })
                    }
                    // 按"年-月"分组
                    Observable.fromIterable(all_list).groupBy {
                        // If started is null or not a number, the item keeps the key "0" and its
                        // year and month stay unchanged.
                        var time = "0"
                        try {
                            val calendar = Calendar.getInstance()
                            calendar.time = Date(it.started!!.toLong() * 1000)
                            it.year = "" + calendar.get(Calendar.YEAR)
                            // Calendar.MONTH is zero-based, so January gives 0 and is stored as
                            // "1". The month is not zero-padded, so the key ends in "-1", not
                            // "-01".
                            it.month = "" + (calendar.get(Calendar.MONTH) + 1)
                            time = it.year + "-" + it.month
                        } catch (e: Exception) {
                        }
                        time
                    }.subscribe(GroupSubscriber(list_map))
                    mView.showData(list_map)
                }, Consumer<Throwable> {
                    mView.hideDialog()
                })
    }

    override fun liveMakeClick(item: ItemCourseLiveDate?) {
        if (item == null) {
            return
        }
        // Locked items with unlock_type "40" get the unlock dialog, and other locked items go to
        // the shop. Unlocked items that are on air enter the live room. Everything else, including
        // unlocked items not on air, falls through to the reservation branch.
        if (item.is_unlock == "0" && item.unlock_type == "40") {
            mView.showUnlockingDialog(item)
        } else if (item.is_unlock == "0" && item.unlock_type != "40") {
            goToShop((item.cate_id).toString(), item.is_chapter!!, item.title!!, item.app_id, item.app_type)
        } else if (item.is_unlock == "1" && item.is_on_air == "1") {
            val loginInfo = LoginInfo()
            loginInfo.roomId = item.rooms_id
            loginInfo.userId = "YOUR_CC_USER_ID"
            loginInfo.viewerName = UserUtils.getUserName()
            mView.showWaitDialog("正在加载直播间...")
            //登陆
            DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
                override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                    mView.closeDialogInUi("")
                    ARouter.getInstance().build("/course/LivePlayActivity").navigation()
                }

                override fun onException(e: DWLiveException) {
                    mView.closeDialogInUi("登陆失败")
                }
            }, loginInfo)
            //登陆
            DWLive.getInstance().startLogin()
        } else {
            // After a successful request, is_make is set to "1" locally, so a second click only
            // shows the already-reserved toast.
            when {
                item.is_make == "1" -> ToastUtils.showShort("已经预约该直播")
                else -> mModel.addLiveMake(item.cate_id!!, item.category_id!!, item.lesson_id!!, item.chat_id!!
                       ,item.app_id,item.app_type)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    item.is_make = "1"
                                    mView.adapterRefresh()
                                }, { })
            }
        }
    }

    /**
     * A null app_id or app_type is passed on as an empty string. The wait dialog is shown before
     * routing to the shop detail screen.
     */
    fun goToShop(cate_id: String, is_chapter: String, cate_name: String, app_id: String?, app_type: String?) {
        mView.showWaitDialog("加载中")
        ARouterUtils.goToCourseShopDetailActivity(cate_id, cate_name, "",false,"1",if(app_id!= null)app_id else "",if(app_type!= null)app_type else "","")
    }

    override fun goCourseClick(item: ItemCourseLiveDate?) {
        if (item == null) {
            return
        }
        // The first check matches liveMakeClick. Any item that is neither locked with type "40"
        // nor unlocked goes to the shop, including any is_unlock value other than "0" or "1".
        if (item.is_unlock == "0" && item.unlock_type == "40") {
            mView.showUnlockingDialog(item)
        } else if (item.is_unlock == "1") {
            // Opens the course video list with the item's ids and app fields, tagging the source
            // as "homePage".
            ARouter.getInstance()
                    .build("/course/CourseVideoListActivity")
                    .withString("cate_name", item.title)
                    .withString("id", item.cate_id)
                    .withString("is_chapter", item.is_chapter)
                    .withString("service_id", item.service_id)
                    .withString("app_id", item.app_id)
                    .withString("app_type", item.app_type)
                    .withString("from", "homePage")
                    .navigation()
        } else {
            goToShop(item.cate_id.toString(), item.is_chapter!!, item.title!!, item.app_id, item.app_type)
        }
    }


    override fun addPraiseShare(item: ItemCourseLiveDate?) {
        // Items with a null or empty cate_id are ignored, since the request is keyed by it.
        if (item == null || TextUtils.isEmpty(item.cate_id)) {
            return
        }
        addDispose(mModel.addPraiseShare(item.cate_id!!, item.app_id, item.app_type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Success is treated as unlocking the course: is_unlock flips to "1"
                            // locally, so the next click opens the video list instead of the
                            // unlock dialog.
                            item.is_unlock = "1"
                            mView.adapterRefresh()
                        }, { }))
    }

}
