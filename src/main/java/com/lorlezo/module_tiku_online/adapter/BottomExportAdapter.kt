/*
 * Holds the export sources and flips each item's check flag in place on tap, so the list's owner
 * reads the choices straight from data.
 */
package com.lorlezo.module_tiku_online.adapter

import com.lorlezo.lib_model.bean.online.ExportInfo
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

/** The data sources of the export sheet; a tap ticks or unticks one. */
class BottomExportAdapter : BaseQuickAdapter<ExportInfo, BaseViewHolder>(R.layout.item_bottom_export) {
    init {
        setOnItemClickListener { _, _, position ->
            data[position].check = !data[position].check
            // Only the tapped row is rebound, and convert redraws its tick from the new check
            // value.
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ExportInfo) {
        holder.setText(R.id.tv_export_name, item.value)
        holder.setImageResource(R.id.iv_export_check, if (item.check) R.drawable.selected_icon_1 else R.drawable.selected_icon_2)
    }
}
