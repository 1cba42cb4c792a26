/*
 * Drives playback of a video from the user's collection: it reads the chosen item from the
 * launching intent, sets the global PlayParameter ad, marquee and local-play flags, and hands the
 * view either a downloaded local copy or an STS credential set for online play. refresh must run
 * first, because it sets mIntent, appId, appType and videoDetails, which every later method reads.
 * changePlayVideo is the central step: it also saves the last played item to shared preferences,
 * sends a play count request, and picks between playLocalVideo and getVidSts. The playback
 * position is stored per user and media in a greenDAO table and read back to resume, while
 * collecting, records and notes go through IMModel requests observed on the main thread.
 */
package com.lorlezo.module_my.presenter

import android.content.Intent
import android.text.TextUtils

import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.VidStsBean
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DesUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.CollectVideoPlayContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class CollectVideoPlayPresenter : BasePresenter<CollectVideoPlayContract.View>(), CollectVideoPlayContract.Presenter{

    var mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * The item now playing; each changePlayVideo call replaces it, and id, is_coll and
     * speedOfProgress are then changed in place.
     */
    private lateinit var videoDetails: ItemCollectVideo
    lateinit var mIntent: Intent
    /**
     * appId and appType fall back to an empty string when the extra is missing, and they are
     * passed to every server request and to the user ID lookup for the marquee.
     */
    var appId = ""
    var appType = ""
    private lateinit var mVidSts : VidSts

    override fun refresh() {
        mIntent = mView.getIntent()
        // The "videoDetails" extra holds JSON that Gson turns into an ItemCollectVideo.
        videoDetails = Gson().fromJson(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemCollectVideo>(){}.type)
        appId = mIntent.getStringExtra("app_id")?:""
        appType = mIntent.getStringExtra("app_type")?:""
        mView.changePlayVideo(videoDetails)
    }
    override fun changePlayVideo(itemVideo: ItemCollectVideo) {
        mView.playNextPro()
        videoDetails = itemVideo
        // videoDetails and itemVideo are now the same object, so replacing an empty id with "0"
        // also changes the itemVideo.id read below.
        if(itemVideo.id.checkEmpty()){
            videoDetails.id = "0"
        }
        // Overwrites the single "videoPlayHistory" entry with this item's ids as JSON, so only the
        // most recent video is kept.
        SharedPreferencesUtil.getInstance()
            .putValue("videoPlayHistory",
                Gson().toJson(CoursePlayHistoryBean(itemVideo.id!!,itemVideo.cate_id!!,itemVideo.category_id!!,itemVideo.lesson_id!!)))
        // PlayParameter fields are shared static state, so each switch sets them again from the
        // new item.
        PlayParameter.IS_FROM_LOCAL = false
        if (itemVideo.is_ad == "1") {
            PlayParameter.IS_VIDEO = true
            PlayParameter.ADV_VIDEO_URL = DesUtil.decode("DES_KEY_PLACEHOLDER",itemVideo.ad_web_url)
        } else {
            PlayParameter.IS_VIDEO = false
        }
        // Any is_horse value other than "0" turns the marquee on, with the text made of horse
        // followed by the user ID for appId.
        if (itemVideo.is_horse == "0") {
            PlayParameter.IS_MARQUEE = false
            mView.setMarqueeText("")
        } else {
            PlayParameter.IS_MARQUEE = true
            mView.setMarqueeText("${itemVideo.horse} ${UserUtils.getUserIDByAppId(appId)}")
        }
        if (itemVideo.new_ad_img_url.isNullOrEmpty()) {
            PlayParameter.IS_PICTRUE = false
        } else {
            PlayParameter.IS_PICTRUE = true
            PlayParameter.ADV_PICTURE_URL = itemVideo?.new_ad_img_url
        }
        // With no and_ad_url the ad type becomes "-1" and the URL becomes empty; otherwise both
        // come from the item.
        if (itemVideo.and_ad_url.isNullOrEmpty()) {
            PlayParameter.ADV_TYPE = "-1"
            PlayParameter.ADV_URL = ""
        } else {
            PlayParameter.ADV_TYPE = itemVideo?.new_ad_type
            PlayParameter.ADV_URL = itemVideo?.and_ad_url
        }
        if (itemVideo.is_coll == "0") {
            mView.setCollectStateNo()
        } else {
            mView.setCollectStateYes()
        }
        mView.showVideoTitle(itemVideo.title!!)
        // Looks for this user's download record matching chapter cate_id, media id and course type
        // "1"; unique() gives null when there is none.
        val videoCacheBean = SqLiteHelper.getVideoCacheBeanDao()
            .queryBuilder()
            .where(
                VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(videoDetails.cate_id),
                VideoCacheBeanDao.Properties.Media_id.eq(videoDetails.id!!.toLong()),
                VideoCacheBeanDao.Properties.Course_type.eq("1")
            ).unique()
        if (videoCacheBean != null) {
            mView.downStateYes()
            // Local play needs both is_done "1" and an existing folder named after media_id. An
            // unfinished or deleted download goes to online play instead. The video ad is turned
            // off, and M3u8Server.finish runs before playLocalVideo.
            if (videoCacheBean.is_done == "1" && FileUtils.isDir("${AppTypeUtil.getVideoDownLoadPath()}/${videoCacheBean.media_id}")) {
                PlayParameter.IS_VIDEO = false
                M3u8Server.finish()
                mView.playLocalVideo(videoDetails.id!!)
            } else {
                getVidSts(itemVideo.aliyun_id!!)
            }
        } else {
            mView.downStateNo()
            getVidSts(itemVideo.aliyun_id!!)
        }
        // The play count is sent on every switch, for local and online play alike.
        addVideoPlayNum(videoDetails)
    }

    /**
     * videoId is the item's aliyun_id. Fresh credentials are fetched on each call and put into a
     * new VidSts, and the view gets it only on success.
     */
    override fun getVidSts(videoId: String) {
        mModel.getVidSts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<VidStsBean> {
                override fun accept(t: VidStsBean) {
                    mVidSts = VidSts()
                    with(mVidSts) {
                        setVid(videoId)
                        setAccessKeyId(t.credentials.accessKeyId)
                        setSecurityToken(t.credentials.securityToken)
                        setAccessKeySecret(t.credentials.accessKeySecret)
                    }
                    mView.playVideoByVidSts(mVidSts)
                }
            }, Consumer<Throwable> { })
    }

    /**
     * The same request is sent whether the item is collected or not. On success is_coll flips
     * between "0" and "1" and the icon follows. On error only the dialog closes, so is_coll stays
     * unchanged.
     */
    override fun doCollect() {
        mView.showWaitDialog("加载中")
        mModel.cancelCollectVideo(videoDetails.id!!, videoDetails.cate_id!!, appId, appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseDto> {
                override fun accept(t: BaseDto) {
                    mView.hideDialog()
                    if (videoDetails.is_coll == "0") {
                        videoDetails.is_coll = "1"
                        mView.setCollectStateYes()
                    } else {
                        videoDetails.is_coll = "0"
                        mView.setCollectStateNo()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    mView.hideDialog()
                }
            })
    }

    override fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int) {
        // Non-positive positions save nothing. Example: 30000 of 120000 gives 30000*100/120000 =
        // 25, and integer division drops any fraction.
        if (currentPosition > 0 && totalPosition > 0) {
            videoDetails.speedOfProgress = currentPosition*100/totalPosition
            val videoSpeedOfProgressBean = VideoSpeedOfProgressBean()
            videoSpeedOfProgressBean.big_user_id = UserUtils.getBigUserID()
            videoSpeedOfProgressBean.media_id = videoDetails.id!!.toLong()
            videoSpeedOfProgressBean.progress = videoDetails.speedOfProgress!!
            videoSpeedOfProgressBean.cate_id = videoDetails.cate_id!!.toInt()
            videoSpeedOfProgressBean.current_progress = currentPosition.toLong()
            videoSpeedOfProgressBean.course_type = "1"
            // insertOrReplace updates the row with the same key instead of adding a duplicate.
            SqLiteHelper.getVideoSpeedOfProgressDao().insertOrReplaceInTx(videoSpeedOfProgressBean)
        }
    }

    /**
     * Resumes only when a saved row exists and its percentage is strictly between 0 and 99, so a
     * video that is barely started or nearly finished plays from the start.
     */
    override fun seekToHistoryPosition(duration: Int) {
        val videoSpeedOfProgressBean = SqLiteHelper.getVideoSpeedOfProgressDao().queryBuilder()
            .where(
                VideoSpeedOfProgressBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                VideoSpeedOfProgressBeanDao.Properties.Course_type.eq("1"),
                VideoSpeedOfProgressBeanDao.Properties.Media_id.eq(videoDetails.id)
            ).unique()
        if (videoSpeedOfProgressBean!=null&&duration>0) {
            if (videoSpeedOfProgressBean.progress>0&&videoSpeedOfProgressBean.progress<99){
                // Prefer the exact saved position; fall back to the saved percentage when it is out of range
                if (1L<=videoSpeedOfProgressBean.current_progress&&duration>videoSpeedOfProgressBean.current_progress){
                    mView.seekToPosition(videoSpeedOfProgressBean.current_progress.toInt())
                }else{
                    // Example: a saved 25 with duration 120000 seeks to 25*120000/100 = 30000.
                    mView.seekToPosition(videoSpeedOfProgressBean.progress*duration/100)
                }
            }
        }
    }

    /**
     * Kotlin's toString on a null id returns the text "null".
     */
    override fun getNowMediaId(): String {
        return videoDetails.id.toString()
    }

    /**
     * Sends a "vod" record whose category is cate_id only when big_class is "1", and "0"
     * otherwise. The result and any error are ignored.
     */
    override fun addRecord() {
        mModel.sendRecord(
            UserUtils.getUserIDByAppId(appId),
            videoDetails.id!!,
            "1",
            "vod",
            if (videoDetails.big_class == "1") videoDetails.cate_id else "0",
            appId,
            appType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> { }, Consumer<Throwable> { })
    }

    /**
     * Fire-and-forget: neither the result nor an error changes any state.
     */
    override fun addVideoPlayNum(itemVideo: ItemCollectVideo) {
        mModel.addPlayVideoNum(itemVideo.id!!, appId, appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> { }, Consumer<Throwable> { })
    }

    override fun goToNotes() {
        // Without an id no request is made, and no dialog opens.
        if (!TextUtils.isEmpty(videoDetails.id)){
            // Registered through addDispose, unlike the other requests here. It asks for the first
            // page of 20 notes for this video.
            addDispose(
                mModel.getCourseNoteList(
                    "0",
                    videoDetails.id?:"",
                    "",
                    appId,
                    appType,
                    1,
                    20).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<ArrayList<NoteListBean>>{
                        override fun accept(t: ArrayList<NoteListBean>?) {
                            // One or more notes opens the note list. An empty page, or a failed
                            // request below, opens the add-note dialog instead.
                            if (t!!.size > 0) {
                                mView.showNoteListDialog(videoDetails.id?:"")
                            }else{
                                mView.showAddNoteDialog(videoDetails.id?:"")
                            }
                        }
                    },object : Consumer<Throwable>{
                        override fun accept(t: Throwable?) {
                            mView.showAddNoteDialog(videoDetails.id?:"")
                        }
                    })
            )
        }

    }

}
