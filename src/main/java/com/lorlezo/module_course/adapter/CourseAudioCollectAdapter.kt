/*
 * Shows the user's collected audio items, each with a download label taken from the local video
 * cache table, and offers an edit mode for selecting rows to remove. The selection is kept as
 * adapter positions in checkedSet: checkbox changes, checkAll and setEditState all update it and
 * report the selected count through the listener. getCancelList turns those positions into items
 * for the caller. cancelSuccess then deletes the same positions from data and clears the
 * selection. Outside edit mode, a tap stores the whole list as JSON and opens the player at the
 * tapped position.
 */
package com.lorlezo.module_course.adapter

import android.widget.CheckBox
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import java.util.HashSet
import java.util.TreeSet
import java.util.concurrent.TimeUnit

class CourseAudioCollectAdapter : BaseQuickAdapter<ItemAudioDetailsBean, BaseViewHolder>(R.layout.item_audio_collect) {

    var isEdit: Boolean = false
    var isCheckAll: Boolean = false
    private var mCheckChangeListener: ((Int) -> Unit)? = null
    /**
     * These are list positions rather than ids, so they stay valid only until data changes.
     * cancelSuccess clears them right after it removes rows.
     */
    private val checkedSet = HashSet<Int>()
    var mCancelList = arrayListOf<ItemAudioDetailsBean>()

    fun getCheckedSet(): HashSet<Int> {
        return checkedSet
    }

    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        mCheckChangeListener = mListener
    }

    override fun convert(helper: BaseViewHolder, item: ItemAudioDetailsBean?) {
        helper.setGone(R.id.cb_select, isEdit)
        helper.setText(R.id.tv_title, item?.title)
        helper.setText(R.id.tv_teacher, item?.teacher)
        helper.setText(R.id.tv_num, item?.play_num)
        helper.setText(R.id.tv_time, item?.duration)
        val checkBox = helper.getView<CheckBox>(R.id.cb_select)
        // The cache is queried on every bind, matching the current user, the item's category,
        // course type "2" and the item's id as a long.
        val downState = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item?.vod_cate_id),
                VideoCacheBeanDao.Properties.Course_type.eq("2"),
                VideoCacheBeanDao.Properties.Media_id.eq(item!!.id.toLong())
        ).list()
        if(downState.size > 0){
            helper.setVisible(R.id.tv_down_state,true)
            val videoCacheBean = downState[0]
            // Only the first match is checked. An is_done value of "1" shows the downloaded label,
            // and any other value shows the in-progress label.
            if(videoCacheBean.is_done.equals("1")){
                helper.setText(R.id.tv_down_state,"已下载")
            }else{
                helper.setText(R.id.tv_down_state,"下载中")
            }
        }else{
            helper.setVisible(R.id.tv_down_state,false)
        }

        // The listener is detached first so that setting the checked state on a recycled view does
        // not add or remove positions.
        checkBox.setOnCheckedChangeListener(null)
        // Outside edit mode the box is always unchecked, even if its position is still in the set.
        checkBox.isChecked = isEdit  && checkedSet.contains(helper.adapterPosition)
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checkedSet.add(helper.adapterPosition)
            } else {
                if (checkedSet.contains(helper.adapterPosition)) {
                    checkedSet.remove(helper.adapterPosition)
                }
            }
            mCheckChangeListener?.invoke(checkedSet.size)
        }
        // throttleFirst lets repeated taps within 300 ms open the player only once.
        RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (!isEdit) {
                // The player receives the whole list, and the position extra indexes into it.
                QuestionConstants.setAudioListJson(Gson().toJson(data))
                ARouter.getInstance().build("/course/NetAudioPlayActivity")
                        .withInt("position", helper.adapterPosition)
                        .withInt("type", 3)
                        .withString("cate_name",item.cate_name)
                        .navigation()
            }

        }

    }

    fun setEditState(isEdit: Boolean) {
        this.isEdit = isEdit
        // Leaving edit mode drops the selection, resets isCheckAll and reports 0.
        if (!isEdit) {
            checkedSet.clear()
            isCheckAll = false
            mCheckChangeListener?.invoke(checkedSet.size)
        }
        notifyDataSetChanged()
    }

    fun checkAll() {
        // This toggles, so a second call clears everything. For example, with 5 rows the first
        // call selects {0,1,2,3,4} and reports 5.
        isCheckAll = !isCheckAll
        if (isCheckAll) {
            for (i in 0 until data.size) {
                checkedSet.add(i)
            }
            mCheckChangeListener?.invoke(checkedSet.size)
        } else {
            checkedSet.clear()
            mCheckChangeListener?.invoke(0)
        }
        notifyDataSetChanged()
    }

    fun getCancelList(): ArrayList<ItemAudioDetailsBean> {
        mCancelList.clear()
        // Items come out in HashSet iteration order, which need not match the list order.
        for (item in checkedSet) {
            mCancelList.add(data[item])
        }
        return mCancelList
    }

    fun cancelSuccess() {
        // highest positions first, so removing one doesn't shift the others
        val treeSet = TreeSet<Int>(Comparator { o1, o2 -> o2.compareTo(o1) })
        treeSet.addAll(checkedSet)
        for (item in treeSet) {
            // For example, with {1,3} checked, 3 is removed first and then 1. In ascending order,
            // removing 1 would shift the old row 3 to position 2.
            data.removeAt(item.toInt())
        }
        mCancelList.clear()
        checkedSet.clear()
        mCheckChangeListener?.invoke(checkedSet.size)
        notifyDataSetChanged()
    }
}
