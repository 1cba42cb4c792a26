/*
 * Follows the same small-window catalog pattern as CatalogVideoListContract, but works on
 * ItemCollectVideo items. It has no shop navigation and no list-setup methods, and changePlay
 * takes only a position and an item.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.VideoCacheBean

/*
小窗播放-目录
 */
interface CollectCatalogVideoListContract {
    interface Presenter : IPresenter<View> {
        fun playNext()
        fun changePlay(position:Int,item: ItemCollectVideo)
        fun goToDownVideo()
    }

    interface View : IBaseView {
        fun showVideoDown(list: ArrayList<VideoCacheBean>)
        fun getIntent():Intent
        fun showOneVideo(list:ArrayList<ItemCollectVideo>, position : Int, nowMediaId:String)
        fun changePlayVideo(video: ItemCollectVideo)
    }
}
