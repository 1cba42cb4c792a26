/*
 * Renders a three-level video catalog: level-0 and level-1 rows are expandable groups, and level-2
 * rows are playable videos. The adapter keeps at most one open group per level in
 * proOneExpandPosition and proTwoExpandPosition, and it closes the previous group before opening
 * another. Tapping a video stores its id in mediaId, reports it with both open positions to the
 * click listener, and redraws every row so the highlight and play animation follow mediaId and
 * playState.
 */
package com.lorlezo.module_course.adapter

import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * 视屏目录列表适配器
 */
class CatalogVideoListAdapter(data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /** 播放视频点击事件*/
    var mItemVideoClickListener: ((position: Int,childPosition: Int,parentPosition: Int,item: ItemVideoDetailsBean) -> Unit)? = null
    /** 一级列表展开监听 */
    var mExpandListener : ((Int) -> Unit)? = null
    /** 一级列表展开位置 */
    var proOneExpandPosition = -1
    /** 二级列表展开位置 */
    var proTwoExpandPosition = -1
    /** 当前播放视频id */
    var mediaId = ""
    /** 播放视频动画状态 */
    var playState = false
    /**
     * Only when this equals "2" does a level-0 title get a live or recorded suffix, chosen by the
     * row's play_type.
     */
    var palyType: String? = ""

    init {
        // These view-type numbers must match each item's itemType, since convert switches on the
        // same 0, 1 and 2.
        addItemType(0, R.layout.item_video_list_level0)
        addItemType(1, R.layout.item_video_list_level1)
        addItemType(2, R.layout.item_catalog_video)
    }

    /** 播放视频视频点击事件*/
    fun setItemVideoClickListener(listener: (position: Int,childPosition: Int,parentPosition: Int,item: ItemVideoDetailsBean) -> Unit) {
        mItemVideoClickListener = listener
    }

    /** 一级列表展开监听 */
    fun setExpandListener(listener: ((Int) -> Unit)?) {
        mExpandListener = listener
    }

    fun setPlayType(type: String?){
        palyType = type
    }

    /** 设置当前播放视频id */
    fun setPlayMediaId(mediaId: String) {
        this.mediaId = mediaId
    }

    /** 设置展开 */
    fun setExpand(one: Int, two: Int) {
        this.proOneExpandPosition = one
        this.proTwoExpandPosition = two
        expand(one)
        expand(two)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                val itemVideo = item as ItemVideoDetailsBean
                // Example: play_type "1" with palyType "2" shows the name plus the live tag; any
                // palyType other than "2" shows the plain name.
                if (itemVideo.play_type=="1" && palyType=="2"){//直播
                    helper.setText(R.id.tv_title,itemVideo.name+"【直播】")
                }else if(itemVideo.play_type =="0" && palyType=="2"){
                    helper.setText(R.id.tv_title,itemVideo.name+"【录播】")
                }else{
                    helper.setText(R.id.tv_title, itemVideo.name.toString())
                }
                // A vod_count of "0" greys the title and clears the click listener so an empty
                // group cannot open; clearing matters because a recycled view keeps its previous
                // row's listener.
                if (itemVideo.vod_count == "0"){
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                }else{
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener {
                        // Any open second-level group is closed first, without animation, so its
                        // rows are gone before first-level positions are used.
                        if (proTwoExpandPosition != -1) {
                            collapse(proTwoExpandPosition, false)
                            proTwoExpandPosition = -1
                        }
                        var parentPosition = getParentPosition(itemVideo)
                        // Closing another first-level group removes rows above or below, so the
                        // parent position is looked up again; e.g. if an open group at 0 held 5
                        // rows and this group sat at 6, it now sits at 1.
                        if (proOneExpandPosition != -1 && proOneExpandPosition!= parentPosition) {
                            collapse(proOneExpandPosition, false)
                            proOneExpandPosition = -1
                            parentPosition = getParentPosition(itemVideo)
                        }
                        if (itemVideo.isExpanded) {
                            collapse(parentPosition, false)
                        } else {
                            expand(parentPosition, false)
                            proOneExpandPosition = parentPosition
                            mExpandListener?.invoke(parentPosition)
                        }
                    }
                }
                if (itemVideo.isExpanded ) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), R.drawable.icon_one_list_down)
                }else{
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), R.drawable.ico_ti_ku_down)
                }
            }
            1 -> {
                val bean = item as ItemVideoDetailsBean
                helper.setText(R.id.tv_title, bean.name)

                if (bean.vod_count == "0"){
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                }else{
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener {
                        if (bean.isExpanded) {
                            collapse(helper.adapterPosition)
                            proTwoExpandPosition = -1
                        } else {
                            var pos = helper.adapterPosition
                            if (proTwoExpandPosition != -1) {
                                val removed = collapse(proTwoExpandPosition, false)
                                // collapse returns how many rows it removed; if the closed group
                                // lay above, this row moved up by that count, e.g. open group at 3
                                // with 4 children and a tap at 9 gives pos 5.
                                if (proTwoExpandPosition < pos) pos -= removed
                            }
                            expand(pos)
                            proTwoExpandPosition = pos
                        }
                    }
                }
                if (bean.isExpanded ) {
                        SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), R.drawable.icon_two_llist_down)
                }else{
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), R.drawable.icon_one_list_close)
                }
                helper.itemView.setOnLongClickListener {
                    val pos = helper.adapterPosition
                    // The parent position is found before removal; the parent lies above this row,
                    // so it stays valid afterwards and an emptied parent can be removed too.
                    val parentPos = getParentPositionInAll(pos)
                    remove(pos)
                    if (parentPos != -1 && !hasSubItems(data[parentPos] as IExpandable<*>)) {
                        remove(parentPos)
                    }
                    true
                }
            }
            2 -> {
                val itemVideo = item as ItemVideoDetailsBean
                val lp = helper.getView<TextView>(R.id.tv_title).layoutParams as RelativeLayout.LayoutParams
                // Indents the video title 55 dp from the start on every bind, setting the existing
                // layout params in place.
                lp.marginStart = SizeUtils.dp2px(55f)
                helper.setText(R.id.tv_title, itemVideo.title)
                // Only the row matching mediaId turns blue and shows the play view, which animates
                // only while playState is true; other rows hide it and stop it, since recycled
                // views may still be animating.
                if (mediaId == itemVideo.id) {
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
                    mediaId = itemVideo.id
                    // The listener gets the row position, the open second-level position and the
                    // open first-level position, with -1 where none is open.
                    mItemVideoClickListener?.invoke(helper.adapterPosition,proTwoExpandPosition,proOneExpandPosition,itemVideo)
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 收藏改变，改变对应视频收藏状态
     */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean){
        //遍历找到当前项，改变状态
        for (item in data){
            // Only level-0 items are searched, through their lesson_list and each lesson's
            // vod_list; the first matching video gets is_coll "1" or "0" and the method returns
            // without requesting a redraw.
            when (item.itemType) {
                0 ->{
                    item as ItemVideoDetailsBean
                    for (lessonItem in item.lesson_list){
                        for (vodItem in lessonItem.vod_list){
                            if (vodItem.id == mediaId){
                                if (isCollect){
                                    vodItem.is_coll = "1"
                                }else{
                                    vodItem.is_coll = "0"
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
    }
    /** 开启或关闭播放动画*/
    fun videoPlayAnimationChange(playState: Boolean) {
        this.playState = playState
        notifyDataSetChanged()
    }

}
