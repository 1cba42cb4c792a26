/*
 * Shows a list of collected videos in which the row whose id equals mediaId gets a blue title and
 * a visible play animation, while every other row is grey with the animation hidden and stopped.
 * The caller sets the current media through setPlayMediaId and the play or pause state through
 * videoPlayAnimationChange, and each of these takes effect on the next rebind. A tap on a row
 * makes that row the current one, reports its position and item to the listener, and redraws the
 * whole list.
 */
package com.lorlezo.module_course.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

class CollectCatalogVideoOneListAdapter : BaseQuickAdapter<ItemCollectVideo,BaseViewHolder>(R.layout.item_catalog_video){
    var mItemVideoClickListener: ((Int, ItemCollectVideo) -> Unit)? = null

    var playState = false
    var mediaId = ""

    fun setItemVideoClickListener(listener: (Int, ItemCollectVideo) -> Unit) {
        mItemVideoClickListener = listener
    }

    fun setPlayMediaId(mediaId:String){
        this.mediaId = mediaId
    }

    override fun convert(helper: BaseViewHolder, item: ItemCollectVideo?) {
        helper.setText(R.id.tv_title,item?.title)
        // A null item or a null id never equals the non-null mediaId, so such a row takes the grey
        // branch.
        if(mediaId == item?.id){
            SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_title),R.color.blue_3982f7)
            helper.setGone(R.id.play_view,true)
            if(playState){
                helper.getView<VideoPlayAnimationView>(R.id.play_view).playVideo()
            }else{
                helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
            }
        }else{
            SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_title),R.color.black_666666)
            helper.setGone(R.id.play_view,false)
            // Rows are recycled, so a view that last showed the playing row must have its
            // animation stopped here as well.
            helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
        }

        helper.itemView.setOnClickListener {
            // The tapped row is highlighted at once, without waiting for setPlayMediaId, and the
            // full redraw turns the previously highlighted row grey.
            mediaId = item!!.id!!
            mItemVideoClickListener?.invoke(helper.adapterPosition, item)
            notifyDataSetChanged()
        }
    }

    /**
     * This rebinds every row, but only the row matching mediaId starts or stops its animation.
     */
    fun videoPlayAnimationChange(playState: Boolean) {
        this.playState = playState
        notifyDataSetChanged()
    }
}
