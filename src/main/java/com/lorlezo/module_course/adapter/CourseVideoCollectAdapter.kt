/*
 * Shows the user's collected videos in a list that also supports batch removal. Each row shows the
 * video's details, a download badge read from the local video cache table, and a checkbox that is
 * visible only in edit mode. Selection is stored as adapter positions in checkedSet, and each
 * change reports the new count through the listener given to setCheckChangeLis. Callers switch
 * modes with setEditState, can toggle select-all with checkAll, and read the chosen items with
 * getCancelList. They then call cancelSuccess to drop those rows.
 */
package com.lorlezo.module_course.adapter

import android.widget.CheckBox
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import java.util.TreeSet
import java.util.concurrent.TimeUnit

class CourseVideoCollectAdapter :
    BaseQuickAdapter<ItemCollectVideo, BaseViewHolder>(R.layout.item_video_collect) {
    //是否是批量删除状态
    var isEdit = false
    //是否全选状态
    var isCheckAll = false
    //当前被选择的数量
    private var mCheckChangeListener: ((Int) -> Unit)? = null
    //当前选择的条目集合
    val checkedSet = HashSet<Int>()
    //待取消收藏的条目集合
    var mCancelList = ArrayList<ItemCollectVideo>()

    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        this.mCheckChangeListener = mListener
    }

    override fun convert(helper: BaseViewHolder, item: ItemCollectVideo?) {
        helper.setGone(R.id.cb_select, isEdit)
        helper.setText(R.id.tv_title, item?.title)
        helper.setText(R.id.tv_teacher, item?.teacher)
        helper.setText(R.id.tv_num, item?.play_num)
        helper.setText(R.id.tv_time, item?.duration)
        Glide.with(mContext).load(item?.thumb).apply(GlideHelp.videoOptions()).into(helper.getView(R.id.iv_icon))
        val cbSelect: CheckBox = helper.getView(R.id.cb_select)
        // Finds the cache row for the current user, course type "2" and this video id; when no row
        // matches, the result is null and the badge is hidden.
        val cacheBean = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
            .where(
                VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.bigUserID),
                VideoCacheBeanDao.Properties.Course_type.eq("2"),
                VideoCacheBeanDao.Properties.Media_id.eq(item?.id)
            )
            .unique()
        if (cacheBean != null) {
            helper.setVisible(R.id.tv_down_state, true)
            // Only an is_done value of "1" counts as finished; any other value shows the
            // in-progress text.
            if (cacheBean.is_done == "1"){
                helper.setText(R.id.tv_down_state, "已下载")
            }else{
                helper.setText(R.id.tv_down_state, "下载中")
            }
        }else{
            helper.setVisible(R.id.tv_down_state, false)
        }
        // The listener is detached first so that restoring the state of a recycled checkbox does
        // not fire the previous row's listener and change checkedSet or the reported count.
        cbSelect.setOnCheckedChangeListener(null)
        // Outside edit mode every box is drawn unchecked, even if positions are still left in
        // checkedSet.
        cbSelect.isChecked = isEdit && checkedSet.contains(helper.adapterPosition)
        cbSelect.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The position is read when the box changes, not captured at bind time, so it
                // follows the row's current place in the adapter.
                checkedSet.add(helper.adapterPosition)
            } else {
                if (checkedSet.contains(helper.adapterPosition)) {
                    checkedSet.remove(helper.adapterPosition)
                }
            }
            mCheckChangeListener?.invoke(checkedSet.size)

        }
        val clicks = RxView.clicks(helper.getView(R.id.tl_video))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // In edit mode a row tap does nothing, so the checkbox is the only way to select.
                if (!isEdit) {
                    // Sends the whole list and the tapped item as JSON, with the tapped position,
                    // so the play screen can locate the item within the list.
                    ARouter.getInstance().build("/course/CollectVideoPlayActivity")
                        .withInt("position", helper.adapterPosition)
                        .withString("json", Gson().toJson(data))
                        .withString("videoDetails", Gson().toJson(item))
                        .withString("app_id", item?.app_id)
                        .withString("app_type", item?.app_type)
                        .navigation()
                }
            }
    }

    fun setEditState(isEdit: Boolean) {
        this.isEdit = isEdit
        // Leaving edit mode drops every selection and the select-all flag, and reports a count of
        // 0.
        if (!isEdit) {
            checkedSet.clear()
            isCheckAll = false
            mCheckChangeListener?.invoke(checkedSet.size)
        }

        notifyDataSetChanged()
    }

    fun checkAll() {
        // Flips the flag whatever checkedSet holds. For example, with 5 items the first call adds
        // positions 0 to 4 and reports 5, and the next call clears them and reports 0.
        isCheckAll = !isCheckAll
        if (isCheckAll) {
            for (set in 0 until data.size) {
                checkedSet.add(set)
            }
            mCheckChangeListener?.invoke(checkedSet.size)
        } else {
            checkedSet.clear()
            mCheckChangeListener?.invoke(0)
        }
        notifyDataSetChanged()
    }

    fun getCancelList(): ArrayList<ItemCollectVideo> {
        mCancelList.clear()
        // The list is rebuilt on each call, and its order follows the HashSet's iteration order,
        // not the order of the rows.
        for (select in checkedSet) {
            mCancelList.add(data[select])
        }
        return mCancelList
    }

    fun cancelSuccess() {
        //从大到小删除，避免下标错位
        val tree = TreeSet<Int>(Comparator { o1, o2 -> o2 - o1 })
        tree.addAll(checkedSet)
        for (select in tree) {
            data.removeAt(select)
        }
        mCancelList.clear()
        checkedSet.clear()
        mCheckChangeListener?.invoke(checkedSet.size)
        notifyDataSetChanged()
    }
}
