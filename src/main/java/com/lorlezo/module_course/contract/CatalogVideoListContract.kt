/*
 * Defines the presenter/view pair for the catalog list used during small-window playback. The
 * presenter is bound to this View through IPresenter and takes play-next, item-switch, download
 * and shop requests. The view renders the video lists, cached downloads and the switched-to video,
 * and hands over its launching Intent.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean

/*
小窗播放-目录
 */
interface CatalogVideoListContract {
    interface Presenter : IPresenter<View> {
        fun playNext()
        fun changePlay(position:Int,proTwoExpandPosition: Int,proOneExpandPosition: Int,item: ItemVideoDetailsBean)
        fun goToDownVideo()
        fun goToShop()
    }

    interface View : IBaseView {
        fun initVideoRecyclerView(isShowFooter:Boolean)
        fun initOneRecyclerView(isShowFooter:Boolean)
        fun showVideoList(list : List<ItemVideoDetailsBean> , one : Int , two : Int , three : Int, nowMediaId: String, playType:String)
        fun showVideoDown(list: ArrayList<VideoCacheBean>)
        fun getIntent():Intent
        fun showOneVideo(list:ArrayList<ItemVideoDetailsBean>, position : Int, nowMediaId:String)
        fun changePlayVideo(video: ItemVideoDetailsBean)
    }
}
