/*
 * Lists videos in a flat list and highlights the one whose id equals mediaId; that row shows its
 * play animation only while playState is true. Tapping a row stores its id, reports the row
 * position to the click listener, and redraws all rows. collectChangeEvent updates a matching
 * item's collect flag in place.
 */
package com.lorlezo.module_course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * 视屏目录列表适配器
 */
class CatalogVideoOneListAdapter : BaseQuickAdapter<ItemVideoDetailsBean, BaseViewHolder>(R.layout.item_catalog_video) {

    /** 播放视频点击事件*/
    var mItemVideoClickListener: ((position: Int,childPosition: Int,parentPosition: Int,item: ItemVideoDetailsBean) -> Unit)? = null

    /** 当前播放视频id */
    var mediaId = ""
    /** 播放视频动画状态 */
    var playState = false

    /** 播放视频视频点击事件*/
    fun setItemVideoClickListener(listener: (position: Int,childPosition: Int,parentPosition: Int,item: ItemVideoDetailsBean) -> Unit) {
        mItemVideoClickListener = listener
    }

    /** 设置当前播放视频id */
    fun setPlayMediaId(mediaId: String) {
        this.mediaId = mediaId
    }

    override fun convert(helper: BaseViewHolder, item: ItemVideoDetailsBean?) {
        helper.setText(R.id.tv_title, item?.title)
        // The animation is stopped before the highlight check so a recycled view never keeps
        // animating from the row it showed before.
        helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
        if (mediaId == item?.id) {
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.blue_3982f7)
            helper.setGone(R.id.play_view, true)
            if (playState) {
                helper.getView<VideoPlayAnimationView>(R.id.play_view).playVideo()
            } else {
                helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
            }
        } else {
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.black_666666)
            helper.setGone(R.id.play_view, false)
            helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
        }
        helper.itemView.setOnClickListener {
            mediaId = item!!.id
            // Passes -1 for both group positions because this list has no groups, which keeps the
            // same listener signature as the grouped catalog adapter.
            mItemVideoClickListener?.invoke(helper.adapterPosition,-1,-1,item)
            notifyDataSetChanged()
        }
    }

    /**
     * 收藏改变，改变对应视频收藏状态
     */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean){
        //遍历找到当前项，改变状态
        for (item in data){
            // Stops at the first matching id; the flag is stored as "1" or "0", and no redraw is
            // requested, so visible rows change only when they are next bound.
            if (item.id == mediaId){
                if (isCollect){
                    item.is_coll = "1"
                }else{
                    item.is_coll = "0"
                }
                break
            }
        }
    }
    /** 开启或关闭播放动画*/
    fun videoPlayAnimationChange(playState: Boolean) {
        this.playState = playState
        notifyDataSetChanged()
    }

}
