/*
 * Uses the chad BaseQuickAdapter to bind each AdmissionsGuide's name into the shared school-row
 * layout; this adapter attaches no click handling to the rows.
 */
package com.lorlezo.module_fushi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.fushi.AdmissionsGuide
import com.lorlezo.module_fushi.R

/** The admissions guides by name. */
class AdmissionsGuideAdapter : BaseQuickAdapter<AdmissionsGuide, BaseViewHolder>(R.layout.item_chushi_school) {
    override fun convert(helper: BaseViewHolder, item: AdmissionsGuide) {
        helper.setText(R.id.tv_school_name, item.name)
    }
}
