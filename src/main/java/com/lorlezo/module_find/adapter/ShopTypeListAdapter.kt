package com.lorlezo.module_find.adapter

import com.lorlezo.lib_model.bean.find.ShopTypeBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_find.R

/**
 * The shop's product lines, one name a row, for the "all types" page.
 */
class ShopTypeListAdapter : BaseQuickAdapter<ShopTypeBean, BaseViewHolder>(R.layout.adapter_shop_type_list) {
    override fun convert(holder: BaseViewHolder, item: ShopTypeBean) {
        holder.setText(R.id.tv_type_name, item.app_name)
    }
}
