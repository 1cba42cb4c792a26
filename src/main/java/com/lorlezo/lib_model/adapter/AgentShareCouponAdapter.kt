/*
 * Draws each coupon's title with its full and less amounts, and a tick on the row at
 * checkPosition; changeCheckPosition moves the tick and redraws every row.
 */
package com.lorlezo.lib_model.adapter

import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder

/** The coupons an agent can attach to a shared goods link; at most one is checked (-1: none). */
class AgentShareCouponAdapter : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.item_agent_share_coupon) {
    var checkPosition = -1
        private set

    fun changeCheckPosition(position: Int) {
        checkPosition = position
        notifyDataSetChanged()
    }

    /**
     * Gives null when nothing is checked (-1) or the index no longer falls inside data, e.g. after
     * the list shrank.
     */
    fun getCheckedCouponId(): String? = if (checkPosition in data.indices) data[checkPosition].id else null

    override fun convert(holder: BaseViewHolder, item: CouponItemBean) {
        holder.setText(R.id.tv_coupon_title, "${item.title ?: ""}  满${item.full ?: "0"}减${item.less ?: "0"}")
        // Compares the raw layout position, with no header offset.
        holder.setBackgroundResource(R.id.tv_coupon_check, if (holder.layoutPosition == checkPosition) R.drawable.icon_select_yes else R.drawable.icon_select_no)
    }
}
