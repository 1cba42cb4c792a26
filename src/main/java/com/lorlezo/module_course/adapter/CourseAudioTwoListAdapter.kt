/*
 * Each chapter row binds a new CourseAudioOneListAdapter over the chapter's vod_list beans, and
 * the list is visible only for the chapter at expandPosition. Edit and local flags are pushed into
 * each child on bind. Checks live on the shared beans, so a check made in a child is counted by
 * this adapter's all(). When this adapter is nested in CourseAudioThreeListAdapter, that parent
 * sets the flags and listeners and then re-indexes the positions it reports.
 */
package com.lorlezo.module_course.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.module_course.R

/**
 * A course's audio in chapters: a chapter row opens and closes its lessons, shown by a
 * CourseAudioOneListAdapter. A lesson tap gives (position in the opened flat list, chapter position, lesson).
 */
class CourseAudioTwoListAdapter(list: ArrayList<ItemAudioTwoBean>) : BaseQuickAdapter<ItemAudioTwoBean, BaseViewHolder>(R.layout.item_audio_list_group, list) {
    var isEdit = false
    var isSelectAll = false
    var isFromLocal = false
    /**
     * -1 means no chapter is open, and opening one closes the previous.
     */
    var expandPosition = -1
    private var mCheckChangeListener: ((Int) -> Unit)? = null
    private var mAudioDetailsClickListener: ((Int, Int, ItemAudioDetailsBean) -> Unit)? = null
    private var mExpandListener: ((Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: ItemAudioTwoBean) {
        // The chapter's index in data, with header rows left out.
        val parent = helper.layoutPosition - headerLayoutCount
        helper.setText(R.id.tv_title, item.name)
        val rv = helper.getView<RecyclerView>(R.id.rv_child)
        rv.visibility = if (parent == expandPosition) android.view.View.VISIBLE else android.view.View.GONE
        rv.layoutManager = LinearLayoutManager(mContext)
        val child = CourseAudioOneListAdapter()
        child.isEdit = isEdit
        child.isFromLocal = isFromLocal
        // Gives the child the chapter's own vod_list, not a copy, so is_check changes made in the
        // child land on these beans.
        child.setNewData(item.vod_list)
        child.setCheckChangeLis { mCheckChangeListener?.invoke(getCheckSize()) }
        // The lesson position is shifted by parent + 1. For example, chapter 1 with lesson 2
        // reports 4 and 1.
        child.setAudioDetailsClickListener { position, bean -> mAudioDetailsClickListener?.invoke(parent + 1 + position, parent, bean) }
        rv.adapter = child
        helper.getView<android.view.View>(R.id.tv_title).setOnClickListener {
            expandPosition = if (expandPosition == parent) -1 else parent
            notifyDataSetChanged()
            mExpandListener?.invoke(parent)
        }
    }

    /**
     * Every lesson of every chapter, in display order.
     */
    private fun all() = data.flatMap { it.vod_list }

    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        if (!isEdit) {
            // isSelectAll is set to true so that setCheckAll flips it to false and clears every
            // check not marked 2.
            isSelectAll = true
            setCheckAll()
        }
        notifyDataSetChanged()
    }

    fun isFromLocal(isFromLocal: Boolean) {
        this.isFromLocal = isFromLocal
    }

    fun getCheckSize(): Int = all().count { it.is_check == 1 }

    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        // Only the first lesson with a matching id is updated; no match leaves everything
        // unchanged.
        all().firstOrNull { it.id == mediaId }?.is_coll = if (isCollect) "1" else "0"
    }

    /** Toggles select all; rows already downloaded (2) stay as they are. */
    fun setCheckAll() {
        isSelectAll = !isSelectAll
        all().forEach { if (it.is_check != 2) it.is_check = if (isSelectAll) 1 else 0 }
        mCheckChangeListener?.invoke(getCheckSize())
        notifyDataSetChanged()
    }

    fun setCheckChangeLis(listener: (Int) -> Unit) {
        mCheckChangeListener = listener
    }

    fun setAudioDetailsClickListener(listener: ((Int, Int, ItemAudioDetailsBean) -> Unit)?) {
        mAudioDetailsClickListener = listener
    }

    fun setExpandListener(listener: ((Int) -> Unit)?) {
        mExpandListener = listener
    }

    /** The checked lessons, stamped with cateName; leaves edit mode when any are checked. */
    fun getDownLoadList(cateName: String?): ArrayList<ItemAudioDetailsBean> {
        val list = ArrayList(all().filter { it.is_check == 1 })
        // A null cateName leaves each lesson's cate_name set to its vod_cate_id.
        list.forEach { it.cate_name = cateName ?: it.vod_cate_id }
        // The returned beans are the same objects, so leaving edit mode here resets their is_check
        // to 0.
        if (list.size > 0) setIsEdit(false)
        return list
    }
}
