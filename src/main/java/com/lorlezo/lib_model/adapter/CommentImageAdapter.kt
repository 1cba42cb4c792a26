/*
 * Shows each comment image in a row whose root view is a RoundedImageView, and opens a preview
 * when it is tapped. GoodsDetailCommentAdapter builds one of these for every comment, and its
 * isFromShop flag decides whether a tap does anything.
 */
package com.lorlezo.lib_model.adapter

import android.app.Activity

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.makeramen.roundedimageview.RoundedImageView

class CommentImageAdapter(private val adapter: GoodsDetailCommentAdapter, private val item: GoodsAppraiseNewDataItemData, layoutId: Int, images: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, images) {
    override fun convert(helper: BaseViewHolder, imgUrl: String?) {
        // The row's root view is cast directly, so the item layout must have a RoundedImageView as
        // its root.
        Glide.with(mContext).load(imgUrl).apply(GlideHelp.fitCenterOptions()).into(helper.itemView as RoundedImageView)
        if (imgUrl != null) {
            // A null URL gets no click handler. The flag is read when the tap happens, so it does
            // not wait for a rebind.
            helper.itemView.clickWithTrigger {
                if (!adapter.isFromShop) {
                    // The preview list is built from this one view and URL, and opens at index 0.
                    GPreviewBuilderUtils.showDotImgView(mContext as Activity, ConvertImgUtils.toImgListNoBig(helper.itemView, imgUrl), 0)
                }
            }
        }
    }

}
