package com.lorlezo.module_fushi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData
import com.lorlezo.module_fushi.R

/** One retest school a row: its name and, when the list is of a major, that major. */
class SchoolListAdapter : BaseQuickAdapter<ReTestSchoolItemData, BaseViewHolder>(R.layout.item_chushi_school) {
    override fun convert(helper: BaseViewHolder, item: ReTestSchoolItemData) {
        helper.setText(R.id.tv_school_name, listOf(item.school_title, item.profession_name).filter { it.isNotEmpty() }.joinToString("  "))
    }
}
