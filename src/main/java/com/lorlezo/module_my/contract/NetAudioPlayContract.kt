/*
 * Declares the view and presenter interfaces of an audio playback screen that can play network or
 * local audio. The presenter handles play counts, collecting, download state, previous/next and
 * saving progress. The view receives the results through callbacks such as playAudio,
 * seekToProgress, showCollect and isLocalAudio, and it exposes its launching Intent through
 * getIntent.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import java.util.ArrayList

interface NetAudioPlayContract {
    interface View : IBaseView {
        fun playAudio(audioUrl: String)
        fun seekToProgress(progress: Int, isResume: Boolean)
        fun showCollect(isCollect: Boolean)
        fun showTitle(title: String)
        fun showDownInService(mList: ArrayList<VideoCacheBean>)

        fun isLocalAudio(isLocal: Boolean)
        fun getIntent():Intent
        fun showArrowIcon(arrow:String)
    }

    interface Presenter : IPresenter<View> {
        fun addPlayAudioNum(audioDetails: ItemAudioDetailsBean)
        fun collectAudio()

        /**
         * 获取当前音频下载状态
         */
        fun getDownState()

        /**
         * 跳转到音频下载界面
         */
        fun goToDownAudio()

        fun playPrevious()
        fun playNext()

        /**
         * 判断是否需要 skip 到历史播放位置
         */
        fun isNeedToSeek(duration: Int)

        fun addSpeedProgressToDb(currentProgress: Int, totalProgress: Int)
    }
}
