/*
 * Drives the course home page's free-class list: refresh checks login, then loads the free-class
 * list and a live-status flag from the shared model, each fetched on an io thread with the result
 * handled on the main thread. The loaded list is kept in mGratisClass. Each non-empty reload and
 * each cleared red dot recounts the items whose is_red_dot is "0" and posts that count over
 * EventBus as a VideoNoSeeEvent. Item actions (pin, hide, book a live class, enter a live room,
 * open details) each send one request and then reload the list, flip a flag on the item and ask
 * the view to redraw, or navigate through ARouter.
 */
package com.lorlezo.module_course.presenter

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
import com.lorlezo.lib_model.Event.VideoNoSeeEvent
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.bean.course.ItemLiveBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.CourseHomePageContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CourseHomePagePresenter : BasePresenter<CourseHomePageContract.View>(), CourseHomePageContract.Presenter {
    //免费课程列表
    var mGratisClass = arrayListOf<ItemGratisClassBean>()
    var item : ItemLiveBean?=null
    var isBuyJumpByNet = false
    /**
     * Every request in this presenter goes through this model, obtained from AllModelSingleton.
     */
    var mModel : IMModel = AllModelSingleton.getIMModel()

    /**
     * A logged-out user gets the empty layout and no request is sent. A logged-in user triggers
     * two independent requests whose results may arrive in either order.
     */
    override fun refresh() {
        if (UserUtils.isOnlyLogin()) {
            getGratisClassList()
            getHaveLive()
        }else{
            mView.showNoCourseLayout()
        }
    }

    override fun getGratisClassList() {
        // The wait dialog opened here is closed in both the success and the error branch below.
        mView.showWaitDialog("加载中")
        val disPosable = mModel.getGratisClassList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                mView.hideDialog()
                // An empty reply counts as no courses, so mGratisClass keeps its previous contents
                // and no unseen count is posted.
                if (it.size>0) {
                    mGratisClass = it
                    changNoSee(mGratisClass)
                    mView.showGratisClassList(it)
                } else {
                    mView.showNoCourseLayout()
                }
            },{
                mView.hideDialog()
                mView.showNoCourseLayout()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disPosable)
    }

    override fun getHaveLive() {
        // The argument "2" is passed as is. Only a reply equal to "1" shows the tips animation,
        // any other reply hides it, and an error leaves it unchanged.
        val disPosable = mModel.getHaveLive("2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                if ("1" == it) {
                    mView.showCourseTipsAnim()
                }else{
                    mView.hideCourseTipsAnim()
                }
            },{
                it.printStackTrace()
            })
        addDispose(disPosable)
    }

    /**
     * Looks up the category, then opens the video list with the returned title, id, chapter flag
     * and service id. The caller's appId and appType are forwarded unchanged, without the
     * detailAppId and detailAppType mapping that toDetails applies.
     */
    override fun getCateIdInfo(cateId: String, appId: String, appType: String) {
        val disPosable = mModel.getCateIdInfo(cateId, appId, appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                ARouter.getInstance()
                    .build("/course/CourseVideoListActivity")
                    .withString("cate_name", it?.title)//课程分类
                    .withString("id", it?.id)
                    .withString("is_chapter", it?.is_chapter)
                    .withString("service_id", it?.service_id)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .withString("from", "homePage")//哪里来的（笔记用）
                    .navigation()
                mView.hideDialog()
            },{
                mView.hideDialog()
            })
        addDispose(disPosable)
    }
    override fun addTop(item: ItemGratisClassBean) {
        // Action code 1 pins the item. item.id is force-unwrapped, so a null id throws before any
        // request is sent. On success the whole list is reloaded, which also posts the unseen
        // count again.
        mModel.addDelClassTopOrHide(1, item.id!!, item.app_id, item.app_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getGratisClassList()
            }, {
                mView.showError(WebManager.setThrowable(it))

            })

    }

    override fun addHide(item: ItemGratisClassBean) {
        // The same request with action code 2 hides the item, followed by a full reload from the
        // server.
        mModel.addDelClassTopOrHide(2, item.id!!, item.app_id, item.app_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getGratisClassList()
            }, {
                mView.showError(WebManager.setThrowable(it))

            })
    }

    override fun make(item: ItemGratisClassBean) {
        if (item==null){
            return
        }
        // A booking flag of "1" stops here with a toast, so a second tap sends no request.
        if (item.live_is_make == "1"){
            ToastUtils.showShort("已经预约")
            return
        }
        // All four ids are force-unwrapped, so a null one throws before the request. The app id
        // and type are mapped through detailAppId and detailAppType, as in toDetails.
        mModel.addLiveMake(item.cate_id!!, item.category_id!!, item.lesson_id!!, item.chat_id!!, detailAppId(item.app_id), detailAppType(item.app_type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the local item is marked as booked; the list is not fetched again, and the
                // view just redraws.
                item.live_is_make = "1"
                mView.refreshData()

            }, {
                it.printStackTrace()
            })
    }

    /**
     * Logs into the live SDK with the item's room id and the user's name. Both callbacks close the
     * wait dialog through closeDialogInUi, with an empty message on success and a failure message
     * on exception. Only a successful login opens LivePlayActivity.
     */
    override fun toLive(item: ItemGratisClassBean) {
        var info = LoginInfo()
        info.roomId = item?.rooms_id
        info.userId="YOUR_CC_USER_ID"
        info.viewerName=UserUtils.getUserName()
        mView.showWaitDialog("正在加载直播间...")
        DWLive.getInstance()
            .startLogin(info, object : DWLiveLoginListener {
                override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                    mView.closeDialogInUi("")
                    ARouter.getInstance().build("/course/LivePlayActivity").navigation()
                }
                override fun onException(e: DWLiveException) {
                    mView.closeDialogInUi("登陆失败")
                }

            })
    }

    /**
     * Navigation happens at once. Clearing the red dot is a separate follow-up request, sent only
     * for an item that has an id and whose is_red_dot is "0", so opening an already seen item
     * sends no request.
     */
    override fun toDetails(item: ItemGratisClassBean) {
        ARouter.getInstance()
            .build("/course/CourseVideoListActivity")
            .withString("cate_name", item?.title)
            .withString("id", item?.id)
            .withString("is_chapter", item?.is_chapter)
            .withString("service_id", item?.service_id)
            .withString("app_id", detailAppId(item?.app_id))
            .withString("app_type", detailAppType(item?.app_type))
            .withString("from", "homePage")//哪里来的（笔记用）
            .navigation()
        if (item != null && item.id != null &&item.is_red_dot == "0"){
            mModel.addUserRedDot(item.id!!, detailAppId(item.app_id), detailAppType(item.app_type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The flag is set to "1" before changNoSee runs. If this object is in
                    // mGratisClass, the recount drops by one, for example from 3 unseen to 2.
                    item.is_red_dot = "1"
                    mView.refreshData()
                    changNoSee(mGratisClass)
                }, {
                    it.printStackTrace()
                })
        }
    }
    /**
     * Counts the items whose is_red_dot equals "0" and posts the total, so an empty list posts 0.
     */
    private fun changNoSee(mGratisClass: ArrayList<ItemGratisClassBean>) {
        var count = 0
        mGratisClass.forEach {
            if (it.is_red_dot.equals("0")){
                count++
            }
        }
        EventBus.getDefault().post(VideoNoSeeEvent(count))
    }


}
