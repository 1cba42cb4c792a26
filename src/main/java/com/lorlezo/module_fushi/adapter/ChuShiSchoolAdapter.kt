package com.lorlezo.module_fushi.adapter

import com.lorlezo.lib_model.bean.fushi.ChuShiMaterialItemBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_fushi.R

/**
 * The schools to choose from on the first-exam material page, one name a row.
 */
class ChuShiSchoolAdapter : BaseQuickAdapter<ChuShiMaterialItemBean, BaseViewHolder>(R.layout.item_chushi_school) {
    override fun convert(holder: BaseViewHolder, item: ChuShiMaterialItemBean) {
        holder.setText(R.id.tv_school_name, item.name)
    }
}
