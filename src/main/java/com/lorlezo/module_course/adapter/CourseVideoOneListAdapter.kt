/*
 * Binds course video and live-session rows into a list that doubles as a download picker, and
 * tracks per-row selection in each item's is_check field. is_check is 0 when unselected and 1 when
 * selected; it becomes 2 when a matching row exists in the local video cache table. convert
 * re-syncs that flag from the database on every bind before it draws the checkbox. Edit mode,
 * select-all and getDownLoadList all read or rewrite the same flags. Click callbacks report the
 * selected count and hand rows off to the host screen through lambdas set by the setter methods.
 */
package com.lorlezo.module_course.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * Every row inflates item_video_list; the layout holds both a video block and a live block, and
 * only one of them is shown per item.
 */
class CourseVideoOneListAdapter : BaseQuickAdapter<ItemVideoDetailsBean, BaseViewHolder>(R.layout.item_video_list){


    /**
     * Controls checkbox visibility and what a row click does; change it through setIsEdit so the
     * selections are reset and the list redraws.
     */
    var isEdit : Boolean = false

    /**
     * Chapter id used to filter cache rows by Parent_chapter_id, so it should be set before
     * binding or every cache lookup misses.
     */
    var mCateId : String? = ""

    /**
     * Toggled by setCheckAll; setIsEdit(false) forces it to true first so the toggle always lands
     * on "clear all".
     */
    var isSelectAll : Boolean = false

    /**
     * When true, cached items keep their existing is_check instead of being marked 2, live rows
     * always show the replay styling, and row clicks go straight to the details listener.
     */
    var isFromLocal : Boolean = false

    /**
     * Receives the count of rows with is_check == 1 after every selection change.
     */
    private var mCheckChangeListener : ((Int) -> Unit)? = null

    fun setCateId(cateId:String?){
        this.mCateId = cateId
    }

    fun setCheckChangeLis(listener : (Int) -> Unit){
        this.mCheckChangeListener = listener
    }

    /**
     * Called with the adapter position and item when a row should open its video details.
     */
    var mVideoDetailsClickListener : ((Int, ItemVideoDetailsBean) -> Unit)? = null

    fun setVideoDetailsClickListener(listener : ((Int, ItemVideoDetailsBean) -> Unit)?){
        this.mVideoDetailsClickListener = listener
    }

    //专栏中 判断直播和回放
    var isLive : Boolean = false

    //下载的视频列表
    var downLoadVideoList:ArrayList<ItemVideoDetailsBean> = ArrayList()

    var mPlayType : String? = ""

    /**
     * The branch on isLive or play_type "1" picks the live layout; otherwise the row uses the
     * thumbnail video layout.
     */
    override fun convert(helper: BaseViewHolder, item: ItemVideoDetailsBean) {
        helper.setGone(R.id.cb_video,isEdit)
        // The adapter-wide isLive flag overrides each item's own play_type, so every row in a live
        // column renders as a live row.
        if(isLive || item.play_type == "1"){
            helper.setGone(R.id.rl_video,false)
            helper.setGone(R.id.rl_live,true)
            helper.setText(R.id.tv_live_title,item.title)
            helper.setText(R.id.tv_live_time,"${item.star_time}-${item.end_time}")
            if(isFromLocal){
                helper.setBackgroundRes(R.id.tv_live_state,R.drawable.shape_radius_blue_ract_3_1)
                helper.setText(R.id.tv_live_state,"看回放")
                helper.setGone(R.id.riv_watch,false)
                helper.setText(R.id.tv_live_time,if(item.duration.isNullOrEmpty()) "0" else TimeUtil.secToTime(item.duration.toInt()))
            }else{
                // is_on_air "1" is airing, "2" has ended, and any other value is treated as not
                // started; only an ended session with a non-empty aliyun_id counts as a playable
                // replay.
                when (item.is_on_air) {
                    "1" -> {
                        helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_red_ract_3_1)
                        helper.setText(R.id.tv_live_state, "直播中")
                        helper.setGone(R.id.riv_watch, false)
                    }
                    "2" -> {
                        helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_blue_ract_3_1)
                        if (TextUtils.isEmpty(item.aliyun_id)) {
                            helper.setText(R.id.tv_live_state, "转码中")
                            helper.setGone(R.id.riv_watch, false)
                        } else {
                            helper.setText(R.id.tv_live_state, "看回放")
                            // The watch badge shows only for replays whose is_watch is not "1".
                            helper.setGone(R.id.riv_watch, "1" != item.is_watch)
                            helper.setText(R.id.tv_live_time,if(item.duration.isNullOrEmpty()) "0" else TimeUtil.secToTime(item.duration.toInt()))
                        }
                    }
                    else -> {
                        helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_gray_3)
                        helper.setText(R.id.tv_live_state, "未开始")
                        helper.setGone(R.id.riv_watch, false)
                    }
                }
            }
        }else {
            helper.setGone(R.id.rl_video, true)
            helper.setGone(R.id.rl_live, false)
            Glide.with(mContext).load(item.thumb_url).apply(GlideHelp.videoOptions()).into(helper.getView<ImageView>(R.id.iv_icon))
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_teacher, item.teacher)
            helper.setText(R.id.tv_history,"继续看")
        }

        // Durations already containing ":" are shown unchanged; otherwise the value is treated as
        // whole seconds and formatted by TimeUtil.secToTime, with an empty value shown as "0".
        if (item.duration.contains(":")) {
            helper.setText(R.id.tv_video_duration,item.duration)
        } else {
            helper.setText(R.id.tv_video_duration,if(item.duration.isNullOrEmpty()) "0" else TimeUtil.secToTime(item.duration.toInt()))
        }

        // Every non-empty play_num is shown exactly as stored, whichever branch it takes; only an
        // empty value becomes "0".
        if(item.play_num.isNullOrEmpty()){
            helper.setText(R.id.tv_num,"0")
        }else{
            if(item.play_num.contains(":")){
                helper.setText(R.id.tv_num,"${item.play_num}")
            }else if(item.play_num.contains("w")){
                helper.setText(R.id.tv_num,"${item.play_num}")
            }else{
                if(item.play_num.toInt() >= 10000){
                    helper.setText(R.id.tv_num,"${item.play_num}")
                }else{
                    helper.setText(R.id.tv_num,"${item.play_num}")
                }
            }
        }

        SkinManager.get().setViewBackground(helper.getView(R.id.rl_item),R.color.white_ffffff)
        // The last-played record is stored as JSON in shared preferences and parsed again on every
        // bind, and only the row whose id matches it shows the history labels.
        if(SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "")!=""){
            val beanString = SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "").toString()
            val bean = Gson().fromJson(beanString, CoursePlayHistoryBean::class.java)
            if (bean.id == item.id) {
                helper.setVisible(R.id.tv_history, true)
                helper.setVisible(R.id.tv_live_history, true)
            } else {
                helper.setVisible(R.id.tv_history, false)
                helper.setVisible(R.id.tv_live_history, false)
            }
        }else{
            helper.setVisible(R.id.tv_history, false)
            helper.setVisible(R.id.tv_live_history, false)
        }

        // Progress is looked up per user, media id and course type "1"; a missing row or a
        // progress of 0 leaves the text empty, while 40 shows as a "40%" label.
        SqLiteHelper.getVideoSpeedOfProgressDao().apply {
            helper.setVisible(R.id.tv_progress, true)
            helper.setGone(R.id.tv_clock, false)
            val bean = queryBuilder().where(VideoSpeedOfProgressBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                    VideoSpeedOfProgressBeanDao.Properties.Media_id.eq(item.id),
                    VideoSpeedOfProgressBeanDao.Properties.Course_type.eq("1")).unique()
            if (bean == null) {
                helper.setText(R.id.tv_progress, "")
            } else {
                if (bean.getProgress() > 0) {
                    helper.setText(R.id.tv_progress, "已看" + bean.getProgress() + "%")
                } else {
                    helper.setText(R.id.tv_progress, "")
                }
            }
        }


        // Looks for cache rows matching the user, chapter, media id and course type; this result
        // drives both the is_check sync below and the download-state label in edit mode.
        val list = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(mCateId),
                VideoCacheBeanDao.Properties.Media_id.eq(item.id.toLong()),
                VideoCacheBeanDao.Properties.Course_type.eq("1")).list()
        // A cache hit marks the item as 2 so it cannot be selected again. On a miss, a stale 2 is
        // cleared back to 0, except for live rows that are not an ended session with a replay.
        if (list!= null && list.size > 0) {
            if(!isFromLocal){
                item.is_check = 2
            }
        } else {
            if (item.is_check == 2) {
                if (isLive || item.play_type == "1") {
                    // only a finished live with a ready replay loses its cached mark
                    when (item.is_on_air) {
                            "2" -> {
                                if (!TextUtils.isEmpty(item.aliyun_id)) {
                                    item.is_check = 0
                                }
                            }
                    }
                }else{
                    item.is_check = 0
                }
            }
        }

        // In edit mode a cached row swaps the seconds area for a download-state label built from
        // the first cache row: is_done "1" means finished, anything else means in progress.
        if(isEdit){
            if(list!= null && list.size > 0){

                helper.getView<TextView>(R.id.tv_down_state).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.tv_seconds).visibility = View.GONE

                val bean = list[0]
                if (bean.getIs_done() == "1") {
                    helper.setText(R.id.tv_down_state,"已下载")
                }else{
                    helper.setText(R.id.tv_down_state,"下载中")
                }
            }else{
                helper.getView<TextView>(R.id.tv_down_state).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.tv_seconds).visibility = View.VISIBLE
            }
        }else{
            helper.getView<TextView>(R.id.tv_down_state).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.tv_seconds).visibility = View.VISIBLE
        }

        // The checkbox image is chosen only after the sync above, so a row that has just been
        // cached shows the cached icon on this same bind.
        when (item.is_check) {
            0 -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_video), R.drawable.icon_select_no)
            }
            1 -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_video), R.drawable.icon_select_yes)
            }
            2 -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_video), R.drawable.icon_item_unselect)
            }
            else -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_video), R.drawable.icon_select_no)
            }
        }

        // Tapping the checkbox toggles between 0 and 1; for a cached item (2) it only shows a
        // toast explaining why it cannot be downloaded. notifyDataSetChanged rebinds every row, so
        // the cache queries run again for the whole list.
        helper.getView<TextView>(R.id.cb_video).setOnClickListener {
            when (item.is_check) {
                0 -> {
                    item.is_check = 1
                    notifyDataSetChanged()
                }
                1 -> {
                    item.is_check = 0
                    notifyDataSetChanged()
                }
                2 -> {
                    if (isLive || item.play_type == "1") {
                        when (item.is_on_air) {
                            "1" -> {
                                ToastUtils.showShort("当前视频暂无回放，无法下载")
                            }
                            "2" -> {
                                if (TextUtils.isEmpty(item.aliyun_id)) {
                                    ToastUtils.showShort("当前视频暂无回放，无法下载")
                                } else {
                                    ToastUtils.showShort("视频已下载")
                                }
                            }
                        }
                    }else{
                        ToastUtils.showShort("视频已下载")
                    }
                }
            }
            // Runs after every tap, even when the flag did not change, so the host always gets the
            // current count.
            mCheckChangeListener?.invoke(getCheckSize())
        }

        // In edit mode a row tap behaves like the checkbox. For a cached ended live with a replay,
        // however, it shows no toast.
        helper.itemView.setOnClickListener {
            if(isEdit){
                when (item.is_check) {
                    0 -> {
                        item.is_check = 1
                        notifyDataSetChanged()
                    }
                    1 -> {
                        item.is_check = 0
                        notifyDataSetChanged()
                    }
                    2 -> {
                        if(isLive || item.play_type == "1"){
                            when (item.is_on_air) {
                                "1" -> {
                                    ToastUtils.showShort("当前视频暂无回放，无法下载")
                                }
                                "2" -> {
                                    if (TextUtils.isEmpty(item.aliyun_id)) {
                                        ToastUtils.showShort("当前视频暂无回放，无法下载")
                                    }
                                }
                            }
                        }else{
                            ToastUtils.showShort("视频已下载")
                        }
                    }
                }
                mCheckChangeListener?.invoke(getCheckSize())
            }else{

                // Outside edit mode, a live row routes by state: airing goes to the live listener,
                // an ended row without aliyun_id shows a toast, an ended row with a replay opens
                // details, and not-started rows do nothing.
                if(isLive || item.play_type == "1"){
                    if (isFromLocal) {
                        mVideoDetailsClickListener?.invoke(helper.adapterPosition, item)
                    } else {
                        when (item.is_on_air) {
                            "1" -> {
                                mGoLiveListener?.invoke(item)
                            }
                            "2" -> {
                                if (TextUtils.isEmpty(item.aliyun_id)) {
                                    ToastUtils.showShort("已结束,直播回放正在制作中")
                                }else{
                                    mVideoDetailsClickListener?.invoke(helper.adapterPosition, item)
                                }
                            }
                        }
                    }
                }else {
                    mVideoDetailsClickListener?.invoke(helper.adapterPosition, item)
                }
            }
        }
    }

    /**
     * Called with the item when the user taps a session that is currently airing.
     */
    private var mGoLiveListener:((ItemVideoDetailsBean)->Unit)? = null

    fun setGoLiveClickLis(lis:((ItemVideoDetailsBean)->Unit)?){
        mGoLiveListener = lis
    }

    /**
     * Leaving edit mode sets isSelectAll to true, so the setCheckAll call flips it to false and
     * sets every non-cached item back to 0. The listener then receives 0.
     */
    fun setIsEdit(isEdit : Boolean){
        this.isEdit = isEdit
        if(!isEdit){
            isSelectAll = true
            setCheckAll()
        }
        notifyDataSetChanged()
    }

   /**
    * Toggles select-all. Selecting re-syncs each item with the cache table exactly as convert
    * does, then marks every item not at 2 as 1. For example, 5 items with 2 of them cached end up
    * with 3 items at 1, and 3 is reported.
    */
   fun setCheckAll(){
       isSelectAll = !isSelectAll
       if(isSelectAll){
           for(item in data){
               val list = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                       VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                       VideoCacheBeanDao.Properties.Parent_chapter_id.eq(mCateId),
                       VideoCacheBeanDao.Properties.Media_id.eq(item.id.toLong()),
                       VideoCacheBeanDao.Properties.Course_type.eq("1")).list()
               if (list!= null && list.size > 0) {
                   if(!isFromLocal){
                       item.is_check = 2
                   }
               } else {
                   if (item.is_check == 2) {
                       if (isLive || item.play_type == "1") {
                           when (item.is_on_air) {
                               "2" -> {
                                   if (!TextUtils.isEmpty(item.aliyun_id)) {
                                       item.is_check = 0
                                   }
                               }
                           }
                       }else{
                           item.is_check = 0
                       }
                   }
               }
               // Cached items stay at 2 so they are neither counted nor offered for download
               // again.
               if(item.is_check != 2){
                   item.is_check = 1
               }
           }
       }else{
           // Deselecting leaves cached (2) items untouched and needs no database lookup.
           for(item in data){
               if(item.is_check != 2) {
                   item.is_check = 0
               }
           }
       }
       // The count is reported before the redraw, so the host gets it even if no row is visible.
       mCheckChangeListener?.invoke(getCheckSize())
       notifyDataSetChanged()
   }

    fun isFromLocal(isFromLocal: Boolean) {
        this.isFromLocal = isFromLocal
    }

    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
    }

    fun setPlayType(playType: String?) {
        this.mPlayType = playType
    }

    /**
     * Stamps cateName onto every item, not only the selected ones, and refills the shared
     * downLoadVideoList with the items at 1.
     */
    fun getDownLoadList(cateName: String) :ArrayList<ItemVideoDetailsBean>{
        downLoadVideoList.clear()
        data.forEach {
            it.cate_name = cateName
            if(it.is_check==1) {
                downLoadVideoList.add(it)
            }
        }
        // The list is built before leaving edit mode. Leaving edit mode resets those same item
        // objects' is_check to 0 and redraws; with no selection the adapter stays in edit mode.
        if(downLoadVideoList.size>0) {
            setIsEdit(false)
        }
        return downLoadVideoList
    }

    /**
     * Counts only is_check == 1, so cached items never add to the number shown to the user.
     */
    fun getCheckSize(): Int {
        var size = 0
        for(item in data){
            if(item.is_check == 1){
                size ++
            }
        }
        return size
    }

    /**
     * 收藏状态改变
     */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        // Updates only the first item whose id matches and does not redraw, so the caller must
        // refresh the rows if the change should be visible.
        for (item in data) {
            if(item.id == mediaId){
                if(isCollect) {
                    item.is_coll = "1"
                }else{
                    item.is_coll = "0"
                }
                break
            }
        }
    }
}
