/*
 * Binds each school of the current province to a row showing its school_title.
 */
package com.lorlezo.module_tiku_online.adapter

import com.lorlezo.lib_model.bean.linetiku.OnLineSchoolData
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

/** Schools of the selected province. */
class SchoolListChildAdapter : BaseQuickAdapter<OnLineSchoolData, BaseViewHolder>(R.layout.adapter_select_school_child) {
    override fun convert(holder: BaseViewHolder, item: OnLineSchoolData) {
        holder.setText(R.id.tv_school_name, item.school_title)
    }
}
