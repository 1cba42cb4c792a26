/*
 * Shows a list of image URLs, each loaded as a bitmap with fit-centre options, opening a preview
 * on tap and drawn at half opacity in night mode.
 */
package com.lorlezo.lib_model.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.GlideHelpBig
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.NightModeUtil

class ChuShiImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_chu_shi_img) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // Inside with, this is the row's ImageView, which the click handler passes to the preview.
        with(helper.getView<ImageView>(R.id.shop_detail_adapter_detail_content)) {
            clickWithTrigger {
                ImageShowUtils.showPreviewImg(mContext, this, item, false)
            }

            Glide.with(mContext).asBitmap().load(item).apply(GlideHelpBig.fitCenterOptions()).into(this)

            // Alpha is set in both branches so a recycled view never keeps the other mode's value.
            if (NightModeUtil.isNightMode()) {
                alpha = 0.5f
            } else {
                alpha = 1f
            }
        }

    }
}
