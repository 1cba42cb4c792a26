/*
 * Binds each custom category bean to a row by writing its title and subtitle into the row's two
 * text views. No click handling is set up in this adapter.
 */
package com.lorlezo.module_my.adapter

import com.lorlezo.lib_model.bean.personal.CustomCategoryBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R

class CustomCategoryAdapter : BaseQuickAdapter<CustomCategoryBean, BaseViewHolder>(R.layout.item_cunstom_category) {

    override fun convert(holder: BaseViewHolder, item: CustomCategoryBean) {
        with(holder) {
            setText(R.id.tv_title, item.category_title)
            setText(R.id.tv_sub_title, item.category_sub_title)
        }
    }
}
