/*
 * Binds each RetestMajorData row of item_chushi_baokao_all by loading only the item's logo into
 * adapter_major_icon through Glide, using the shared app-label options.
 */
package com.lorlezo.module_fushi.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.fushi.RetestMajorData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_fushi.R

/**
 * 初试报考的全部专业
 */
class ChuShiBaoKaoAdapter : BaseQuickAdapter<RetestMajorData, BaseViewHolder>(R.layout.item_chushi_baokao_all) {

    override fun convert(helper: BaseViewHolder, item: RetestMajorData?) {
        // item is nullable here, so a null row produces a null load model; no text is set on the
        // row.
        Glide.with(mContext).load(item?.logo).apply(GlideHelp.appLabelOptions()).into(helper.getView<ImageView>(R.id.adapter_major_icon))
    }
}
