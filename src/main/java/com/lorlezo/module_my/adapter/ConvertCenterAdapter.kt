/*
 * Binds each redeemed code's goods name and ctime into a row. The row's order link calls back to
 * whoever called setGoToOrderClick.
 */
package com.lorlezo.module_my.adapter

import com.lorlezo.lib_model.bean.personal.ConvertItemBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R
import android.view.View

/**
 * The redeem-code history: what each code unlocked and when, with a link to its order.
 */
class ConvertCenterAdapter : BaseQuickAdapter<ConvertItemBean, BaseViewHolder>(R.layout.item_convert_center) {
    /**
     * Defaults to a no-op, so the order link does nothing until setGoToOrderClick is called.
     */
    private var goToOrderClick: (ConvertItemBean) -> Unit = {}

    fun setGoToOrderClick(click: (ConvertItemBean) -> Unit) {
        goToOrderClick = click
    }

    override fun convert(holder: BaseViewHolder, item: ConvertItemBean) {
        holder.setText(R.id.tv_convert_name, item.goods_name)
        holder.setText(R.id.tv_convert_time, item.ctime)
        // The lambda captures the item bound right now, so a recycled view's link always refers to
        // its current row.
        holder.getView<View>(R.id.tv_convert_order).clickWithTrigger { goToOrderClick(item) }
    }
}
