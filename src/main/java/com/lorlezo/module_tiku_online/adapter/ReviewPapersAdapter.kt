/*
 * Binds each handed-in paper to a row showing its sheet_title.
 */
package com.lorlezo.module_tiku_online.adapter

import com.lorlezo.lib_model.bean.linetiku.MachineReviewBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

/** A handed-in man-machine paper: its title. */
class ReviewPapersAdapter : BaseQuickAdapter<MachineReviewBean, BaseViewHolder>(R.layout.item_review_papers) {
    override fun convert(holder: BaseViewHolder, item: MachineReviewBean) {
        holder.setText(R.id.tv_paper_title, item.sheet_title)
    }
}
