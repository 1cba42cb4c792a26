/*
 * Shows note images in a list, dims them in night mode, and opens a full-screen preview of the
 * tapped image.
 */
package com.lorlezo.module_course.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.R

/**
 * @Des:点击图片的时候预览大图
 */

class TutorialNotesAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tutorial_notes) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        Glide.with(mContext).load(item).into(helper.getView(R.id.iv_item))
        helper.itemView.clickWithTrigger {
            // The preview list holds just this one image, so index 0 opens it; the cast requires
            // the adapter to be built with an Activity context, or it throws ClassCastException.
            GPreviewBuilderUtils.showDotImgView(
                mContext as Activity,
                ConvertImgUtils.toImgList(helper.getView(R.id.iv_item),item?:""),0)
        }
        // Alpha is set on every bind in both modes, because recycled views would otherwise keep
        // the previous row's value.
        when (NightModeUtil.isNightMode()) {
            true -> helper.getView<ImageView>(R.id.iv_item).alpha = 0.5f
            false -> helper.getView<ImageView>(R.id.iv_item).alpha = 1.0f
        }
    }
}
