/*
 * Declares the presenter and view for a local video list with an edit mode. The presenter tracks
 * changes in the checked count, deletes the selected local videos, toggles editing and opens video
 * details with the expanded list positions. The view renders one or several videos together with
 * the live flag and an optional cateId.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean

/*
课程-本地视频列表
 */
interface CourseLocalVideoListContract {
    interface Presenter : IPresenter<View> {
        fun checkChange(num:Int)
        fun deleteLocalVideo(list: ArrayList<ItemVideoDetailsBean>)
        fun onEditClick()
        fun goToVideoDetails(
            position: Int,
            proTwoExpandPosition: Int,
            proOneExpandPosition: Int,
            videoDetails: ItemVideoDetailsBean
        )
    }

    interface View : IBaseView {
        fun initLocalClick()
        fun getIntent():Intent
        fun showVideoList(list : MutableList<ItemVideoDetailsBean> , isLive: Boolean,cateId:String?)
        fun showOneVideoData(list : ArrayList<ItemVideoDetailsBean> , isLive: Boolean,cateId:String?)
        fun showDeleteSuccess()
        fun isFromLocal(isLocal:Boolean)
        fun showCheckSize(text:String)
        fun showNoCheckSize(text:String)
        fun showEdit(isEdit:Boolean)
    }
}
