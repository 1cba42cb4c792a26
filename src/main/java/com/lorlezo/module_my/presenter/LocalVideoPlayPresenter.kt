/*
 * Plays a downloaded video through a local HTTP address and keeps its watch progress in a greenDAO
 * table. refresh must run first: it fills the lateinit intent and video details from the view's
 * Intent, sets the global PlayParameter flags for local playback, sets the marquee text and starts
 * playback when the download folder exists. seekToHistoryPosition reads the row that
 * addSpeedProgressToDb writes, and both are keyed by the big user id, the media id and course type
 * "1".
 */
package com.lorlezo.module_my.presenter

import android.content.Intent
import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.LocalVideoPlayContract

class LocalVideoPlayPresenter : BasePresenter<LocalVideoPlayContract.View>(), LocalVideoPlayContract.Presenter {
    lateinit var mIntent: Intent
    private lateinit var videoDetails: ItemVideoDetailsBean
    var type = -1

    override fun refresh() {
        mIntent = mView.getIntent()
        type = mIntent.getIntExtra("type", -1)
        // videoDetails arrives as a JSON string extra and is parsed with Gson; the other methods
        // read it, so calling them before refresh throws on the uninitialised lateinit.
        videoDetails = Gson().fromJson(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemVideoDetailsBean>() {}.type) as ItemVideoDetailsBean
        PlayParameter.IS_FROM_LOCAL = true
        PlayParameter.IS_VIDEO = false
        PlayParameter.IS_BARRAGE = false
        // Only the exact string "0" turns the marquee off; any other value shows the horse text
        // followed by the user id.
        if (videoDetails.is_horse == "0") {
            PlayParameter.IS_MARQUEE = false
            mView.setMarqueeText("")
        } else {
            PlayParameter.IS_MARQUEE = true
            mView.setMarqueeText(videoDetails.horse + " " + UserUtils.getUserIDByAppId("".detailAppId()))
        }

        // The download folder is named after the video id and holds the playlist <id>.m3u8; if the
        // folder is missing, nothing is played.
        val path = AppTypeUtil.getVideoDownLoadPath() + "/" + videoDetails.id
        if (FileUtils.isFileExists(path)) {
            // local proxy server port
            val local = String.format("http://127.0.0.1:%d/%s", 30045, path + "/" + videoDetails.id + ".m3u8")
            val lcUrlSource = UrlSource().apply {
                uri = local
            }
            mView.playLocalVideo(lcUrlSource)
        }
    }

    override fun getMediaId(): String {
        return videoDetails.id
    }


    override fun seekToHistoryPosition(duration: Int) {
        val speedOfProgress = SqLiteHelper.getVideoSpeedOfProgressDao().queryBuilder().where(
                VideoSpeedOfProgressBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                VideoSpeedOfProgressBeanDao.Properties.Media_id.eq(videoDetails.id),
                VideoSpeedOfProgressBeanDao.Properties.Course_type.eq("1")
        ).unique()
        // A resume seek happens only for a saved row with progress between 1 and 98 percent and a
        // known duration, so unwatched or finished videos start from the beginning.
        if ((speedOfProgress != null) && (duration > 0) && (speedOfProgress.progress > 0) && (speedOfProgress.progress < 99)) {
            // The exact saved position is preferred when it lies inside the duration; otherwise
            // the percentage is scaled, e.g. progress 40 with duration 600000 seeks to 240000.
            if ((speedOfProgress.current_progress >= 1) && (duration > speedOfProgress.current_progress)) {
                mView.seekToPosition(speedOfProgress.current_progress.toInt())
            } else {
                mView.seekToPosition(speedOfProgress.progress * duration / 100)
            }
        }
    }

    override fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int) {
        if (currentPosition > 0 && totalPosition > 0) {
            // Integer percent, truncated: position 30000 of 120000 gives 25, and position 119999
            // gives 99.
            val progress = currentPosition * 100 / totalPosition
            videoDetails.speedOfProgress = progress

            SqLiteHelper.getVideoSpeedOfProgressDao().run {
                val entity = VideoSpeedOfProgressBean()
                // id and cate_id are strings that must parse as numbers, or toLong and toInt
                // throw.
                entity.media_id = videoDetails.id.toLong()
                entity.big_user_id = UserUtils.getBigUserID()
                entity.progress = videoDetails.speedOfProgress
                entity.cate_id = videoDetails.cate_id.toInt()
                entity.current_progress = currentPosition.toLong()
                entity.course_type = "1"
                // Writes the entity in a transaction, inserting it or replacing the row with the
                // same key.
                this.insertOrReplaceInTx(entity)
            }
        }
    }
}
