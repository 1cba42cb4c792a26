/*
 * Colours each report reason by whether its data index equals selectPosition; notifyDataChanged
 * stores a new index and redraws all rows, so the old one loses its highlight.
 */
package com.lorlezo.lib_model.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.wind.me.xskinloader.SkinManager

/**
 * Report reasons as tags; notifyDataChanged(position) marks the tapped one as the only selected.
 */
class OnlineReportTagAdapter : BaseQuickAdapter<OnLineReportData, BaseViewHolder>(R.layout.item_online_report_tag) {

    /**
     * -1 means nothing is selected.
     */
    var selectPosition = -1
        private set

    override fun convert(helper: BaseViewHolder, item: OnLineReportData) {
        // Header rows are subtracted so the comparison uses the index into data, e.g. with one
        // header, layout position 3 is index 2.
        val selected = helper.layoutPosition - headerLayoutCount == selectPosition
        val tv = helper.getView<TextView>(R.id.tv_report_tag)
        tv.text = item.tags_name
        SkinManager.get().setTextViewColor(tv, if (selected) R.color.blue_3982f7 else R.color.color_333333)
        SkinManager.get().setViewBackground(tv, if (selected) R.color.color_E6F0FF else R.color.color_f6f6f6)
    }

    fun notifyDataChanged(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }
}
