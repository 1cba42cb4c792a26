package com.lorlezo.lib_model.help

import android.graphics.Color
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import kotlin.jvm.internal.Ref

/**
 * The years of the year-range picker; the years inside the chosen range (shared with the dialog)
 * are shown selected.
 */
class YearSelectAdapter(layoutResId: Int, private val selectMinYear: Ref.IntRef, private val selectMaxYear: Ref.IntRef) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val year = item.replace("↑", "").toIntOrNull()
        val selected = year != null && year in selectMinYear.element..selectMaxYear.element
        holder.getView<TextView>(R.id.tv_year).apply {
            text = item
            setTextColor(if (selected) Color.WHITE else Color.parseColor("#333333"))
            setBackgroundColor(if (selected) Color.parseColor("#3982F7") else Color.parseColor("#F5F5F5"))
        }
    }
}
