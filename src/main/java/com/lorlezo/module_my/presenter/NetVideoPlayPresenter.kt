/*
 * Runs the online video player screen. It reads the starting video, its category and the app
 * identifiers from the launching Intent. For each chosen video it sets the global PlayParameter
 * flags for the ad video, marquee, picture ad and ad link, then plays either a finished local
 * download or a stream built from freshly fetched STS credentials. videoDetails, cate_id, app_id
 * and app_type are shared state that the collect, notes, progress and record methods read later,
 * so refresh or changePlayVideo must set videoDetails before any of them run. Network results are
 * delivered on the Android main thread.
 */
package com.lorlezo.module_my.presenter

import android.content.Intent
import android.text.TextUtils
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.lib_model.Event.VideoCollectEvent
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DesUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.NetVideoPlayContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class NetVideoPlayPresenter : BasePresenter<NetVideoPlayContract.View>(), NetVideoPlayContract.Presenter {
    /**
     * Missing extras fall back to defaults: cate_id becomes -1, cate_name, app_id and app_type
     * become "", and isShop becomes false. The parsed video is then passed to the view's
     * changePlayVideo.
     */
    override fun refresh() {
        mIntent = mView.getIntent()
        cate_id = mIntent.getIntExtra("cate_id", -1)
        cate_name = mIntent.getStringExtra("cate_name") ?: ""
        isShop = mIntent.getBooleanExtra("is_shop", false)
        app_id = mIntent.getStringExtra("app_id")?.detailAppId() ?: ""
        app_type = mIntent.getStringExtra("app_type")?.detailAppType() ?: ""
        val gson = Gson()
        videoDetails = gson.fromJson(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemVideoDetailsBean>() {
        }.type)
        mView.changePlayVideo(videoDetails)

    }

    /**
     * Chooses the platform code that addRecord sends: "3" when true, "2" otherwise.
     */
    var isShop: Boolean = false
    lateinit var mIntent: Intent
    var mModel: IMModel = AllModelSingleton.getIMModel()
    var cate_id: Int = -1
    var cate_name: String = ""
    /**
     * Rebuilt on each successful credential fetch in getVidSts.
     */
    private lateinit var mVidSts: VidSts
    /**
     * The order here matters: videoDetails and the app identifiers are updated first, because the
     * cache query, addVideoPlayNum and later callbacks read them.
     */
    override fun changePlayVideo(itemVideo: ItemVideoDetailsBean) {
        mView.playNextPro()
        videoDetails = itemVideo
        val bean = CoursePlayHistoryBean(itemVideo.id, itemVideo.cate_id, itemVideo.category_id, itemVideo.lesson_id)
        // The per-video app identifiers replace the ones from the Intent only when both are
        // non-empty; otherwise the previous pair is kept.
        if (!TextUtils.isEmpty(itemVideo.app_id) && !TextUtils.isEmpty(itemVideo.app_type)) {
            app_id = itemVideo.app_id
            app_type = itemVideo.app_type
        }
        // Stores only the latest played video as JSON, overwriting the previous entry.
        SharedPreferencesUtil.getInstance().putValue("videoPlayHistory", Gson().toJson(bean))
        // Starts from the streaming assumption; the local-cache branch below adjusts IS_VIDEO.
        PlayParameter.IS_FROM_LOCAL = false
        // The ad video is enabled only when is_ad is exactly "1" and a URL is present. The stored
        // URL is DES-decoded before use.
        if (itemVideo.is_ad == "1" && !TextUtils.isEmpty(itemVideo.ad_web_url)) {
            PlayParameter.IS_VIDEO = true
            PlayParameter.ADV_VIDEO_URL = DesUtil.decode("DES_KEY_PLACEHOLDER", itemVideo.ad_web_url)
        } else {
            PlayParameter.IS_VIDEO = false
        }

        //配置跑马灯
        if (itemVideo.is_horse == "0") {
            PlayParameter.IS_MARQUEE = false
            mView.setMarqueeText("")
        } else {
            PlayParameter.IS_MARQUEE = true
            mView.setMarqueeText("${itemVideo.horse} ${UserUtils.getUserIDByAppId("".detailAppId())}")
        }
        //配置图片广告
        if (itemVideo.new_ad_img_url.isNullOrEmpty()) {
            PlayParameter.IS_PICTRUE = false
            PlayParameter.ADV_PICTURE_URL = ""
        } else {
            PlayParameter.IS_PICTRUE = true
            PlayParameter.ADV_PICTURE_URL = itemVideo.new_ad_img_url
        }
        //配置广告链接
        if (itemVideo.and_ad_url.isNullOrEmpty()) {
            PlayParameter.ADV_TYPE = "-1"
            PlayParameter.ADV_URL = ""
        } else {
            PlayParameter.ADV_TYPE = itemVideo.new_ad_type
            PlayParameter.ADV_URL = itemVideo.and_ad_url
        }

        // Any value other than "0" counts as collected.
        if (itemVideo.is_coll == "0") {
            mView.setCollectStateNo()
        } else {
            mView.setCollectStateYes()
        }
        mView.showVideoTitle(itemVideo.title)
        val isLecture = itemVideo.is_lecture == "1"//是否是讲义

        // Looks for a download record matching the current user, the chapter cate_id, this media
        // id and course type "1".
        val cacheBeanList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                .where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                        VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id.toString()),
                        VideoCacheBeanDao.Properties.Media_id.eq(videoDetails.id.toLong()),
                        VideoCacheBeanDao.Properties.Course_type.eq("1"))
                .list()
        if (cacheBeanList != null && cacheBeanList.size > 0) {
            mView.downStateYes()
            // Local playback needs the first matching row to be marked done ("1") and its folder
            // to exist, for example "<download path>/42" for media_id 42. A record that is still
            // downloading falls back to streaming, although the download icon still shows as
            // downloaded.
            if (cacheBeanList[0].is_done == "1" && FileUtils.isDir("${AppTypeUtil.getVideoDownLoadPath()}/${cacheBeanList[0].media_id}")) {
                // Before local playback, the ad video is turned off and M3u8Server is stopped.
                PlayParameter.IS_VIDEO = false
                M3u8Server.finish()
                mView.playLocalVideo(itemVideo.id)
            } else {
                getVidSts(itemVideo.aliyun_id)
            }
        } else {
            mView.downStateNo()
            getVidSts(itemVideo.aliyun_id)
        }
        // The play count is reported on every switch, whether the video plays locally or streams.
        addVideoPlayNum(videoDetails)
    }

    /*
    * 根据videoID获取播放凭证
    * */
    override fun getVidSts(videoId: String) {
        // The credential request takes no video argument. The returned keys are combined with
        // videoId into a VidSts. On failure, only a toast is shown and nothing is played.
        addDispose(mModel.getVidSts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mVidSts = VidSts()
                    mVidSts.vid = videoId
                    mVidSts.accessKeyId = it.credentials.accessKeyId
                    mVidSts.securityToken = it.credentials.securityToken
                    mVidSts.accessKeySecret = it.credentials.accessKeySecret
                    mView.playVideoByVidSts(mVidSts)
                }, {
                    ToastUtils.showShort("获取视频链接失败")
                }))
    }

    lateinit var videoDetails: ItemVideoDetailsBean
    /**
     * After a successful response, the local is_coll is flipped from its current value, the icon
     * is updated, and a VideoCollectEvent is posted so other subscribers can react. On error, only
     * the dialog is closed and the state stays the same.
     */
    override fun doCollect() {
        mView.showWaitDialog("加载中")
        addDispose(mModel.cancelCollectVideo(videoDetails.id, cate_id.toString(), app_id, app_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    if (videoDetails.is_coll == "0") {
                        videoDetails.is_coll = "1"
                        mView.setCollectStateYes()
                        EventBus.getDefault().post(VideoCollectEvent(videoDetails.id, true))
                    } else {
                        videoDetails.is_coll = "0"
                        mView.setCollectStateNo()
                        EventBus.getDefault().post(VideoCollectEvent(videoDetails.id, false))
                    }
                }, { mView.hideDialog() }))
    }

    /**
     * Fetches the first page of 20 notes for this video. A non-empty page opens the note list; an
     * empty page or an error opens the add-note dialog. An empty id does nothing.
     */
    override fun goToNotes() {
        if (!TextUtils.isEmpty(videoDetails.id)) {
            addDispose(mModel.getCourseNoteList("0", videoDetails.id, "", app_id, app_type, 1, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.size > 0) {
                            mView.showNoteListDialog(videoDetails.id)
                        } else {
                            mView.showAddNoteDialog(videoDetails.id)
                        }
                    }, {
                        mView.showAddNoteDialog(videoDetails.id)
                    }))
        }
    }

    override fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int) {
        // Zero or negative positions are ignored, so an unstarted or unknown-length video writes
        // no row.
        if (currentPosition > 0 && totalPosition > 0) {
            // Integer percentage, truncated: 45,000 of 180,000 gives 25.
            videoDetails.speedOfProgress = (currentPosition * 100 / totalPosition)
            val bean = VideoSpeedOfProgressBean()
            bean.media_id = videoDetails.id.toLong()
            bean.big_user_id = (UserUtils.getBigUserID())
            bean.progress = (videoDetails.speedOfProgress)
            bean.course_type = ("1")
            bean.cate_id = (cate_id)
            bean.current_progress = currentPosition.toLong()
            bean.big_user_id = (UserUtils.getBigUserID())
            // Written in a transaction with insert-or-replace, so an existing row with the same
            // key is overwritten.
            SqLiteHelper.getVideoSpeedOfProgressDao().insertOrReplaceInTx(bean)
        }
    }

    override fun seekToHistoryPosition(duration: Int) {
        val videoPlayHistoryBean = SqLiteHelper.getVideoSpeedOfProgressDao().queryBuilder()
                .where(VideoSpeedOfProgressBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                        VideoSpeedOfProgressBeanDao.Properties.Media_id.eq(videoDetails.id),
                        VideoSpeedOfProgressBeanDao.Properties.Course_type.eq("1")
                ).unique()

        // Only partly watched videos resume. Progress of 0, or 99 and above, leaves playback at
        // the start.
        if (videoPlayHistoryBean != null && duration > 0 && videoPlayHistoryBean.progress > 0 && videoPlayHistoryBean.progress < 99) {
            // The stored absolute position is preferred when it is at least 1 and before the end.
            // Otherwise the percentage is scaled by duration: 25% of 200,000 gives 50,000.
            if (1 <= videoPlayHistoryBean.current_progress && duration > videoPlayHistoryBean.current_progress) {
                mView.seekToPosition(videoPlayHistoryBean.current_progress.toInt())
            } else {
                mView.seekToPosition(videoPlayHistoryBean.progress * duration / 100)
            }
        }
    }

    override fun getNowMediaId(): String = videoDetails.id
    override fun addRecord(playType: String?) {
        val platform = if (isShop) {
            "3"
        } else {
            "2"
        }
        val bigUserId = UserUtils.getUserIDByAppId(app_id)
        // The category id is sent only when playType is "2"; otherwise "0" is sent. Both the
        // result and any error are ignored.
        mModel.sendRecord(bigUserId, videoDetails.id, platform, "vod", if (playType != null && playType == "2") cate_id.toString() else "0", app_id, app_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})

    }
    /**
     * The play count goes out on every call. The watched marker is sent only once per bean,
     * because is_watch is set to "1" locally before the request.
     */
    override fun addVideoPlayNum(itemVideo: ItemVideoDetailsBean) {
        mModel.addPlayVideoNum(itemVideo.id,app_id,app_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        if (itemVideo.is_watch != "1") {
            itemVideo.is_watch = "1"
            mModel.addUserWatchVod(itemVideo.cate_id, itemVideo.category_id, itemVideo.lesson_id, itemVideo.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, {})

        }
    }

    /**
     * Initialised from the Intent in refresh and possibly replaced per video in changePlayVideo.
     * Every network request here sends them.
     */
    var app_id = ""
    var app_type = ""
}
