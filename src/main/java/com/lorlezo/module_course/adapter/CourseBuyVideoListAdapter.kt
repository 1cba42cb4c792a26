/*
 * The item type of each bean picks one of three row layouts. Level 0 and 1 rows open and close
 * their children through the library's expand and collapse. Each opening records the row's adapter
 * position, and a video tap reports its own position together with those two positions.
 * setPlayMediaId and videoPlayAnimationChange store the playing id and state and then redraw every
 * row, because any row may need to change its highlight or animation.
 */
package com.lorlezo.module_course.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * Catalogue of a course on its buy page, in chapters: level 0 and level 1 rows open and close,
 * level 2 rows are videos. A video the user may not watch shows no trial label unless is_see is
 * "1"; the row whose id equals mediaId is the one playing.
 */
class CourseBuyVideoListAdapter(data: ArrayList<ItemVideoDetailsBean>) : BaseMultiItemQuickAdapter<ItemVideoDetailsBean, BaseViewHolder>(data) {

    var mItemVideoClickListener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit)? = null
    var mExpandListener: ((Int) -> Unit)? = null
    /**
     * Adapter position of the last opened level-0 row; -1 after it closes.
     */
    var proOneExpandPosition = -1
    /**
     * Adapter position of the last opened level-1 row; -1 after it closes.
     */
    var proTwoExpandPosition = -1
    var mediaId = ""
    var isLive = false
    var playState = false
    /** "2" marks level-0 titles as live or recorded. */
    var palyType: String? = ""

    init {
        addItemType(0, R.layout.item_video_list_level0)
        addItemType(1, R.layout.item_video_list_level1)
        addItemType(2, R.layout.item_catalog_buy_video)
    }

    fun setItemVideoClickListener(listener: (Int, Int, Int, ItemVideoDetailsBean) -> Unit) {
        mItemVideoClickListener = listener
    }

    fun setExpandListener(listener: ((Int) -> Unit)?) {
        mExpandListener = listener
    }

    fun setPlayType(type: String?) {
        palyType = type
    }

    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
    }

    fun setPlayMediaId(mediaId: String) {
        this.mediaId = mediaId
        notifyDataSetChanged()
    }

    fun videoPlayAnimationChange(playState: Boolean) {
        this.playState = playState
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, bean: ItemVideoDetailsBean) {
        when (helper.itemViewType) {
            0, 1 -> {
                helper.setText(R.id.tv_title, when {
                    // For example, a level-0 row with play_type "1" under palyType "2" shows the
                    // name plus the live mark. With any other palyType the name shows unchanged.
                    helper.itemViewType == 0 && bean.play_type == "1" && palyType == "2" -> bean.name + "【直播】"
                    helper.itemViewType == 0 && bean.play_type == "0" && palyType == "2" -> bean.name + "【录播】"
                    else -> bean.name.toString()
                })
                helper.itemView.setOnClickListener {
                    // The position is read at click time, since expanding other rows shifts
                    // positions after bind.
                    val pos = helper.adapterPosition
                    if (bean.isExpanded) {
                        // The second argument false collapses or expands without animation.
                        collapse(pos, false)
                        if (helper.itemViewType == 0) proOneExpandPosition = -1 else proTwoExpandPosition = -1
                    } else {
                        expand(pos, false)
                        if (helper.itemViewType == 0) {
                            proOneExpandPosition = pos
                            // Only level-0 openings notify mExpandListener.
                            mExpandListener?.invoke(pos)
                        } else {
                            proTwoExpandPosition = pos
                        }
                    }
                }
                // The arrow icon follows isExpanded; SkinManager applies it so that it follows the
                // current skin.
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_open),
                        if (bean.isExpanded) R.drawable.icon_one_list_down else R.drawable.ico_ti_ku_down)
            }
            2 -> {
                helper.setText(R.id.tv_title, bean.title)
                // setGone with false hides the view, so the live count is always hidden here. The
                // time shows only for a live with a non-empty star_time.
                helper.setGone(R.id.tv_live_num, false)
                helper.setGone(R.id.tv_live_time, isLive && !bean.star_time.isNullOrEmpty())
                if (isLive && !bean.star_time.isNullOrEmpty()) {
                    helper.setText(R.id.tv_live_time, "${bean.star_time}-${bean.end_time}")
                }
                // The playing row gets a blue title and the play animation, and shows neither the
                // trial label nor the lock.
                if (mediaId == bean.id) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.blue_3982f7)
                    helper.setGone(R.id.play_view, true)
                    helper.setGone(R.id.tv_try_to_see, false)
                    helper.setGone(R.id.tv_clock, false)
                    if (playState) {
                        helper.getView<VideoPlayAnimationView>(R.id.play_view).playVideo()
                    } else {
                        helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
                    }
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.black_666666)
                    helper.setGone(R.id.play_view, false)
                    // The animation is stopped on other rows because a recycled view may still be
                    // running it.
                    helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
                    // A lesson that may be tried shows the trial label; the others show the lock.
                    helper.setGone(R.id.tv_try_to_see, bean.is_see == "1")
                    helper.setGone(R.id.tv_clock, bean.is_see != "1")
                }
                helper.itemView.setOnClickListener {
                    // A tap on the row already playing does nothing.
                    if (mediaId != bean.id) {
                        // Reports (this position, open level-1 position, open level-0 position,
                        // video).
                        mItemVideoClickListener?.invoke(helper.adapterPosition, proTwoExpandPosition, proOneExpandPosition, bean)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
