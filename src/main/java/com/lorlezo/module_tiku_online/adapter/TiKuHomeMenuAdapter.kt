/*
 * Binds home menu grid cells, each showing the item's title and an icon loaded with Glide. The
 * icon comes from the night image URL when night mode is on and from the day URL otherwise, with
 * the same placeholder drawable used while loading and on error. Row animation is switched on with
 * the alpha-in effect.
 */
package com.lorlezo.module_tiku_online.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorlezo.lib_model.bean.linetiku.ItemAdBean
import com.lorlezo.lib_model.extensions.applyClickScale
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

/**
 * tab item
 */
class TiKuHomeMenuAdapter :
    BaseQuickAdapter<ItemAdBean, BaseViewHolder>(R.layout.item_tiku_home_grid) {
    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        animationEnable = true
    }

    override fun convert(helper: BaseViewHolder, item: ItemAdBean) {
        val options: RequestOptions = RequestOptions().error(R.drawable.icon_tiku_home_placeholder_).placeholder(R.drawable.icon_tiku_home_placeholder_)
        // Night mode is checked on each bind, so rows rebound after a theme switch pick the
        // matching URL.
        if(NightModeUtil.isNightMode()){
            Glide.with(context).load(item.and_night_img_url).apply(options).into(helper.getView<ImageView>(R.id.iv_tab_icon))
        }else{
            Glide.with(context).load(item.and_img_url).apply(options).into(helper.getView<ImageView>(R.id.iv_tab_icon))
        }
        helper.setText(R.id.tv_name, item.title)
        helper.getView<View>(R.id.item_layout).applyClickScale()
    }
}
