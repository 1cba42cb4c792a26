/*
 * Wraps each setData list in a new BaseAdapter that turns every member into a plain TextView line,
 * passes it to the inherited setAdapter and then calls resumePlay.
 */
package com.lorlezo.lib_model.widget.group_buy

import android.content.Context
import android.util.AttributeSet
import android.widget.BaseAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorlezo.lib_model.bean.course.GroupMemberBean
import com.lorlezo.lib_model.widget.VerticalScrollView2

/**
 * Ticker over the goods page telling who has just started or joined a group buy.
 */
class GroupBuyTipsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VerticalScrollView2(context, attrs) {

    fun setData(list: List<GroupMemberBean>) {
        setAdapter(object : BaseAdapter() {
            override fun getCount() = list.size
            override fun getItem(position: Int) = list[position]
            override fun getItemId(position: Int) = position.toLong()
            // A fresh TextView is built on every call and convertView is ignored; a null nickname
            // or diff_num shows as empty text.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
                TextView(context).apply { text = "${list[position].nickname ?: ""} 正在拼团，还差${list[position].diff_num ?: ""}人" }
        })
        resumePlay()
    }
}
