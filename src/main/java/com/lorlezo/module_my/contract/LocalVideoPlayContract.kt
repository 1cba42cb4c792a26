/*
 * Declares a local video playback contract. The view supplies its Intent, plays an Aliyun
 * UrlSource, shows marquee text and seeks to a position. The presenter records progress, returns a
 * media id and is given a duration for seeking to a history position.
 */
package com.lorlezo.module_my.contract

import android.content.Intent

import com.aliyun.player.source.UrlSource
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface LocalVideoPlayContract {

    interface View : IBaseView {
        fun getIntent(): Intent
        fun playLocalVideo(urlSource:UrlSource)
        fun setMarqueeText(text:String)
        fun seekToPosition(position:Int)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Takes both the current and the total position as Ints.
         */
        fun addSpeedProgressToDb(currentPosition: Int,totalPosition : Int)
        fun getMediaId():String
        fun seekToHistoryPosition(duration:Int)
    }
}
