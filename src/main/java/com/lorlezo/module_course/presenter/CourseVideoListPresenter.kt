/*
 * Reads the course id, name and app extras from the view's intent and loads the catalogue. The
 * loaded unlock info then fills the header and decides between the flat list and the chapter tree.
 * It also sets the type, isLive and playType fields that later navigation and downloads read.
 * Checked lessons become VideoCacheBean entries that are handed to FileDownloadService through a
 * short bind. A live lesson first logs into the live room through DWLive, then opens the live
 * player. Methods that read unlock see null, or fall back to empty text, until a load has
 * succeeded.
 */
package com.lorlezo.module_course.presenter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.CateVodUnLock
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseVideoListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A course's lesson list: loads the catalogue (IM getCateVodListNew), opens a lesson in the
 * player, opens a live, and downloads the checked lessons.
 */
class CourseVideoListPresenter : BasePresenter<CourseVideoListContract.View>(), CourseVideoListContract.Presenter {

    val mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * -1 when the "id" extra is missing or not a number.
     */
    var cate_id = -1
    var cate_name = ""
    var app_id: String? = null
    var app_type: String? = null
    /** 0: a flat list, otherwise chapters. */
    var type = 0
    var isLive = false
    var playType = ""
    /**
     * Null until getCateVodListNew succeeds; goToAudio, showWxTeacher and getQQGroupNum all read
     * it.
     */
    var unlock: CateVodUnLock? = null

    override fun refresh() {
        val intent = mView.getIntent()
        // Extras are read again on each refresh, so a new intent with another course takes effect.
        cate_id = intent.getStringExtra("id")?.toIntOrNull() ?: -1
        cate_name = intent.getStringExtra("cate_name") ?: ""
        app_id = intent.getStringExtra("app_id")
        app_type = intent.getStringExtra("app_type")
        mView.showTitle(cate_name)
        mView.isFromLocal(false)
        getCateVodList(cate_id)
    }

    override fun getCateVodList(cate_id: Int) {
        // The request runs on the io scheduler and its result comes back on the main thread. The
        // subscription is handed to addDispose.
        mModel.getCateVodListNew(cate_id, 1, app_id, app_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Fields are set before the view calls below, because the list and header
                    // callbacks may trigger navigation that reads them.
                    unlock = it.unlock
                    playType = it.unlock.type
                    type = it.unlock.is_chapter.toIntOrNull() ?: 0
                    // Type "1" is a live column.
                    isLive = it.unlock.type == "1"
                    mView.showUnlockData(it.unlock)
                    mView.showHeaderData(it.unlock.mp3_icon_title, it.unlock.mp3_icon_img, it.unlock.qq_icon_title,
                            it.unlock.qq_icon_img, it.unlock.wx_icon_title, it.unlock.wx_icon_img)
                    mView.initNetClick()
                    // type 0 renders a single flat list; any other value renders the chapter tree.
                    // Both get the live flag, the play type and the course id as text.
                    if (type == 0) {
                        mView.showOneVideoData(it.class_list, isLive, playType, cate_id.toString())
                    } else {
                        mView.showVideoList(it.class_list, isLive, playType, cate_id.toString())
                    }
                }, {
                    // On failure the no-network view is shown along with the error text.
                    mView.showNowNetView()
                    mView.showError(WebManager.setThrowable(it))
                })
                .let { addDispose(it) }
    }

    override fun checkChange(num: Int) {
        // For example, 3 checked shows "下载(3)" in red, and 0 shows the plain "下载" in blue.
        if (num > 0) {
            mView.showCheckSize("下载($num)")
            mView.setTextColorRed()
        } else {
            mView.showNoCheckSize("下载")
            mView.setTextColorBlue()
        }
    }

    /** Opens the lesson in the player, which also lists the catalogue. */
    override fun goToVideoDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, videoDetails: ItemVideoDetailsBean) {
        // The whole lesson goes to the player as JSON, together with the course fields it needs to
        // rebuild the catalogue.
        ARouter.getInstance().build("/course/NetVideoPlayActivity")
                .withInt("cate_id", cate_id)
                .withString("cate_name", cate_name)
                .withInt("type", type)
                .withBoolean("is_live", isLive)
                .withBoolean("is_shop", false)
                .withString("app_id", app_id)
                .withString("app_type", app_type)
                .withString("videoDetails", Gson().toJson(videoDetails))
                .navigation()
    }

    override fun goToLive(videoDetails: ItemVideoDetailsBean) {
        // The room comes from the lesson's rooms_id and the viewer name from the logged-in user.
        val info = LoginInfo()
        info.roomId = videoDetails.rooms_id
        info.userId = "YOUR_CC_USER_ID"
        info.viewerName = UserUtils.getUserName()
        // The wait dialog opens before login, and each login callback closes it: silently on
        // success, or with a failure message.
        mView.showWaitDialog("正在加载直播间...")
        DWLive.getInstance().startLogin(info, object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                mView.closeDialogInUi("")
                ARouter.getInstance().build("/course/LivePlayActivity").navigation()
            }

            override fun onException(e: DWLiveException) {
                mView.closeDialogInUi("登陆失败")
            }
        })
    }

    override fun goToShop() {
        // Missing app id or type are sent as empty text.
        ARouterUtils.goToCourseShopDetailActivity(cate_id.toString(), cate_name, "", false, "1", app_id ?: "", app_type ?: "", "")
    }

    /** Hands the lessons to the download service, started for the purpose. */
    override fun goToDownVideo(list: ArrayList<VideoCacheBean>) {
        val app = Utils.getApp()
        // Starting the service as well as binding it keeps it alive after the unbind below.
        val intent = Intent(app, FileDownloadService::class.java)
        app.startService(intent)
        app.bindService(intent, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                (service as FileDownloadService.LocalBinder).service.downVideoListM3u8(list)
                app.unbindService(this)
                mView.showDownSuccess()
            }

            override fun onServiceDisconnected(name: ComponentName) {
            }
        }, Context.BIND_AUTO_CREATE)
    }

    /** Makes a waiting download of each checked lesson that has a download address. */
    override fun addDownDataToDb(list: ArrayList<ItemVideoDetailsBean>) {
        val cacheList = ArrayList<VideoCacheBean>()
        list.forEach { video ->
            if (TextUtils.isEmpty(video.download_url)) {
                return@forEach
            }
            val model = VideoCacheBean()
            model.big_user_id = UserUtils.bigUserID
            model.media_id = video.id.toLong()
            model.parent_chapter_id = cate_id.toString()
            model.parent_chapter_name = cate_name
            // In chapter mode, play type "2" takes the lesson's cate_id as chapter id and other
            // types take category_id. Flat lists leave all four chapter fields empty.
            model.chapter_id = if (type != 0) (if (playType == "2") video.cate_id else video.category_id) else ""
            model.chapter_name = if (type != 0) video.category_name else ""
            model.second_id = if (type != 0) video.lesson_id else ""
            model.second_title = if (type != 0) video.lesson_name else ""
            model.media_name = video.title
            model.is_chapter = type.toString()
            model.media_url = video.download_url
            model.current_progress = "0"
            model.is_done = "0"
            // Each entry starts with progress "0", not done, and download state "2".
            model.download_state = "2"
            model.img_url = video.thumb_url
            model.down_time = TimeUtil.currentTimeMillis()
            model.media_total_time = video.duration
            model.media_teacher = video.teacher
            model.play_num = video.play_num
            model.ti_ku_type = app_type
            model.is_horse = video.is_horse
            model.horse = video.horse
            // course_type "1" and parent_chapter_id are the columns the video list adapter filters
            // on when it marks rows as downloaded.
            model.course_type = "1"
            model.is_live = if (isLive || video.play_type == "1") "1" else "0"
            cacheList.add(model)
        }
        // The service is started only when at least one lesson had a download address.
        if (cacheList.isEmpty()) {
            ToastUtils.showShort("视频下载链接不存在")
            return
        }
        goToDownVideo(cacheList)
    }

    override fun goToAudio() {
        ARouter.getInstance().build("/course/CourseAudioListActivity")
                .withString("id", unlock?.mp3_cate_id)
                .withString("cate_name", cate_name)
                .withString("is_chapter", unlock?.is_chapter)
                .withString("app_id", app_id)
                .withString("app_type", app_type)
                .navigation()
    }

    override fun showWxTeacher() {
        unlock?.let { mView.showWxTeacher(it) }
    }

    override fun getQQGroupNum(): String = unlock?.and_qq_key ?: ""
}
