/*
 * Treats each string item as an image URL, which Glide loads as a bitmap with fit-center options
 * into the row's single ImageView.
 */
package com.lorlezo.lib_model.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.help.GlideHelpBig
import com.lorlezo.lib_model.util.NightModeUtil

class ShopDetailContentAdapter: BaseQuickAdapter<String, BaseViewHolder>
    (R.layout.adapter_shop_detail_content) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        val imageView = helper.getView<ImageView>(R.id.shop_detail_adapter_detail_content)

        Glide.with(mContext).asBitmap().load(item).apply(GlideHelpBig.fitCenterOptions()).into(imageView)

        // Alpha is set in both branches so a reused view does not keep night mode's dimmed 0.5.
        if (NightModeUtil.isNightMode()){
            imageView.alpha =0.5f
        }else{
            imageView.alpha =1.0f
        }

    }
}
