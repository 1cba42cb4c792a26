/*
 * Shows one rounded thumbnail per grouped-course entry, dimming it to half alpha in night mode and
 * setting it back to full otherwise so recycled rows don't stay dim. The image click is handled by
 * an ItemImageClickListener built around the bound item.
 */
package com.lorlezo.module_find.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.AssembleclassData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_find.R

class AssembleClassAdapter
constructor(): BaseQuickAdapter<AssembleclassData, BaseViewHolder>(R.layout.adapter_assemble_course){

    override fun convert(helper: BaseViewHolder, item: AssembleclassData) {
        val imageView = helper.getView<ImageView>(R.id.adapter_assemble_img)
        Glide.with(mContext).load(item.img_thumb).apply(GlideHelp.roundedCornersOptions()).into(imageView)
        if(NightModeUtil.isNightMode()){
            imageView.alpha = 0.5f
        }else{
            imageView.alpha = 1.0f
        }
        helper.getView<ImageView>(R.id.adapter_assemble_img).setOnClickListener(ItemImageClickListener(item))
    }
}
