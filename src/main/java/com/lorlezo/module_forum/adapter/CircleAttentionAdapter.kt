/*
 * Binds the row of followed circles: each item shows its icon and title, except that position 0
 * shows a fixed more icon and the last item gets extra end spacing.
 */
package com.lorlezo.module_forum.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.R
import com.wind.me.xskinloader.SkinManager

class CircleAttentionAdapter : BaseQuickAdapter<CircleAttentionBean, BaseViewHolder>(R.layout.item_circle_attention) {
    override fun convert(helper: BaseViewHolder, item: CircleAttentionBean) {
        // Position 0 ignores item.icon and always shows the skinned icn_more drawable.
        if (helper.layoutPosition == 0) {
            SkinManager.get().setImageDrawable(helper.getView(R.id.riv_icon), R.drawable.icn_more)
        } else {
            Glide.with(context)
                    .load(item.icon)
                    .apply(GlideHelp.appLabelOptions())
                    .into(helper.getView<ImageView>(R.id.riv_icon))
        }
        // The cast needs ll_item_attention's parent to be a RelativeLayout; any other parent
        // throws ClassCastException.
        val params = helper.getView<LinearLayout>(R.id.ll_item_attention).layoutParams as RelativeLayout.LayoutParams
        // Both branches set the margin because holders are reused; with 5 items, position 4 gets
        // 30dp and a holder rebound to position 2 goes back to 0.
        if (helper.adapterPosition == data.size - 1) {
            params.marginEnd = SizeUtils.dp2px(30F)
        } else {
            params.marginEnd = SizeUtils.dp2px(0F)
        }
        helper.getView<LinearLayout>(R.id.ll_item_attention).layoutParams = params
        helper.setText(R.id.tv_name, item.title)
    }
}
