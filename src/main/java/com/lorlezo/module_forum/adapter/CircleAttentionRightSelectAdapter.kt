package com.lorlezo.module_forum.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.R

/** Right pane when a column is chosen for a post: the entries without a follow button; a tap chooses one. */
class CircleAttentionRightSelectAdapter : BaseQuickAdapter<CircleAttentionBean, BaseViewHolder>(R.layout.item_circle_attention_right) {
    override fun convert(holder: BaseViewHolder, item: CircleAttentionBean) {
        Glide.with(context)
            .load(item.icon)
            .apply(GlideHelp.appLabelOptions())
            .into(holder.getView<ImageView>(R.id.riv_icon))
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_num, "${item.follow_num}人加入")
        holder.setGone(R.id.tv_follow, true)
    }
}
