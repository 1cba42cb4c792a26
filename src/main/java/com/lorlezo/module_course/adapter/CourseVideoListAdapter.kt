/*
 * Shows a tree of chapter rows and video rows, where item_type picks the layout. Chapter rows
 * expand and collapse in place and record which level-0 and level-1 row is open. Video rows either
 * play, open a live, or toggle is_check in edit mode. Before each video row is bound, is_check is
 * synced with the local download table. Selection helpers walk the whole tree through allVideos,
 * so closed chapters count too. Callers set the cate id, the play type and the flags before
 * binding, because each bind reads them.
 */
package com.lorlezo.module_course.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * A course's videos in chapters: level 0 and level 1 rows open and close, level 2 rows are
 * videos (item_video_list) that play on a tap, or are checked for download in edit mode.
 * is_check: 0 not checked, 1 checked, 2 already downloaded.
 */
class CourseVideoListAdapter(data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * When true, video rows show their check box, and a tap toggles the check instead of playing.
     */
    var isEdit = false
    /**
     * Flipped by setCheckAll before use, so it holds the state after the last select-all.
     */
    var isSelectAll = false
    /**
     * True when listing local downloads: live rows then always offer replay, and downloaded rows
     * are not forced to is_check 2.
     */
    var isFromLocal = false
    var isLive = false
    var mCateId: String? = ""
    var mPlayType: String? = ""
    /**
     * Adapter position of the open level-0 chapter, or -1 when none is open; handed on with each
     * video tap.
     */
    var proOneExpandPosition = -1
    /**
     * Same as proOneExpandPosition, for the open level-1 chapter.
     */
    var proTwoExpandPosition = -1

    private var mCheckChangeListener: ((Int) -> Unit)? = null
    private var mVideoDetailsClickListener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit)? = null
    private var mExpandListener: ((Int) -> Unit)? = null
    private var mGoLiveListener: ((ItemVideoDetailsBean) -> Unit)? = null

    /**
     * The ids 0, 1 and 2 must match the item_type of the beans, or convert has no layout for them.
     */
    init {
        addItemType(0, R.layout.item_video_list_level0)
        addItemType(1, R.layout.item_video_list_level1)
        addItemType(2, R.layout.item_video_list)
    }

    fun setCheckChangeLis(listener: (Int) -> Unit) {
        mCheckChangeListener = listener
    }

    /** (position, level-two expand position, level-one expand position, video) */
    fun setVideoDetailsClickListener(listener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit)?) {
        mVideoDetailsClickListener = listener
    }

    fun setExpandListener(listener: ((Int) -> Unit)?) {
        mExpandListener = listener
    }

    fun setGoLiveClickLis(lis: ((ItemVideoDetailsBean) -> Unit)?) {
        mGoLiveListener = lis
    }

    fun setCateId(cateId: String?) {
        mCateId = cateId
    }

    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
    }

    fun setPlayType(playType: String?) {
        mPlayType = playType
    }

    fun isFromLocal(isFromLocal: Boolean) {
        this.isFromLocal = isFromLocal
    }

    /**
     * A video counts as live when the whole column is live or its own play_type is "1".
     */
    private fun isLiveItem(item: ItemVideoDetailsBean) = isLive || item.play_type == "1"

    /** Whether this video is in the download table (done or downloading). */
    private fun isDownloaded(item: ItemVideoDetailsBean): Boolean {
        // Runs one database query per call. item.id must parse as a Long, or toLong throws.
        val list = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(mCateId),
                VideoCacheBeanDao.Properties.Media_id.eq(item.id.toLong()),
                VideoCacheBeanDao.Properties.Course_type.eq("1")).list()
        return list != null && list.size > 0
    }

    /** Every video row, opened or not. */
    private fun allVideos(): List<ItemVideoDetailsBean> {
        val result = ArrayList<ItemVideoDetailsBean>()
        // An open chapter's videos sit both in data and in its subItems, so the identity check
        // stops them from being counted twice.
        fun walk(item: ItemVideoDetailsBean) {
            if (item.item_type == 2) {
                if (result.none { it === item }) result.add(item)
            } else item.subItems.forEach { walk(it) }
        }
        // Every row in data must be an ItemVideoDetailsBean, or the cast throws.
        data.forEach { walk(it as ItemVideoDetailsBean) }
        return result
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        val bean = item as ItemVideoDetailsBean
        when (helper.itemViewType) {
            0, 1 -> convertChapter(helper, bean)
            2 -> convertVideo(helper, bean)
        }
    }

    private fun convertChapter(helper: BaseViewHolder, bean: ItemVideoDetailsBean) {
        helper.setText(R.id.tv_title, when {
            // The live or recorded suffix appears only on level-0 chapters when the column's play
            // type is "2".
            helper.itemViewType == 0 && bean.play_type == "1" && mPlayType == "2" -> bean.name + "【直播】"
            helper.itemViewType == 0 && bean.play_type == "0" && mPlayType == "2" -> bean.name + "【录播】"
            else -> bean.name
        })
        SkinManager.get().setViewBackground(helper.getView(R.id.tv_open),
                if (bean.isExpanded) R.drawable.icon_one_list_down else R.drawable.ico_ti_ku_down)
        helper.itemView.setOnClickListener {
            // The position is read at tap time, because rows shift as chapters above them open and
            // close.
            val pos = helper.adapterPosition
            if (bean.isExpanded) {
                collapse(pos, false)
                if (helper.itemViewType == 0) proOneExpandPosition = -1 else proTwoExpandPosition = -1
            } else {
                expand(pos, false)
                if (helper.itemViewType == 0) {
                    proOneExpandPosition = pos
                    // Only level-0 expansion is reported to the listener; level-1 expansion just
                    // records its position.
                    mExpandListener?.invoke(pos)
                } else {
                    proTwoExpandPosition = pos
                }
            }
        }
    }

    private fun convertVideo(helper: BaseViewHolder, item: ItemVideoDetailsBean) {
        // setGone shows the view when the flag is true, so the check box appears only in edit
        // mode.
        helper.setGone(R.id.cb_video, isEdit)
        if (isLiveItem(item)) {
            helper.setGone(R.id.rl_video, false)
            helper.setGone(R.id.rl_live, true)
            helper.setText(R.id.tv_live_title, item.title)
            helper.setText(R.id.tv_live_time, "${item.star_time}-${item.end_time}")
            helper.setText(R.id.tv_live_state, when {
                isFromLocal -> "看回放"
                item.is_on_air == "1" -> "直播中"
                // A finished live with no aliyun_id is still being transcoded, so replay is not
                // ready.
                item.is_on_air == "2" && TextUtils.isEmpty(item.aliyun_id) -> "转码中"
                item.is_on_air == "2" -> "看回放"
                else -> "未开始"
            })
        } else {
            helper.setGone(R.id.rl_video, true)
            helper.setGone(R.id.rl_live, false)
            Glide.with(mContext).load(item.thumb_url).apply(GlideHelp.videoOptions()).into(helper.getView<ImageView>(R.id.iv_icon))
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_teacher, item.teacher)
        }
        helper.setText(R.id.tv_video_duration, when {
            // Durations that already hold ":" are shown as they are, and an empty one shows "0".
            // Anything else must be whole seconds, such as "90", because toInt throws on other
            // text.
            item.duration.contains(":") -> item.duration
            item.duration.isEmpty() -> "0"
            else -> TimeUtil.secToTime(item.duration.toInt())
        })
        helper.setText(R.id.tv_num, if (item.play_num.isEmpty()) "0" else item.play_num)

        val downloaded = isDownloaded(item)
        // Rows found in the download table become 2, which is locked. A row marked 2 whose entry
        // is gone goes back to 0, so it can be checked again. In the local list the check is left
        // as it is.
        if (downloaded && !isFromLocal) {
            item.is_check = 2
        } else if (!downloaded && item.is_check == 2) {
            item.is_check = 0
        }
        val showDownState = isEdit && downloaded
        helper.getView<TextView>(R.id.tv_down_state).visibility = if (showDownState) View.VISIBLE else View.GONE
        helper.getView<LinearLayout>(R.id.tv_seconds).visibility = if (showDownState) View.GONE else View.VISIBLE
        if (showDownState) helper.setText(R.id.tv_down_state, "已下载")
        SkinManager.get().setViewBackground(helper.getView(R.id.cb_video), when (item.is_check) {
            1 -> R.drawable.icon_select_yes
            2 -> R.drawable.icon_item_unselect
            else -> R.drawable.icon_select_no
        })

        // 0 and 1 swap, and 2 only shows a toast. In every case the list is redrawn and the new
        // checked count is reported.
        val toggle = {
            when (item.is_check) {
                0 -> item.is_check = 1
                1 -> item.is_check = 0
                2 -> ToastUtils.showShort("视频已下载")
            }
            notifyDataSetChanged()
            mCheckChangeListener?.invoke(getCheckSize())
        }
        helper.getView<TextView>(R.id.cb_video).setOnClickListener { toggle() }
        helper.itemView.setOnClickListener {
            if (isEdit) {
                toggle()
            } else if (isLiveItem(item) && !isFromLocal && item.is_on_air == "1") {
                mGoLiveListener?.invoke(item)
            } else if (isLiveItem(item) && !isFromLocal && (item.is_on_air != "2" || TextUtils.isEmpty(item.aliyun_id))) {
                ToastUtils.showShort("直播回放暂不可看")
            } else {
                mVideoDetailsClickListener?.invoke(helper.adapterPosition, proTwoExpandPosition, proOneExpandPosition, item)
            }
        }
    }

    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        // Leaving edit mode sets isSelectAll to true so that setCheckAll flips it to false. That
        // clears every check that is not 2; for example, three checked rows drop to 0 and the
        // reported count becomes 0.
        if (!isEdit) {
            isSelectAll = true
            setCheckAll()
        }
        notifyDataSetChanged()
    }

    /** Checks every video not yet downloaded, or clears them all when all were checked. */
    fun setCheckAll() {
        // Example: isSelectAll false becomes true, so every video with is_check 0 or 1 becomes 1,
        // and videos at 2 are kept.
        isSelectAll = !isSelectAll
        allVideos().forEach {
            if (it.is_check != 2) it.is_check = if (isSelectAll) 1 else 0
        }
        mCheckChangeListener?.invoke(getCheckSize())
        notifyDataSetChanged()
    }

    /**
     * Counts only is_check 1, so downloaded rows (2) are never counted.
     */
    fun getCheckSize(): Int = allVideos().count { it.is_check == 1 }

    /** The checked videos, named with the course; leaves edit mode when there are any. */
    fun getDownLoadList(cateName: String?): ArrayList<ItemVideoDetailsBean> {
        val list = ArrayList<ItemVideoDetailsBean>()
        // cate_name is written on every video, checked or not, with null turned into "".
        allVideos().forEach {
            it.cate_name = cateName ?: ""
            if (it.is_check == 1) list.add(it)
        }
        // setIsEdit(false) resets is_check to 0 on these same beans after they are collected, so
        // the returned items no longer read as checked.
        if (list.size > 0) setIsEdit(false)
        return list
    }

    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        // Updates only the first video with that id and does not redraw; the row shows the change
        // on its next bind.
        allVideos().firstOrNull { it.id == mediaId }?.is_coll = if (isCollect) "1" else "0"
    }
}
