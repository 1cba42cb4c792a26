/*
 * Declares the presenter and view for a course video list. The presenter fetches a category's
 * videos by cate_id, updates the seen state and handles item clicks. The view sets up its
 * RecyclerView by type and renders single or grouped video data, lecture strings above and below,
 * and a network state view.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean

/*
课程-视频列表
 */
interface CourseBuyCatalogContract {
    interface Presenter : IPresenter<View> {
        fun getCateVodList(cate_id:Int)
        fun eidtSeeData(is_see:Boolean)
        fun onItemVideoClick(videoDetailsBean: ItemVideoDetailsBean)
    }

    interface View : IBaseView {
        fun initRecyclerView(type:Int)
        fun showOneVideoData(list : List<ItemVideoDetailsBean> ,isLive: Boolean)
        fun showVideoList(list : List<ItemVideoDetailsBean> ,isLive: Boolean,playType:String)
        fun showTopLecture(top : List<String>,type: Int)
        fun showBottomLecture(top : List<String>,type: Int)
        fun showNowNetView()
        fun refreshData()
        fun getIntent():Intent
        /**
         * The Bundle is nullable, so callers must cope with absent arguments.
         */
        fun getDataArguments():Bundle?
        fun playUnlockedVideo(item: ItemVideoDetailsBean)
    }
}
