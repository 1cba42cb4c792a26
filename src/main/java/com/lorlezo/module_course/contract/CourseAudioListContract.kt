/*
 * Declares the presenter and view for a course audio list that shows either network or locally
 * stored MP3s across three nested list levels. The presenter loads a category's list by cate_id or
 * loads the local list, records downloads, deletes local items and opens audio details. The view
 * sets up the three RecyclerViews, renders each level, switches between local and network click
 * handling and reports outcomes back.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateMp3Info
import com.lorlezo.lib_model.bean.course.CateMp3ListBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean

/*
课程-音频列表
 */
interface CourseAudioListContract {
    interface Presenter : IPresenter<View> {
        fun goToVideo()
        fun goToDownAudio(list:ArrayList<VideoCacheBean>)
        fun getCateMp3Lis(cate_id:Int)
        fun addDownDataToDb(list: ArrayList<ItemAudioDetailsBean>)
        fun deleteLocalAudio(list: ArrayList<ItemAudioDetailsBean>)
        fun refreshData()
        fun getLocalMp3Lis()
        fun goToAudioDetails(
            position: Int,
            proTwoExpandPosition: Int,
            proOneExpandPosition: Int,
            audioDetails: ItemAudioDetailsBean
        )
        /**
         * Returns a String directly, unlike the other presenter methods here, which return
         * nothing.
         */
        fun getQQGroupNum():String
        fun checkChange(num:Int)
        fun showWxTeacher()
    }

    interface View : IBaseView {
        fun initOneRecyclerView()
        fun initTwoRecyclerView()
        fun initThreeRecyclerView()
        /**
         * The result is nullable, so the view may have no JSON array string to give.
         */
        fun getJsonArray():String?
        fun showOneAudioData(list : ArrayList<ItemAudioDetailsBean>)
        fun showTwoAudioData(list : ArrayList<ItemAudioTwoBean>)
        fun showThreeAudioData(list : ArrayList<ItemAudioThreeBean>)
        fun initLocalClick()
        fun initNetClick()
        fun setTextColorRed()
        fun setTextColorBlue()
        fun showDownSuccess()
        fun getIntent():Intent
        fun showUnlockData(cateMp3Info : CateMp3Info)
        fun showNowNetView()
        fun showDeleteSuccess()
        fun isFromLocal(isLocal:Boolean)
        /**
         * showCheckSize and showNoCheckSize both take ready-made text rather than a count.
         */
        fun showCheckSize(text:String)
        fun showNoCheckSize(text:String)
        fun showWxTeacher(cateMp3ListBean : CateMp3ListBean)
        fun showTitle(title:String)
    }
}
