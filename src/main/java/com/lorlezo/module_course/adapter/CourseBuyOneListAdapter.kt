/*
 * Binds a video course catalog and highlights the row whose id equals mediaId with a blue title
 * and a play animation that runs or stops with playState. In live mode each row also shows its
 * 1-based position and a start-end time. Tapping a different row passes its position and the item
 * to the click callback and redraws. The highlight moves only when the caller then calls
 * setPlayMediaId.
 */
package com.lorlezo.module_course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

class CourseBuyOneListAdapter : BaseQuickAdapter<ItemVideoDetailsBean, BaseViewHolder>(R.layout.item_catalog_buy_video) {
    var mItemVideoClickListener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit)? = null
    /**
     * Empty until setPlayMediaId is called, so no row matches and none is highlighted before then.
     */
    var mediaId = ""
    var isLive = false
    var playState = false

    override fun convert(helper: BaseViewHolder, item: ItemVideoDetailsBean) {
        helper.setText(R.id.tv_title, item.title)
        if (isLive) {
            helper.setGone(R.id.tv_live_num, true)
            helper.setGone(R.id.tv_live_time, true)
            // adapterPosition is zero-based, so the first row shows "1".
            helper.setText(R.id.tv_live_num, (helper.adapterPosition + 1).toString())
            // The time range is hidden when star_time is null or empty; otherwise it is shown as
            // start and end joined by "-".
            if (item.star_time.isNullOrEmpty()) {
                helper.setGone(R.id.tv_live_time, false)
            } else {
                helper.setText(R.id.tv_live_time, "${item.star_time}-${item.end_time}")
            }
        } else {
            helper.setGone(R.id.tv_live_num, false)
            helper.setGone(R.id.tv_live_time, false)
        }

        if (mediaId == item.id) {
            if (isLive) {
                helper.setBackgroundRes(R.id.tv_live_num, R.drawable.shape_radius_blue_7)
            }
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.blue_3982f7)
            helper.setGone(R.id.play_view, true)
            helper.setGone(R.id.tv_try_to_see, false)
            helper.setGone(R.id.tv_clock, false)
            // Only the current row follows playState. Other rows stop their animation in the
            // branch below, since a view bound to the current row can later be bound to another
            // item.
            if (playState) {
                helper.getView<VideoPlayAnimationView>(R.id.play_view).playVideo()
            } else {
                helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
            }
        } else {
            if (isLive) {
                helper.setBackgroundRes(R.id.tv_live_num, R.drawable.shape_radius_gray_7)
            }
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.black_666666)
            helper.setGone(R.id.play_view, false)
            helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
            // A non-current row with is_see "1" shows the try-to-see tag and hides the clock.
            if (item.is_see == "1") {
                helper.setGone(R.id.tv_clock, false)
                helper.setGone(R.id.tv_try_to_see, true)
            } else {
                helper.setGone(R.id.tv_try_to_see, false)
            }
        }

        helper.itemView.setOnClickListener {
            // Taps on the current row do nothing. Any other row passes adapterPosition, -1, -1 and
            // the item to the callback.
            if (mediaId != item.id) {
                //选中播放
                mItemVideoClickListener?.invoke(helper.adapterPosition, -1, -1, item)

                notifyDataSetChanged()
            }
        }
    }

    fun setItemVideoClickListener(listener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit)) {
        mItemVideoClickListener = listener
    }

    fun setPlayMediaId(mediaId: String) {
        this.mediaId = mediaId
        notifyDataSetChanged()
    }
    fun setIsLive(isLive: Boolean) {
        // This does not redraw, so it takes effect on the next bind.
        this.isLive = isLive
    }

    /**
     * 视频收藏状态改变
     */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        // Only the first item with a matching id changes, and nothing is redrawn.
        for (bean in data) {
            if (mediaId == bean.id) {
                if (isCollect) {
                    bean.is_coll = "1"
                } else {
                    bean.is_coll = "0"
                }
                break
            }
        }
    }

    fun videoPlayAnimationChange(playState: Boolean) {
        // Every row is redrawn so that the current row's animation follows the new state.
        this.playState = playState
        notifyDataSetChanged()
    }
}
