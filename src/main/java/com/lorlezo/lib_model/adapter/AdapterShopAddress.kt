package com.lorlezo.lib_model.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.AddressData

/**
 * The delivery addresses of an order being confirmed, each with how many pieces go there (buy_num).
 * Tapping an address asks to replace it; the minus/add buttons ask the page to change its count.
 */
class AdapterShopAddress : BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.adapter_shop_address) {
    private var addressClick: ((Int) -> Unit)? = null
    private var changeBuyNumListener: (() -> Unit)? = null
    private var minusNumListener: ((Int, Int) -> Unit)? = null
    private var addNumListener: ((Int, Int) -> Unit)? = null

    fun setAddressClick(listener: (Int) -> Unit) { addressClick = listener }
    fun setchangeBuyNumListener(listener: () -> Unit) { changeBuyNumListener = listener }
    fun setminusNumListener(listener: (Int, Int) -> Unit) { minusNumListener = listener }
    fun setAddNumListener(listener: (Int, Int) -> Unit) { addNumListener = listener }

    override fun convert(helper: BaseViewHolder, item: AddressData) {
        val position = helper.adapterPosition - headerLayoutCount
        helper.setText(R.id.tv_shop_address_name, "${item.addr_name}  ${item.addr_mobile}")
        helper.setText(R.id.tv_shop_address_detail, item.addr_province + item.addr_city + item.addr_region + item.addr_detail)
        helper.setText(R.id.tv_shop_address_num, item.buy_num.toString())
        helper.getView<android.view.View>(R.id.ll_shop_address).setOnClickListener { addressClick?.invoke(position) }
        helper.getView<android.view.View>(R.id.iv_shop_address_minus).setOnClickListener { minusNumListener?.invoke(position, item.buy_num) }
        helper.getView<android.view.View>(R.id.iv_shop_address_add).setOnClickListener { addNumListener?.invoke(position, item.buy_num) }
    }

    fun getAddressIds(): List<String> = data.map { it.addr_id }

    fun getTotalNum(): Int = data.sumOf { it.buy_num }

    fun minusNumByPosition(position: Int) { data[position].buy_num -= 1; notifyItemChanged(position + headerLayoutCount) }

    fun addNumByPosition(position: Int) { data[position].buy_num += 1; notifyItemChanged(position + headerLayoutCount) }

    fun minusNumFirstPosition() = minusNumByPosition(0)

    fun addNumFirstPosition() = addNumByPosition(0)

    /** Keeps the first count addresses; the page then syncs the remaining count. */
    fun removeOtherData(count: Int) {
        while (data.size > count) data.removeAt(data.size - 1)
        notifyDataSetChanged()
        changeBuyNumListener?.invoke()
    }

    /** One piece to one address: only the first address stays, with a count of 1. */
    fun changeFirstToOne() {
        while (data.size > 1) data.removeAt(data.size - 1)
        if (data.isNotEmpty()) data[0].buy_num = 1
        notifyDataSetChanged()
    }

    /** The chosen address takes the place of the one at position and keeps its count. */
    fun changeAddress(position: Int, address: AddressData) {
        address.buy_num = data[position].buy_num
        setData(position, address)
    }
}
