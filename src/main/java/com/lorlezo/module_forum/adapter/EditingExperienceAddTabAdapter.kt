/*
 * Each row is one CateListBean: convert writes its tags_title and inflates one item_drag_tag view
 * per tag into the row's LinearLayout. A tap on a tag removes it from its group's tags_arr,
 * rebinds the whole list and passes the tag to the AddTabItem set through setAddTabItem.
 */
package com.lorlezo.module_forum.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.Forum.CategoryBean
import com.lorlezo.module_forum.R

/**
 * The tags that can still be added, grouped under their initial; a tapped tag leaves its group
 * and goes to the listener.
 */
class EditingExperienceAddTabAdapter : BaseQuickAdapter<CategoryBean.CateListBean, BaseViewHolder>(R.layout.item_add_tag_group) {

    interface AddTabItem {
        fun setList(mTagsArrBean: CategoryBean.CateListBean.TagsArrBean)
    }

    private var addTabItem: AddTabItem? = null

    fun setAddTabItem(addTabItem: AddTabItem) {
        this.addTabItem = addTabItem
    }

    override fun convert(helper: BaseViewHolder, item: CategoryBean.CateListBean) {
        helper.setText(R.id.tv_group_title, item.tags_title)
        val tags = helper.getView<LinearLayout>(R.id.ll_group_tags)
        // Rows are recycled, so the old tag views are removed before the current group's tags are
        // added.
        tags.removeAllViews()
        for (tag in item.tags_arr) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_drag_tag, tags, false)
            view.findViewById<TextView>(R.id.tv_tag_title).text = tag.title
            view.setOnClickListener {
                // The tag is taken out of the adapter's own data, so after notifyDataSetChanged
                // its group is drawn without it; a group whose last tag has left stays as a title
                // with no tags.
                item.tags_arr.remove(tag)
                notifyDataSetChanged()
                // With no listener set, the tag still disappears from the list but is handed to
                // nothing.
                addTabItem?.setList(tag)
            }
            tags.addView(view)
        }
    }
}
