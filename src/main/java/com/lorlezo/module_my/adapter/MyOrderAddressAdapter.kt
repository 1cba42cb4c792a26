/*
 * Shows an order's delivery addresses as a name-and-phone line plus the full address. The modify
 * button's visibility follows a flag set by the caller.
 */
package com.lorlezo.module_my.adapter

import com.lorlezo.lib_model.bean.find.OrderDetailAddress
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R

/**
 * The order's delivery addresses; the modify button shows only while the order still allows it.
 */
class MyOrderAddressAdapter : BaseQuickAdapter<OrderDetailAddress, BaseViewHolder>(R.layout.adapter_my_order_address) {
    private var showChangeButton = false

    fun setShowChangeButton(show: Boolean) {
        showChangeButton = show
        // notifyDataSetChanged rebinds every row, so the new flag also reaches rows already on
        // screen.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: OrderDetailAddress) {
        holder.setText(R.id.tv_address_name, "${item.addr_name}  ${item.addr_mobile}")
        // The parts are joined with no separator; for example, province A, city B, region C and
        // detail D read "ABCD".
        holder.setText(R.id.tv_address_detail, item.addr_province + item.addr_city + item.addr_region + item.addr_detail)
        // Hidden whenever the flag is false, which is its default.
        holder.setGone(R.id.btn_modify_address, !showChangeButton)
    }
}
