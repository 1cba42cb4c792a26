/*
 * Lists circles with icon, title, member count and a follow button, reporting button taps to the
 * callback registered through setAttentionClickLis.
 */
package com.lorlezo.module_forum.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.R
import com.wind.me.xskinloader.SkinManager

class CircleAttentionRightAdapter:BaseQuickAdapter<CircleAttentionBean,BaseViewHolder>(R.layout.item_circle_attention_right) {
    /**
     * While null, taps on the follow button are ignored.
     */
    var listener:((follow:CircleAttentionBean)->Unit)? = null
    fun setAttentionClickLis(lis:((follow:CircleAttentionBean)->Unit)?){
        listener = lis
    }
    override fun convert(holder: BaseViewHolder, item: CircleAttentionBean) {
        Glide.with(context)
                .load(item.icon)
                .apply(GlideHelp.appLabelOptions())
                .into(holder.getView<ImageView>(R.id.riv_icon))
        holder.setText(R.id.tv_title,item.title)
        // Shows follow_num followed by "人加入", for example "12人加入".
        holder.setText(R.id.tv_num,"${item.follow_num}人加入")
        // Only the exact string "1" counts as followed; any other value, null included, shows the
        // "+关注" state.
        if (item.is_follow == "1") {
            holder.setText(R.id.tv_follow, "已关注")
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_follow),R.color.gray_999999)
            SkinManager.get().setViewBackground(holder.getView(R.id.tv_follow),R.drawable.shape_gray_ract_radius_12)
        } else {
            holder.setText(R.id.tv_follow, "+关注")
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_follow),R.color.white_ffffff)
            SkinManager.get().setViewBackground(holder.getView(R.id.tv_follow),R.drawable.shape_blue_ract_radius_12)
        }
        // The adapter does not change is_follow itself; the button's look only updates once the
        // caller changes the item and notifies the adapter.
        holder.getView<TextView>(R.id.tv_follow).setOnClickListener {
            // Passes the item bound when the listener was set, and rebinding replaces the listener
            // so the tap always reports the row's current item.
            listener?.invoke(item)
        }
    }
}
