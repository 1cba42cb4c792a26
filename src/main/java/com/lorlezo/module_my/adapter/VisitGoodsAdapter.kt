/*
 * Binds visited goods to rows. Each row has a cover sized from the screen width, a name optionally
 * prefixed by a recommendation icon, a discount price and a struck-through original price. The
 * name view is tagged with its item so the asynchronous icon load can tell whether the row has
 * since been rebound to other goods.
 */
package com.lorlezo.module_my.adapter

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorlezo.lib_model.bean.find.GoodsItemData
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R
import com.makeramen.roundedimageview.RoundedImageView

class VisitGoodsAdapter : BaseQuickAdapter<GoodsItemData, BaseViewHolder>(R.layout.adapter_visit_goods) {
    override fun convert(holder: BaseViewHolder, item: GoodsItemData) {
        val img = holder.getView<RoundedImageView>(R.id.adapter_goods_img)
        var layoutParams = img.layoutParams as LinearLayout.LayoutParams
        // The height is 11/32 of the screen width minus 42dp, using integer maths. For example,
        // 1080 px wide at density 3 gives (1080 - 126) * 11 / 32 = 327 px.
        layoutParams.height =
                (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(42f)) * 11 / 32
        img.layoutParams = layoutParams
        Glide.with(context)
                .load(item.thumb_url)
                .apply(GlideHelp.roundedCornersOptions())
                .into(img)
        // Alpha is set in both branches so a reused row does not keep the night-mode dimming.
        if (NightModeUtil.isNightMode()) {
            img.alpha = 0.5f
        } else {
            img.alpha = 1f
        }
        val nameView = holder.getView<TextView>(R.id.adapter_goods_name)
        // The tag is checked in onResourceReady to drop icons that arrive after the row was
        // rebound.
        nameView.setTag(R.id.adapter_goods_name, item)
        if (item.recommend_img_url.checkNotEmpty()) {
            // The plain name is shown at once, so the row is not blank or stale while the icon
            // loads.
            nameView.text = item.goods_name
            // 推荐图标加载完成后放在商品名前面
            val simpleTarget = object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The identity check returns early when the view now belongs to another item.
                    if (nameView.getTag(R.id.adapter_goods_name) !== item) return
                    val height = SizeUtils.dp2px(18f)
                    // The icon is scaled to 18dp high while keeping its aspect ratio. For example,
                    // a 60x30 icon at density 3 becomes 108x54 px.
                    resource.setBounds(0, 0, resource.intrinsicWidth * height / resource.intrinsicHeight, height)
                    // The text gets two leading spaces. The span below replaces the first one with
                    // the icon, and the second leaves a gap before the name.
                    val build = SpanUtils()
                            .append("  ")
                            .append(item.goods_name)
                            .create()
                    val spannable = build as SpannableStringBuilder
                    spannable.setSpan(CenterImageSpan(resource, 1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.getView<TextView>(R.id.adapter_goods_name).text = spannable

                }
            }
            Glide.with(context).load(item.recommend_img_url).into(simpleTarget)
        } else {
            holder.getView<TextView>(R.id.adapter_goods_name).text = item.goods_name
        }
        holder.getView<TextView>(R.id.shop_detail_discount_price).text = FormatUtils.formatPrice(item.price_discount_range)
        holder.getView<TextView>(R.id.shop_detail_price).text = FormatUtils.formatPrice(item.price_range)
        // Setting this flag strikes through the original price.
        holder.getView<TextView>(R.id.shop_detail_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
