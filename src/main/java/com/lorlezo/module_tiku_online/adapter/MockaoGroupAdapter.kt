/*
 * Binds a sectioned list of mock-exam groups: header rows show the group title, and content rows
 * show the picture and tag icon of the item held in t. The adapter starts with an empty list and
 * gets its data later.
 */
package com.lorlezo.module_tiku_online.adapter

import android.widget.ImageView
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.load2
import com.lorlezo.lib_model.extensions.load3
import com.lorlezo.library.adapter.base.BaseSectionQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.bean.MockaoGroupBean

class MockaoGroupAdapter: BaseSectionQuickAdapter<MockaoGroupBean, BaseViewHolder>(R.layout.header_mockao_group,R.layout.item_mockao_group, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, item: MockaoGroupBean) {
        // Rows whose t is null are left as the recycled view last showed them. applyNightMode's
        // result is cast back to ImageView before loading, so both ids must be ImageViews in the
        // item layout.
        item.t?.run {
            (holder.getView<ImageView>(R.id.iv_pic).applyNightMode() as ImageView).load3(img_url)
            (holder.getView<ImageView>(R.id.iv_left_icon).applyNightMode() as ImageView).load2(tags_img_url)
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: MockaoGroupBean) {
        helper.setText(R.id.tv_header_name,item.title)
    }
}
