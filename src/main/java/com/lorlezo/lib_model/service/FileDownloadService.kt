/*
 * Runs a bound service that keeps the current user's unfinished downloads in a queue, starts at
 * most maxCount of them at a time and saves each item's state and progress through greenDAO.
 * Callers bind through LocalBinder, change download_state on entries of cacheVideoList through the
 * public methods, and then videoDownNew walks the list in order and starts an M3u8DownTask or
 * AudioDownTask for each eligible entry. Task callbacks write progress back to the bean and the
 * database; on completion they drop the entry and call videoDownNew again. State codes are "0"
 * stopped, "1" running, "2" waiting and "3" done.
 */
package com.lorlezo.lib_model.service

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Binder
import android.os.IBinder

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.receiver.NetworkChangeReceiver
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DesUtil
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FileDownloadService : Service() {

    private val mBinder = LocalBinder()
    /**
     * Hands bound clients the service instance itself, so they call its methods directly rather
     * than through messages.
     */
    inner class LocalBinder : Binder() {
        val service: FileDownloadService
            get() = this@FileDownloadService
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    var networkChangeReceiver: NetworkChangeReceiver? = null

    /**
     * Entries here are the same objects that task callbacks mutate and that are posted to
     * cacheVideoListLive, so observers see them change.
     */
    var cacheVideoList: ArrayList<VideoCacheBean> = arrayListOf()
    var cacheVideoListLive = MutableLiveData<ArrayList<VideoCacheBean>>()
    var progressUpdateLive = MutableLiveData<VideoCacheBean>()
    /**
     * Keyed by media_id as a string, so at most one task per media id is kept; pauseAll empties
     * both maps.
     */
    var m3u8TaskMap = hashMapOf<String, M3u8DownTask>()
    var audioTaskMap = hashMapOf<String, AudioDownTask>()
    /**
     * Only this many entries get state "1" in one pass of videoDownNew; the rest are set to "2"
     * and wait.
     */
    val maxCount = 1

    override fun onCreate() {
        super.onCreate()
        // Registered before the queue loads, so the service receives String events, including the
        // "video_down_success" strings it posts itself, which onEvent ignores.
        EventBus.getDefault().register(this)
        findDownVideoList()
        //注册网络监听
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        networkChangeReceiver = NetworkChangeReceiver()
        registerReceiver(networkChangeReceiver, filter)
    }

    /**
     * Receives every String posted on the default EventBus; only "NETWORK_DISCONNECTED" has an
     * effect, and it stops every task and marks all entries "0".
     */
    @Subscribe
    fun onEvent(code: String) {
        when(code){
            "NETWORK_DISCONNECTED" -> {
                pauseVideoDownNew()
            }
        }
    }

    /**
     * 查询所有下载队列
     */
    fun findDownVideoList() {
        // Loads the current user's rows with Is_done "0", oldest Down_time first, which is the
        // order videoDownNew uses to start downloads.
        cacheVideoList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID())
                , VideoCacheBeanDao.Properties.Is_done.eq("0")).orderAsc(VideoCacheBeanDao.Properties.Down_time).list() as ArrayList<VideoCacheBean>
        // Running ("1") and waiting ("2") entries are reset to "0" and saved, so nothing resumes
        // on its own when the service is created; state "0" needs no write.
        cacheVideoList.forEach {
            when (it.download_state) {
                "0" -> {

                }
                "1" -> {
                    it.download_state="0"
                    SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(it)
                }
                "2" -> {
                    it.download_state="0"
                    SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(it)
                }
            }
        }
        cacheVideoListLive.postValue(cacheVideoList)
    }

    /**
     * Unlike findDownVideoList, this keeps stored states as they are and leaves running tasks
     * alone; it only replaces the in-memory list.
     */
    fun reloadFromDb() {
        cacheVideoList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID())
                , VideoCacheBeanDao.Properties.Is_done.eq("0")).orderAsc(VideoCacheBeanDao.Properties.Down_time).list() as ArrayList<VideoCacheBean>
        cacheVideoListLive.postValue(cacheVideoList)
    }

    /**
     * 清除所有下载队列
     */
    fun clearAllVideo() {
        // States are saved as "0" before the list is emptied, so the rows stay in the database and
        // findDownVideoList can load them again.
        pauseVideoDownNew()
        cacheVideoList.clear()
    }

    /**
     * 重新加载下载队列
     */
    fun changeDownVideo() {
        clearAllVideo()
        findDownVideoList()
    }

    /**
     * Acts as a start/pause toggle: if any entry is running, everything stops; otherwise every
     * stopped or running entry becomes waiting and the queue restarts.
     */
    @Synchronized
    fun switchDownAllVideo() {
        var isDowning = false
        cacheVideoList.forEach {
            if (it.download_state == "1") {
                isDowning = true
            }
        }
        if (isDowning) {
            pauseVideoDownNew()
        } else {
            pauseAll()
            cacheVideoList.forEach {
                // Entries already at "2" stay waiting, and any other state is left untouched.
                if (it.download_state == "0" || it.download_state == "1") {
                    it.download_state = "2"
                }
            }
            SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(cacheVideoList)
            videoDownNew()
        }
    }

    /**
     * 停止所有下载队列
     */
    @Synchronized
    fun pauseVideoDownNew() {
        // Stops the task objects first, then sets every entry, waiting ones included, to "0", so
        // videoDownNew would start none of them until a state is raised again.
        pauseAll()
        cacheVideoList.forEach {
            it.download_state = "0"
        }
        SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(cacheVideoList)
        cacheVideoListLive.postValue(cacheVideoList)
    }

    /**
     * Only stops and forgets the task objects; download_state is not changed here, so callers that
     * follow with videoDownNew restart every entry still marked "1" or "2".
     */
    @Synchronized
    fun pauseAll() {
        m3u8TaskMap.forEach {
            it.value.pauseDownload()
        }
        audioTaskMap.forEach {
            it.value.pauseDownload()
        }
        m3u8TaskMap.clear()
        audioTaskMap.clear()
    }

    /**
     * 批量下载视频
     */
    @Synchronized
    fun downVideoListM3u8(beanList: ArrayList<VideoCacheBean>) {
        // Added beans keep whatever state they carry; only those at "1" or "2" are picked up by
        // videoDownNew.
        cacheVideoList.addAll(beanList)
        if (cacheVideoList.size > 0) {
            videoDownNew()
        }
    }

    /**
     * 下载单个视频
     */
    @Synchronized
    fun downVideoM3u8(bean: VideoCacheBean) {
        // The running task is stopped and its entry demoted to "0" so the single slot is free for
        // the chosen bean, which is marked "1" and saved with the rest.
        pauseAll()
        cacheVideoList.forEach {
            if (it.download_state == "1") {
                it.download_state = "0"
            }
        }
        bean.download_state = "1"
        if (!cacheVideoList.contains(bean)) {
            cacheVideoList.add(bean)
        }
        SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(cacheVideoList)
        videoDownNew()
    }

    /**
     * 暂停某个下载任务
     */
    @Synchronized
    fun stopDownVideoNew(bean: VideoCacheBean) {
        // After every task stops, the chosen bean is set to "0" and the queue restarts, so the
        // other entries at "1" or "2" resume and this one is skipped.
        pauseAll()
        bean.download_state = "0"
        if (!cacheVideoList.contains(bean)) {
            cacheVideoList.add(bean)
        }
        videoDownNew()
    }

    /**
     * Invoked by task callbacks when they report -1: every task is stopped and rebuilt, and the
     * failing entry is still at "1", so it is started again.
     */
    @Synchronized
    fun retryDownload() {
        pauseAll()
        videoDownNew()
    }

    @Synchronized
    private fun audioDown(bean: VideoCacheBean) {
        // The stored media_url is decoded with DesUtil and trimmed before it is used as the
        // download address.
        var videoUrl = DesUtil.decode("DES_KEY_PLACEHOLDER", bean.media_url)
        videoUrl = videoUrl.trim()
        val mediaId = bean.media_id
        // If the audio folder cannot be created, no task starts and the bean keeps its state, so
        // videoDownNew does not count it as running.
        if (FileUtils.createOrExistsDir(AppTypeUtil.getAudioDownLoadPath())) {
            bean.download_state = "1"
            val task = AudioDownTask(videoUrl, mediaId.toString(), { bytesRead: Long, contentLength: Long, speed: String ->
                LogUtils.d("DownloadLog", "下载回调", "$bytesRead/$contentLength")
                if (bytesRead == -1L) {
                    retryDownload()
                } else {
                    // Integer percentage, for example 45 of 90 bytes gives 4500 / 90 = 50, stored
                    // as "50".
                    bean.current_progress = ((bytesRead * 100).div(contentLength)).toString()
                    bean.speed = speed
                    // Completion is when the bytes read equal the content length; the entry is
                    // marked done, leaves the queue, and videoDownNew starts the next waiting
                    // entry.
                    if (bytesRead == contentLength) {
                        bean.is_done = "1"
                        bean.download_state = "3"
                        cacheVideoList.remove(bean)
                        m3u8TaskMap.remove(bean.media_id.toString())
                        cacheVideoListLive.postValue(cacheVideoList)
                        videoDownNew()
                        EventBus.getDefault().post("video_down_success")
                    } else {
                        bean.download_state = "1"
                    }
                    progressUpdateLive.postValue(bean)
                    SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(bean)
                }
            })
            // An older task for the same media id is stopped before the new one takes its key, so
            // only one runs per item.
            if (audioTaskMap.containsKey(bean.media_id.toString())) {
                audioTaskMap[bean.media_id.toString()]?.pauseDownload()
            }
            audioTaskMap[bean.media_id.toString()] = task
            task.startDownLoad()
        }
    }

    @Synchronized
    internal fun videoDownNew() {
        if (cacheVideoList.size <= 0) {
            return
        }
        var downloadingSize = 0
        cacheVideoList.forEach cycle@{
            if (it.course_type == "2") {
                //过滤下载音频
                if (it.download_state == "1" || it.download_state == "2") {
                    if (downloadingSize < maxCount) {
                        audioDown(it)
                    } else {
                        it.download_state = "2"
                        SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(it)
                    }
                    // Counted only if audioDown actually set it running.
                    if (it.download_state == "1") {
                        downloadingSize += 1
                    }
                }
            } else {
                if (it.download_state == "1" || it.download_state == "2") {
                    if (downloadingSize < maxCount) {
                        var videoUrl =
                                if (it.media_url == null || it.media_url == "") "" else DesUtil.decode("DES_KEY_PLACEHOLDER", it.media_url)
                        videoUrl = videoUrl.trim()
                        val mediaId = it.media_id
                        // Creates the per-media folder and a fresh empty .m3u8 file, deleting any
                        // old one; if either step fails no task starts and the entry is not
                        // counted.
                        if (FileUtils.createOrExistsDir(AppTypeUtil.getVideoDownLoadPath() + "/" + mediaId) && FileUtils.createFileByDeleteOldFile(AppTypeUtil.getVideoDownLoadPath() + "/" + mediaId + "/" + mediaId + ".m3u8")) {
                            it.download_state = "1"
                            SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(it)
                            cacheVideoListLive.postValue(cacheVideoList)
                            val task = M3u8DownTask(0, videoUrl, mediaId.toString(), { bytesRead: Int, contentLength: Int, speed: String ->
                                LogUtils.d("DownloadLog", "下载回调", "$bytesRead/$contentLength")
                                if (bytesRead == -1) {
                                    retryDownload()
                                } else {
                                    // Here bytesRead and contentLength are segment counts (stored
                                    // as down_ts_num and total_ts_num), and the percentage uses
                                    // integer division.
                                    it.current_progress = ((bytesRead * 100).div(contentLength)).toString()
                                    it.total_ts_num = contentLength
                                    it.down_ts_num = bytesRead
                                    it.speed = speed
                                    // Finished when the count reaches contentLength - 1, for
                                    // example 119 of 120 segments.
                                    if (bytesRead == contentLength - 1) {
                                        it.is_done = "1"
                                        it.download_state = "3"
                                        cacheVideoList.remove(it)
                                        m3u8TaskMap.remove(it.media_id.toString())
                                        cacheVideoListLive.postValue(cacheVideoList)
                                        videoDownNew()
                                        EventBus.getDefault().post("video_down_success")
                                    } else {
                                        it.download_state = "1"
                                    }
                                    // Progress is posted only on every tenth count (0, 10, 20…),
                                    // but the row is still saved on every callback.
                                    if (bytesRead % 10 == 0) {
                                        progressUpdateLive.postValue(it)
                                    }
                                    SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(it)
                                }
                            })
                            if (m3u8TaskMap.containsKey(it.media_id.toString())) {
                                m3u8TaskMap[it.media_id.toString()]?.pauseDownload()
                            }
                            task.startDownLoad()
                            m3u8TaskMap[it.media_id.toString()] = task
                        }
                    } else {
                        it.download_state = "2"
                        SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(it)
                    }
                    if (it.download_state == "1") {
                        downloadingSize += 1
                    }
                    // Only skips to the next entry, because the label belongs to the forEach
                    // lambda and not to the whole function.
                    return@cycle
                }
            }
        }
        cacheVideoListLive.postValue(cacheVideoList)
    }

    /**
     * 批量删除视频
     */
    fun deleteVideoList(list: ArrayList<VideoCacheBean>) {
        // Runs on an io thread: each bean's row for this user, chapter, media id and type is
        // deleted, then the bean leaves the in-memory list.
        Observable.just(list).map {
            it.forEach {
                SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                        .where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID())
                                , VideoCacheBeanDao.Properties.Parent_chapter_id.eq(it.parent_chapter_id)
                                , VideoCacheBeanDao.Properties.Media_id.eq(it.media_id)
                                , VideoCacheBeanDao.Properties.Course_type.eq(it.course_type)).buildDelete().executeDeleteWithoutDetachingEntities()

                // Rows for the same media under other chapters share the files, so files are
                // removed only when no row for this media id and type remains.
                val count = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                        .where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID())
                                , VideoCacheBeanDao.Properties.Media_id.eq(it.media_id)
                                , VideoCacheBeanDao.Properties.Course_type.eq(it.course_type)).count()
                if (count <= 0) {
                    if (it.course_type == "2") {
                        // Audio and video are stored under different roots, each in a folder named
                        // by media_id.
                        FileUtils.delete(AppTypeUtil.getAudioDownLoadPath() + "/" + it.media_id)
                    } else {
                        FileUtils.delete(AppTypeUtil.getVideoDownLoadPath() + "/" + it.media_id)
                    }
                }
                cacheVideoList.remove(it)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    cacheVideoListLive.postValue(cacheVideoList)
                    EventBus.getDefault().post("video_down_delete_success")
                }
    }

    /**
     * Returns the live list itself, not a copy, so callers see and affect the service's queue.
     */
    fun getVideoCacheList(): ArrayList<VideoCacheBean> {
        return cacheVideoList
    }

    fun getVideoCacheListLive(): MutableLiveData<ArrayList<VideoCacheBean>> {
        return cacheVideoListLive
    }

    fun getProgressUpdateLiveData(): MutableLiveData<VideoCacheBean> {
        return progressUpdateLive
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Unregistering is skipped when no receiver was created.
        if (networkChangeReceiver != null) unregisterReceiver(networkChangeReceiver)
    }
}
