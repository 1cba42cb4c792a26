/*
 * Declares the view and presenter pair for a course video catalog screen. It covers download
 * selection, unlock and teacher data, header icons, and live or recorded playback. The presenter
 * is bound to this View through IPresenter, and the View hands back its host Intent through
 * getIntent.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateVodUnLock
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean

interface CourseVideoListContract {
    interface View : IBaseView {

        fun showDeleteSuccess()
        fun setTextColorBlue()
        fun setTextColorRed()
        fun showCheckSize(text:String)
        fun showNoCheckSize(text: String)
        fun showUnlockData(unlockData: CateVodUnLock)
        fun showWxTeacher(unlockData: CateVodUnLock)
        fun dataRefresh()
        /**
         * Takes the same arguments as showVideoList; the two are separate entry points for the two
         * list forms.
         */
        fun showOneVideoData(list: List<ItemVideoDetailsBean>,isLive: Boolean,playType:String,cateId:String)
        fun showVideoList(list: List<ItemVideoDetailsBean>,isLive: Boolean,playType:String,cateId:String)
        fun getIntent():Intent
        fun initNetClick()
        fun showNowNetView()
        fun showOther(isShow: Boolean)
        /**
         * Three title and image pairs, passed in the order mp3, qq, wx.
         */
        fun showHeaderData(mp3IconTitle: String, mp3IconImg: String, qqIconTitle: String, qqIconImg: String,wxIconTitle:String,wxIconImg:String)
        fun isFromLocal(isLocal:Boolean)
        fun showTitle(title:String)
        fun showLocalTitle(title:String)
        fun showDownSuccess()
        fun closeDialogInUi(content:String)

    }

    interface Presenter : IPresenter<View> {
        fun checkChange(num:Int)
        fun goToVideoDetails(position:Int, proTwoExpandPosition:Int, proOneExpandPosition:Int, videoDetails: ItemVideoDetailsBean)
        fun goToLive(videoDetails: ItemVideoDetailsBean)
        fun goToShop()
        /**
         * Downloads take VideoCacheBean items, while addDownDataToDb takes ItemVideoDetailsBean
         * items.
         */
        fun goToDownVideo(list: ArrayList<VideoCacheBean>)
        fun addDownDataToDb(list:ArrayList<ItemVideoDetailsBean>)
        fun getCateVodList(cate_id: Int)
        fun goToAudio()
        /**
         * Takes no argument, unlike the View method of the same name, which receives a
         * CateVodUnLock.
         */
        fun showWxTeacher()
        /**
         * Returns its value directly instead of through a View callback.
         */
        fun getQQGroupNum(): String
    }

}
