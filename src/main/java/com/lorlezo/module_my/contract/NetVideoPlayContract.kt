/*
 * Declares the view and presenter interfaces of a video playback screen built around Aliyun player
 * VidSts sources and local media ids. The presenter covers collecting, notes, play records,
 * progress saving and switching videos. The view gets collect and download state through paired
 * Yes/No callbacks rather than a boolean, and it gets the source to play through playVideoByVidSts
 * or playLocalVideo.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.aliyun.player.source.VidSts
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean

interface NetVideoPlayContract {
    interface View : IBaseView {
        fun getIntent(): Intent
        fun showVideoTitle(videoTitle: String)
        fun showAddNoteDialog(vodId: String)
        fun showNoteListDialog(vodId: String)
        fun changePlayVideo(itemVideo: ItemVideoDetailsBean)

        fun playLocalVideo(mediaId: String)

        fun playNextPro()
        fun setMarqueeText(text: String)

        fun setCollectStateYes()
        fun setCollectStateNo()

        fun downStateYes()
        fun downStateNo()

        fun hideTutorialTab()
        fun playVideoByVidSts(vidSts: VidSts)

        fun seekToPosition(totalProgress: Int)
    }

    interface Presenter : IPresenter<View> {
        fun doCollect()
        fun addVideoPlayNum(itemVideo: ItemVideoDetailsBean)

        fun addRecord(playType: String?)
        fun goToNotes()
        fun changePlayVideo(itemVideo: ItemVideoDetailsBean)
        fun addSpeedProgressToDb(currentProgress: Int, totalProgress: Int)
        /**
         * Returns nothing, so the fetched credentials can reach the player only through the View's
         * playVideoByVidSts callback.
         */
        fun getVidSts(mediaId: String)
        /**
         * The return type is nullable, so callers must handle the case where no media id is set.
         */
        fun getNowMediaId(): String?

        /**
         * 判断是否需要 skip 到历史播放位置
         */
        fun seekToHistoryPosition(duration: Int)
    }
}
