package com.lorlezo.module_my.adapter

import com.lorlezo.lib_model.bean.find.PriceListData
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R

/**
 * The order's price breakdown: each block's lines, headed by its amount once showPriceTitleNeed
 * has been called (orders still to be paid or grouped).
 */
class MyOrderDetailFlowAdapter : BaseQuickAdapter<PriceListData, BaseViewHolder>(R.layout.adapter_order_flow) {
    private var showTitle = false

    fun showPriceTitleNeed() {
        showTitle = true
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PriceListData) {
        holder.setText(R.id.tv_flow_title, item.title)
        holder.setGone(R.id.tv_flow_title, !showTitle)
        holder.setText(R.id.tv_flow_lines, item.list.joinToString("\n"))
    }
}
