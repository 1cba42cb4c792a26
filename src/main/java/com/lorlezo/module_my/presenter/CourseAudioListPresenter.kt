/*
 * refresh reads the category and app ids from the view's intent, sets up the view and calls
 * getCateMp3Lis. getCateMp3Lis stores the response in bean and type and parses its list into the
 * one-, two- or three-level list for that type. bean and type then feed later steps: playing
 * passes type and positions to the player, the video route and QQ key read bean, and downloads
 * build VideoCacheBean rows by type. Until a load succeeds, bean is null.
 */
package com.lorlezo.module_my.presenter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.CateMp3ListBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseAudioListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A course's online audio (intent "id", "cate_name", "app_id", "app_type"): loads the list (IM
 * getCateMp3List) at the depth the server's is_chapter gives, plays an item, and downloads the
 * checked ones (course_type "2").
 */
class CourseAudioListPresenter : BasePresenter<CourseAudioListContract.View>(), CourseAudioListContract.Presenter {

    val mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Set to -1 when the intent's id is missing or not a number; the request is still sent with
     * that value.
     */
    var cate_id = -1
    var cate_name = ""
    var app_id: String? = null
    var app_type: String? = null
    /** 0: flat, 1: in chapters, 2: in parts and chapters. */
    var type = 0
    /**
     * Makes initNetClick run only once per presenter, however often refresh is called.
     */
    private var clickInit = false
    /**
     * The last successful response; it stays null until one arrives.
     */
    private var bean: CateMp3ListBean? = null
    /**
     * A load fills only the list that matches type; the other two keep whatever they held before.
     */
    private var oneTempList = ArrayList<ItemAudioDetailsBean>()
    private var twoTempList = ArrayList<ItemAudioTwoBean>()
    private var threeTempList = ArrayList<ItemAudioThreeBean>()

    override fun refresh() {
        val intent = mView.getIntent()
        // Example: an id of "42" gives 42, while "abc" or a missing id gives -1.
        cate_id = intent.getStringExtra("id")?.toIntOrNull() ?: -1
        cate_name = intent.getStringExtra("cate_name") ?: ""
        app_id = intent.getStringExtra("app_id")
        app_type = intent.getStringExtra("app_type")
        mView.showTitle(cate_name)
        mView.isFromLocal(false)
        if (!clickInit) {
            clickInit = true
            mView.initNetClick()
        }
        // Runs after the intent values are stored, so the request uses the new ids.
        getCateMp3Lis(cate_id)
    }

    /**
     * Reloads with the stored cate_id, so the app_id and app_type from the last refresh are
     * reused.
     */
    override fun refreshData() = getCateMp3Lis(cate_id)

    override fun getCateMp3Lis(cate_id: Int) {
        mModel.getCateMp3List(cate_id, app_id, app_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean = it
                    // A missing or non-numeric is_chapter counts as 0. A number outside 0 to 2
                    // matches no branch below, so no list is parsed or shown.
                    type = it.cate_info.is_chapter.toIntOrNull() ?: 0
                    // Unlock data is shown before the list is parsed, whatever the type.
                    mView.showUnlockData(it.cate_info)
                    val gson = Gson()
                    // The list's element shape depends on type, so Gson parses it here with the
                    // matching TypeToken.
                    when (type) {
                        0 -> { oneTempList = gson.fromJson(it.list, object : TypeToken<ArrayList<ItemAudioDetailsBean>>() {}.type); mView.showOneAudioData(oneTempList) }
                        1 -> { twoTempList = gson.fromJson(it.list, object : TypeToken<ArrayList<ItemAudioTwoBean>>() {}.type); mView.showTwoAudioData(twoTempList) }
                        2 -> { threeTempList = gson.fromJson(it.list, object : TypeToken<ArrayList<ItemAudioThreeBean>>() {}.type); mView.showThreeAudioData(threeTempList) }
                    }
                }, {
                    // RxJava 2 routes an exception thrown in the success callback here too, so bad
                    // list JSON also ends with the no-network view and an error.
                    mView.showNowNetView()
                    mView.showError(WebManager.setThrowable(it))
                })
                .let { addDispose(it) }
    }

    /**
     * Same as refreshData: this online list fetches from the server again rather than reading
     * anything local.
     */
    override fun getLocalMp3Lis() = getCateMp3Lis(cate_id)

    /**
     * Only the list that matches type reflects the last load.
     */
    fun getOneTempList() = oneTempList
    fun getTwoTempList() = twoTempList
    fun getThreeTempList() = threeTempList

    /**
     * num is the count of checked items. For example, 3 gives "下载(3)" in red, while 0 or below
     * gives the plain "下载" label in blue.
     */
    override fun checkChange(num: Int) {
        if (num > 0) {
            mView.showCheckSize("下载($num)")
            mView.setTextColorRed()
        } else {
            mView.showNoCheckSize("下载")
            mView.setTextColorBlue()
        }
    }

    /** Plays the audio; the player reads the list and finds the item by the positions. */
    override fun goToAudioDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, audioDetails: ItemAudioDetailsBean) {
        // The list is stored in QuestionConstants before navigating; only the type, positions and
        // ids travel as extras.
        QuestionConstants.setAudioListJson(mView.getJsonArray())
        ARouter.getInstance().build("/course/NetAudioPlayActivity")
                .withInt("type", type).withInt("position", position)
                .withInt("proTwoExpandPosition", proTwoExpandPosition).withInt("proOneExpandPosition", proOneExpandPosition)
                .withInt("cate_id", cate_id).withString("cate_name", cate_name)
                .withString("app_id", app_id).withString("app_type", app_type)
                .navigation()
    }

    /**
     * Uses the last response's vod_cate_id; with no response yet, the id extra is null.
     */
    override fun goToVideo() {
        ARouter.getInstance().build("/course/CourseVideoListActivity")
                .withString("id", bean?.cate_info?.vod_cate_id)
                .withString("cate_name", cate_name)
                .withString("app_id", app_id)
                .withString("app_type", app_type)
                .navigation()
    }

    /** Hands the audio to the download service, started for the purpose. */
    override fun goToDownAudio(list: ArrayList<VideoCacheBean>) {
        val app = Utils.getApp()
        val intent = Intent(app, FileDownloadService::class.java)
        // The service is started as well as bound, so it keeps running after the unbind below
        // while the downloads go on.
        app.startService(intent)
        app.bindService(intent, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                (service as FileDownloadService.LocalBinder).service.downVideoListM3u8(list)
                // Unbinds as soon as the list is handed over. showDownSuccess therefore means the
                // list was passed on, not that the downloads have finished.
                app.unbindService(this)
                mView.showDownSuccess()
            }

            override fun onServiceDisconnected(name: ComponentName) {
            }
        }, Context.BIND_AUTO_CREATE)
    }

    /** Makes a waiting download of each checked audio that has a download address. */
    override fun addDownDataToDb(list: ArrayList<ItemAudioDetailsBean>) {
        // Items without a download_url are skipped; for example, 3 checked items with one blank
        // url give 2 rows.
        val cacheList = ArrayList<VideoCacheBean>()
        list.forEach { audio ->
            if (TextUtils.isEmpty(audio.download_url)) return@forEach
            val model = VideoCacheBean()
            model.big_user_id = UserUtils.bigUserID
            model.media_id = audio.id.toLong()
            model.parent_chapter_id = cate_id.toString()
            model.parent_chapter_name = cate_name
            // Chapter fields are filled only for chapter lists (type 1 or 2), and the part fields
            // below only for type 2. A flat list leaves both empty.
            model.chapter_id = if (type != 0) audio.category_id else ""
            model.chapter_name = if (type != 0) audio.category_name else ""
            model.second_id = if (type == 2) audio.lesson_id else ""
            model.second_title = if (type == 2) audio.lesson_name else ""
            model.media_name = audio.title
            // Stores the list depth as text, "0" to "2", next to the chapter fields whose filling
            // it decides.
            model.is_chapter = type.toString()
            model.media_url = audio.download_url
            // Each new row starts at progress "0", is_done "0" and download_state "2".
            model.current_progress = "0"
            model.is_done = "0"
            model.download_state = "2"
            model.img_url = audio.covermap_url
            model.down_time = TimeUtil.currentTimeMillis()
            model.media_total_time = audio.duration
            model.media_teacher = audio.teacher
            model.play_num = audio.play_num
            model.ti_ku_type = app_type
            model.course_type = "2"
            cacheList.add(model)
        }
        // When every checked item lacked a url, a toast is shown and the service is never started.
        if (cacheList.isEmpty()) {
            ToastUtils.showShort("音频下载链接不存在")
            return
        }
        goToDownAudio(cacheList)
    }

    /** The online list deletes nothing; downloaded audio is deleted in the local list. */
    override fun deleteLocalAudio(list: ArrayList<ItemAudioDetailsBean>) {
    }

    override fun showWxTeacher() {
        // Does nothing until a load has succeeded.
        bean?.let { mView.showWxTeacher(it) }
    }

    /**
     * Returns an empty string when nothing is loaded yet or the key is absent.
     */
    override fun getQQGroupNum(): String = bean?.cate_info?.and_qq_key ?: ""
}
