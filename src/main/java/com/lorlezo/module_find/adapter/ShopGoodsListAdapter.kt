/*
 * Renders a shop goods list split into category sections: header entries bind through
 * convertHeader with the header layout, and goods entries bind through convert with the item
 * layout. A goods entry carries its data in itemGoods, which fills the image, name, sales text,
 * price and a row of label images. Images are dimmed to half alpha in night mode and reset to full
 * otherwise, because holders are reused.
 */
package com.lorlezo.module_find.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.lorlezo.lib_model.bean.find.ItemShopGoodsBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.library.adapter.base.BaseSectionQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_find.R

class ShopGoodsListAdapter :
    BaseSectionQuickAdapter<ItemShopGoodsBean, BaseViewHolder>(R.layout.adapter_shop_list_header,
        R.layout.adapter_shop) {

    override fun convertHeader(helper: BaseViewHolder, item: ItemShopGoodsBean) {
        // Only the header at layout position 0 passes true to setGone for the divider; every later
        // header passes false, so the first section is treated apart from the rest.
        if (helper.layoutPosition == 0) {
            helper.setGone(R.id.tv_line, true)
        } else {
            helper.setGone(R.id.tv_line, false)
        }
        helper.setText(R.id.tv_header, item.cate_name)
    }

    override fun convert(holder: BaseViewHolder, goodsBean: ItemShopGoodsBean) {
        val itemGoods = goodsBean.itemGoods
        val goodIconImg = holder.getView<ImageView>(R.id.adapter_goods_img)
        Glide.with(context).load(itemGoods?.thumb_url).apply(GlideHelp.roundedCornersOptions())
            .into(goodIconImg)
        if (NightModeUtil.isNightMode()) {
            goodIconImg.alpha = 0.5f
        } else {
            goodIconImg.alpha = 1.0f
        }
        holder.setText(R.id.adapter_goods_name, itemGoods?.goods_name)
        holder.setText(R.id.adapter_sale_info, itemGoods?.sale)
        // is_groupon must be exactly "1" for group-buy pricing, and the smart cast makes itemGoods
        // non-null in this branch. A null price falls back to "¥0" before FormatUtils.formatPrice.
        if (itemGoods?.is_groupon == "1") {
            holder.setGone(R.id.rb_group, false)
            holder.setText(
                R.id.adapter_goods_price,
                FormatUtils.formatPrice(itemGoods.groupon_price ?: "¥0")
            )
        } else {
            // Otherwise the discount range is shown, and rb_group gets the opposite flag from the
            // group-buy branch.
            holder.setGone(R.id.rb_group, true)
            holder.setText(
                R.id.adapter_goods_price,
                FormatUtils.formatPrice(itemGoods?.price_discount_range ?: "¥0")
            )
        }
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 16)
            .setMargins(10, 5, 10, 5)
        if (itemGoods != null) {
            val labelInflater = LayoutInflater.from(context)
            // The label row is emptied first because a recycled holder still holds the labels of
            // its previous goods; without this, labels would pile up.
            holder.getView<LinearLayout>(R.id.adapter_lable).removeAllViews()
            // One label view is inflated for each URL in label_img_url, so three URLs give three
            // images; an empty list leaves the row empty.
            for (index in 0 until itemGoods.label_img_url.size) {
                // Inflating with a null parent gives the view no layout params, so addView then
                // gives it the LinearLayout's default params.
                val viewItem = labelInflater.inflate(R.layout.view_shop_lable_item,
                    null)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                holder.getView<LinearLayout>(R.id.adapter_lable).addView(viewItem)
                val itemImage = viewItem.findViewById(R.id.item_lable) as ImageView
                // Each label fades in over 500 ms with cross-fade enabled, using the fit-center
                // options that have no placeholder.
                Glide.with(context).load(itemGoods.label_img_url[index])
                    .apply(GlideHelp.fitCenterOptionsWithoutPlace())
                    .transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder(500)
                        .setCrossFadeEnabled(true).build())).into(itemImage)
                if (NightModeUtil.isNightMode()) {
                    itemImage.alpha = 0.5f
                } else {
                    itemImage.alpha = 1.0f
                }
            }
        }
    }
}
