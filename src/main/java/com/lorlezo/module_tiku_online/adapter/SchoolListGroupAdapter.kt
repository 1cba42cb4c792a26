/*
 * Province column: each row compares its adapter position with the stored selection to pick text
 * color, text size, icon visibility and background.
 */
package com.lorlezo.module_tiku_online.adapter

import android.widget.TextView
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

/** Provinces of the school list; the selected row is highlighted. */
class SchoolListGroupAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_school_parent) {
    /**
     * Starts at 0, so the first province is drawn as selected before any call.
     */
    private var currentSelectPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.province_name, item)
        val selected = holder.adapterPosition == currentSelectPosition
        SkinManager.get().setTextViewColor(holder.getView(R.id.province_name), if (selected) R.color.black_333333 else R.color.color_999999)
        holder.getView<TextView>(R.id.province_name).textSize = if (selected) 16F else 14F
        holder.setVisible(R.id.imgIcon, selected)
        SkinManager.get().setViewBackground(holder.getView(R.id.ll_item), if (selected) R.color.white_ffffff else R.color.color_f6f6f6)
    }

    /**
     * Only stores the position; the caller must notify the adapter, or rows already bound keep
     * their old look.
     */
    fun setCurrentSelectPosition(currentSelectPosition: Int) {
        this.currentSelectPosition = currentSelectPosition
    }
}
