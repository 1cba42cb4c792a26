/*
 * Binds a recommended goods entry into a card with a rounded thumbnail, name, price, sales text
 * and at most one label image, and dims the images to half opacity in night mode. A row click
 * listener built from the item is attached on every bind.
 */
package com.lorlezo.lib_model.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.Recommend
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.NightModeUtil

class ShopDetailRecommentGoodsAdapter : BaseQuickAdapter<Recommend,
        BaseViewHolder>(R.layout.adapter_shop_detail_recomment_goods) {
    override fun convert(help: BaseViewHolder, item: Recommend?) {
        if (null != item) {
            val imageView = help.getView<ImageView>(R.id.shop_detail_recomment_goodsImg)
            Glide.with(mContext).load(item.thumb_url).apply(GlideHelp.roundedCornersOptions()).into(imageView)
            // Alpha is set in both branches so recycled views return to full opacity outside night
            // mode.
            if(NightModeUtil.isNightMode()){
                imageView.alpha = 0.5f
            }else{
                imageView.alpha = 1.0f
            }
            help.setText(R.id.shop_detail_recomment_goodsName, item.goods_name)

            // Shrinks the first character of the price to 60% size when the text has at least two
            // characters; for example, in "¥99" the "¥" renders smaller. Shorter text is set
            // without styling.
            val orgprice = SpannableString(item.price_discount_range.toString())
            if (orgprice.isNotEmpty() && orgprice.length >= 2){
                orgprice.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                help.setText(R.id.shop_detail_recomment_price, orgprice)
            }else{
                help.setText(R.id.shop_detail_recomment_price, item.price_discount_range)
            }

            help.setText(R.id.shop_detail_recomment_sale, item.sale)
            val inflater = LayoutInflater.from(mContext)
            val labelLayout = help.getView<LinearLayout>(R.id.shop_detail_recomment_lable)
            // Cleared first because recycled holders keep the label views added by earlier binds.
            labelLayout.removeAllViews()
            // Only the first label URL is shown; its view is inflated without a parent and added
            // with weight 1.
            if (!item.label_img_url.isEmpty()){
                val labelView = inflater.inflate(R.layout.view_shop_lable_item,null)
                val lableImg = labelView.findViewById<ImageView>(R.id.item_lable)

                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                params.weight=1.0f
                Glide.with(mContext).load(item.label_img_url[0]).apply(GlideHelp.fitCenterOptions()).into(lableImg)
                if (NightModeUtil.isNightMode()){
                    lableImg.alpha = 0.5f
                }else{
                    lableImg.alpha = 1.0f
                }
                labelLayout.addView(labelView,params)
            }
        }
        // Runs even when item is null, so the listener is then built with a null item.
        val layout = help.getView<LinearLayout>(R.id.adapter_find_recomment_item_layout)
        layout.setOnClickListener(ShopDetailRecommentGoodsAdapterConvert2(item))
    }
}
