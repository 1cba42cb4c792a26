/*
 * Rebuilds one inflated row per member on each setData call, clearing earlier rows first, so the
 * view shows only the latest list. Avatars load through Glide tied to this view. Each row's join
 * button passes that member's id to the listener set with setOnToGroupClick.
 */
package com.lorlezo.lib_model.widget.group_buy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.course.GroupMemberBean

/**
 * List of open group buys (avatar, name, people still needed); tapping a row reports its group id.
 */
class GroupBuyMemberLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Read when a button is tapped, so it may be set before or after setData.
     */
    private var onToGroupClick: ((String?) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setOnToGroupClick(listener: (String?) -> Unit) {
        onToGroupClick = listener
    }

    fun setData(list: List<GroupMemberBean>) {
        removeAllViews()
        for (member in list) {
            // attachToRoot is false: the row gets layout params for this parent but is added
            // explicitly by addView below.
            val row = LayoutInflater.from(context).inflate(R.layout.item_group_buy_member, this, false)
            Glide.with(this).load(member.avatar).into(row.findViewById<ImageView>(R.id.iv_avatar))
            row.findViewById<TextView>(R.id.tv_name).text = member.nickname
            // A null diff_num leaves the count empty inside the template text.
            row.findViewById<TextView>(R.id.tv_diff_num).text = "还差${member.diff_num ?: ""}人成团"
            row.findViewById<TextView>(R.id.tv_to_group).setOnClickListener { onToGroupClick?.invoke(member.id) }
            addView(row)
        }
    }
}
