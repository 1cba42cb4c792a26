/*
 * Backs a BaseAdapter grid with the caller's mutable tag list, inflating item_drag_tag per cell
 * and writing each tag's title into it.
 */
package com.lorlezo.lib_model.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.Forum.CategoryBean

/** The grid of chosen experience tags; it shows the caller's list itself, so the caller only notifies. */
class DragAdapter(private val context: Context, private val list: MutableList<CategoryBean.CateListBean.TagsArrBean>) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled views are reused as they are; only the title text is rewritten.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_drag_tag, parent, false)
        view.findViewById<TextView>(R.id.tv_tag_title).text = list[position].title
        return view
    }

    /**
     * Removes from the caller's list object itself, so the caller sees the removal too; an index
     * outside the list throws.
     */
    fun removeView(position: Int) {
        list.removeAt(position)
        notifyDataSetChanged()
    }
}
