/*
 * Shows each text row behind a marker picked by the row's adapter position from a fixed ten-entry
 * map. Positions 0 through 9 have entries.
 */
package com.lorlezo.lib_model.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R

class CourseBuySpecialServiceAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_course_buy_special_service){
    val arr:HashMap<Int,String> = hashMapOf(
        0 to "\u2460",
        1 to "\u2461",
        2 to "\u2462",
        3 to "\u2463",
        4 to "\u2464",
        5 to "\u2465",
        6 to "\u2466",
        7 to "\u2467",
        8 to "\u2468",
        9 to "\u2469")

    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item leaves the row's views as they were.
        item?.let {
            val s = arr[helper.adapterPosition]
            helper.getView<TextView>(R.id.tv_title).text = "${s}  $it"
        }
    }
}
