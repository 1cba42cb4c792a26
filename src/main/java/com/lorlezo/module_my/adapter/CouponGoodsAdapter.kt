/*
 * Binds each coupon goods row by loading only its thumbnail into the row image through Glide with
 * the shared label options.
 */
package com.lorlezo.module_my.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.CouponGoods
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_my.R

class CouponGoodsAdapter : BaseQuickAdapter<CouponGoods, BaseViewHolder>(R.layout.item_coupon_goods) {

    override fun convert(helper: BaseViewHolder, item: CouponGoods?) {
        // A null item passes a null model to Glide instead of skipping the load.
        Glide.with(mContext)
                .load(item?.thumb)
                .apply(GlideHelp.appLabelOptions())
                .into(helper.getView<ImageView>(R.id.item_riv))
    }
}
