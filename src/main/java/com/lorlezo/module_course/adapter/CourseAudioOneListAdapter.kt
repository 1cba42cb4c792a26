/*
 * Binds a list of audio lessons into rows and runs a multi-select edit mode over them. Each row
 * shows title, teacher, duration, play count and a last-played tag, plus either listening progress
 * or cache state. Each item's is_check holds its row state: 0 unselected, 1 selected, 2 present in
 * the local cache table and so not selectable. convert, setCheckAll and getDownLoadList all read
 * and rewrite is_check, looking up each item in the greenDAO cache table for the current user and
 * course type "2". Selection changes go to the check-change callback as the count of is_check == 1
 * rows; outside edit mode a row tap goes to the details callback.
 */
package com.lorlezo.module_course.adapter

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

class CourseAudioOneListAdapter : BaseQuickAdapter<ItemAudioDetailsBean, BaseViewHolder>(R.layout.item_audio_list) {
    var isEdit = false//是否编辑状态
    var isSelectAll = false//是否全选
    /**
     * When true, cached items are not forced to state 2, so they stay selectable.
     */
    var isFromLocal = false//是否从本地跳转的
    private var mCheckChangeListener: ((Int) -> Unit)? = null
    var mAudioDetailsClickListener: ((Int, ItemAudioDetailsBean) -> Unit)? = null
    /**
     * Reused by getDownLoadList: each call clears and refills this same list instance and returns
     * it.
     */
    var downLoadVideoList: ArrayList<ItemAudioDetailsBean> = arrayListOf()
    override fun convert(helper: BaseViewHolder, item: ItemAudioDetailsBean?) {
        // The checkbox is shown only in edit mode.
        helper.setGone(R.id.cb_audio, isEdit)
        SkinManager.get().setViewBackground(helper.getView(R.id.rl_item),R.color.white_ffffff)
        helper.setText(R.id.tv_title, item?.title)
        helper.setText(R.id.tv_teacher, item?.teacher)
        // A duration containing ":" is shown as it is; otherwise it is read as whole seconds and
        // turned into milliseconds, e.g. "90" becomes 90000 before TimeUtil.timeParse. A
        // non-numeric value without ":" makes toLong throw.
        if (item!!.duration.contains(":")) {
            helper.setText(R.id.tv_time, item.duration)
        } else {
            helper.setText(R.id.tv_time, TimeUtil.timeParse(item.duration.toLong() * 1000))
        }

        if (item.play_num.isEmpty()) {
            helper.setText(R.id.tv_play_num, "0")
        } else {
            // Counts of 10000 and above are shown in units of 万 with one decimal, e.g. "15300"
            // gives 1.53 and shows "1.5万"; an empty count shows "0".
            if (item.play_num.toInt() >= 10000) {
                val string = String.format("%.1f", item.play_num.toDouble() / 10000)
                helper.setText(R.id.tv_play_num, string + "万")
            } else {
                helper.setText(R.id.tv_play_num, item.play_num)
            }
        }
        //播放历史显示
        if (SharedPreferencesUtil.getInstance().getValue("audioPlayHistory", "") != "") {
            // The stored last-played record is parsed again for every bound row, and only the row
            // whose id equals the record's id shows the history tag.
            val bean = Gson().fromJson(SharedPreferencesUtil.getInstance().getValue("audioPlayHistory", "").toString(), CoursePlayHistoryBean::class.java)
            if (bean.id == item.id) {
                helper.setVisible(R.id.tv_history,true)
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_history),R.drawable.icon_audio_history)
            }else{
                helper.setVisible(R.id.tv_history,false)
            }
        } else {
            helper.setVisible(R.id.tv_history,false)
        }

        if (isEdit) {
            //编辑状态，隐藏进度
            helper.setGone(R.id.tv_progress, false)
            //匹配当前列表数据-存在【正在下载】
            val bean = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.bigUserID),
                    VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item.vod_cate_id),
                    VideoCacheBeanDao.Properties.Media_id.eq(item.id.toLong()),
                    VideoCacheBeanDao.Properties.Course_type.eq("2")).unique()
            // A cache record for this user, chapter and media id means the item is downloading or
            // downloaded. It is marked 2 unless opened from the local list, and the label reads
            // 正在下载 while is_done is "0" and 已下载 otherwise.
            if (bean != null) {
                if (!isFromLocal) {
                    item.is_check = 2
                }

                helper.setGone(R.id.tv_down_state, true)
                if (bean.is_done == "0") {
                    //下载中
                    helper.setText(R.id.tv_down_state, "正在下载")
                } else {
                    //下载完成
                    helper.setText(R.id.tv_down_state, "已下载")
                }
            } else {
                //回归初始
                if (item.is_check == 2) {
                    // Without a cache record, an item left at 2 by an earlier bind or setCheckAll
                    // goes back to unselected.
                    item.is_check = 0
                }
                helper.setGone(R.id.tv_down_state, false)
            }

        } else {
            //隐藏正在缓存标签
            helper.setGone(R.id.tv_down_state, false)
            //显示播放进度
            helper.setGone(R.id.tv_progress, true)
            //看过进度查询播放进度
            val bean = SqLiteHelper.getVideoSpeedOfProgressDao().queryBuilder().where(VideoSpeedOfProgressBeanDao.Properties.Big_user_id.eq(UserUtils.bigUserID),
                    VideoSpeedOfProgressBeanDao.Properties.Media_id.eq(item.id),
                    VideoSpeedOfProgressBeanDao.Properties.Course_type.eq("2")).unique()
            // Progress is looked up by user, media id and course type "2"; unlike the cache
            // lookup, the chapter is not part of the key.
            if (bean != null) {
                // Progress is shown and copied into the item only when above zero. With no record
                // at all the text is cleared.
                if (bean.progress > 0) {
                    helper.setText(R.id.tv_progress, "已听" + bean.progress + "%")
                    item.speedOfProgress = bean.progress
                } else {
                    helper.setText(R.id.tv_progress, "")
                }
            } else {
                helper.setText(R.id.tv_progress, "")
            }
        }

        //编辑状态图标
        when (item.is_check) {
            // Any is_check value other than 0, 1 or 2 is drawn as unselected.
            0 -> SkinManager.get().setViewBackground(helper.getView(R.id.cb_audio),R.drawable.icon_select_no)
            1 -> SkinManager.get().setViewBackground(helper.getView(R.id.cb_audio),R.drawable.icon_select_yes)
            2 -> SkinManager.get().setViewBackground(helper.getView(R.id.cb_audio),R.drawable.icon_item_unselect)
            else -> SkinManager.get().setViewBackground(helper.getView(R.id.cb_audio),R.drawable.icon_select_no)
        }
        helper.itemView.setOnClickListener {
            if (isEdit) {
                // Edit-mode taps toggle only between 0 and 1, while a cached row (2) just shows a
                // toast and keeps its state. The count is reported after every edit-mode tap,
                // including the toast case.
                when (item.is_check) {
                    0 -> {
                        //选中
                        item.is_check = 1
                        notifyDataSetChanged()
                    }
                    1 -> {
                        //不选中
                        item.is_check = 0
                        notifyDataSetChanged()
                    }
                    2 -> {
                        ToastUtils.showShort("音频已下载")
                    }
                }

                mCheckChangeListener?.invoke(getCheckSize())
            } else {
                // layoutPosition is the row's current position in the layout, passed along with
                // the bound item.
                mAudioDetailsClickListener?.invoke(helper.layoutPosition, item)

            }
        }
    }

    /**
     * 设置编辑状态
     */
    fun setIsEdit(isEdit: Boolean) {
        // Leaving edit mode sets isSelectAll to true so that setCheckAll flips it to false and
        // runs its deselect branch, which puts every 1 back to 0 and keeps 2.
        this.isEdit = isEdit
        if (!isEdit) {
            isSelectAll = true
            setCheckAll()
        }
        notifyDataSetChanged()
    }

    fun isFromLocal(isFromLocal: Boolean) {
        this.isFromLocal = isFromLocal
    }

    /**
     * 获得选中的size
     */
    fun getCheckSize(): Int {
        // Only selected rows (1) are counted; cached rows (2) are not.
        var num = 0
        data.forEach {
            if (it.is_check == 1) {
                num += 1
            }
        }
        return num
    }

    /**
     * 视频收藏状态改变
     */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        // Only the first item with a matching id is updated, and no row is redrawn here.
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

    /**
     * 选择全选-取消全选-去除 正在下载和已下载的状态 1-选中 0-不选中 2-已下载
     */
    fun setCheckAll() {
        // Each call flips the mode, so starting from false the first call selects all and the next
        // one clears.
        isSelectAll = !isSelectAll
        if (isSelectAll) {
            //全选
            data.forEach {
                //是否为正在下载或者下载完成状态，若是已下载，保持不变
                val bean = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.bigUserID),
                        VideoCacheBeanDao.Properties.Parent_chapter_id.eq(it.vod_cate_id),
                        VideoCacheBeanDao.Properties.Media_id.eq(it.id.toLong()),
                        VideoCacheBeanDao.Properties.Course_type.eq("2")).unique()
                // Select-all first recomputes state 2 from the cache table, then sets every
                // remaining item to 1. With isFromLocal true, a cached item keeps its 0 or 1 and
                // so also ends up at 1.
                if (bean != null) {
                    //匹配成功 是正在下载或者下载完成
                    if (!isFromLocal) {
                        it.is_check = 2
                    }

                } else {
                    if (it.is_check == 2) {
                        it.is_check = 0
                    }
                }
                if (it.is_check != 2) {
                    it.is_check = 1
                }
            }
        } else {
            //取消全选
            data.forEach {
                if (it.is_check == 2) {
                    //已下载数据保持不变
                } else {
                    it.is_check = 0
                }
            }
        }
        // The listener gets the new selected count before the rows are redrawn.
        mCheckChangeListener?.invoke(getCheckSize())
        notifyDataSetChanged()
    }

    //添加选中视频item点击事件
    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        mCheckChangeListener = mListener
    }

    //item点击事件
    fun setAudioDetailsClickListener(listener: ((Int, ItemAudioDetailsBean) -> Unit)?) {
        mAudioDetailsClickListener = listener
    }

    fun getDownLoadList(cateName: String): ArrayList<ItemAudioDetailsBean> {
        //清空数据
        if (downLoadVideoList.size > 0) {
            downLoadVideoList.clear()
        } else {
            // The list is already empty here, so items from an earlier call never carry over
            // into the returned list.
            downLoadVideoList.clear()
        }
        data.forEach {
            // Every item, selected or not, has its cate_name overwritten with its vod_cate_id.
            it.cate_name = it.vod_cate_id
            if (it.is_check == 1) {
                downLoadVideoList.add(it)
            }
        }
        // A non-empty result leaves edit mode through setIsEdit, whose deselect pass resets the
        // returned items' is_check from 1 to 0 after they were added. An empty result leaves edit
        // mode and the flags unchanged.
        if (downLoadVideoList.size > 0) {
            setIsEdit(false)
        }
        return downLoadVideoList
    }


}
