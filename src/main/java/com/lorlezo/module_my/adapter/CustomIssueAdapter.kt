package com.lorlezo.module_my.adapter

import com.lorlezo.lib_model.bean.personal.CustomIssueBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R

/**
 * One help-centre question per row; the click handlers open its details_url.
 */
class CustomIssueAdapter : BaseQuickAdapter<CustomIssueBean, BaseViewHolder>(R.layout.item_custom_issue) {

    override fun convert(holder: BaseViewHolder, item: CustomIssueBean) {
        holder.setText(R.id.tv_issue_title, item.problem_title)
    }
}
