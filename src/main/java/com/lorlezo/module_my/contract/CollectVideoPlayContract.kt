/*
 * Defines the view and presenter contract for playing a collected video. Playback comes either
 * from a VidSts source for the Aliyun player or from a local media id. The View exposes getIntent,
 * which gives the presenter access to the launching Intent. The presenter handles collecting,
 * notes, play counts, switching videos and saving progress.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.aliyun.player.source.VidSts
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo

interface CollectVideoPlayContract {
    interface View : IBaseView {
       fun setMarqueeText(content: String)
        fun showVideoTitle(title: String)
        fun showNoteListDialog(vodId: String)
        fun showAddNoteDialog(vodId: String)
        fun setCollectStateYes()
        fun setCollectStateNo()
        fun getIntent(): Intent
        fun playVideoByVidSts(vidSts: VidSts)
        fun playLocalVideo(mediaId: String)
        fun playNextPro()

        fun changePlayVideo(itemVideo: ItemCollectVideo)

        fun downStateYes()

        fun downStateNo()

        fun seekToPosition(position: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getVidSts(videoId: String)
        fun doCollect()
        fun goToNotes()
        fun getNowMediaId(): String
        fun addVideoPlayNum(itemVideo: ItemCollectVideo)
        fun changePlayVideo(itemVideo: ItemCollectVideo)
        fun seekToHistoryPosition(duration: Int)
        /**
         * Receives both the current and the total position, so stored progress can be paired with
         * the video length.
         */
        fun addSpeedProgressToDb(currentPosition: Int,totalPosition: Int)
        fun addRecord()
    }
}
