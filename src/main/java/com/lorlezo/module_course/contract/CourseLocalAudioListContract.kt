/*
 * Declares the presenter and view for a local-only audio list with three nested levels and an edit
 * mode for deleting downloads. The presenter loads the local MP3 list, refreshes it, opens audio
 * details, tracks changes in the checked count and toggles editing. The view sets up and fills the
 * three lists and shows the selection size text, the edit state and delete success.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean

/*
课程-本地音频列表
 */
interface CourseLocalAudioListContract {
    interface Presenter : IPresenter<View> {
        fun refreshData()
        fun getLocalMp3Lis()
        fun goToAudioDetails(
            position: Int,
            proTwoExpandPosition: Int,
            proOneExpandPosition: Int,
            audioDetails: ItemAudioDetailsBean
        )
        fun checkChange(num:Int)
        fun deleteLocalAudio(list: ArrayList<ItemAudioDetailsBean>)
        /**
         * Toggles editing, and the view shows the current state through showEdit.
         */
        fun onEditClick()
    }

    interface View : IBaseView {
        fun initOneRecyclerView()
        fun initTwoRecyclerView()
        fun initThreeRecyclerView()
        fun getJsonArray():String?
        fun showOneAudioData(list : ArrayList<ItemAudioDetailsBean>)
        fun showTwoAudioData(list : ArrayList<ItemAudioTwoBean>)
        fun showThreeAudioData(list : ArrayList<ItemAudioThreeBean>)
        fun initLocalClick()
        fun showDeleteSuccess()
        fun getIntent(): Intent
        fun isFromLocal(fromLocal:Boolean)
        fun showCheckSize(text:String)
        fun showNoCheckSize(text:String)
        fun showEdit(isEdit:Boolean)
    }
}
