/*
 * Binds one group member per row: nickname, Glide avatar, an owner badge and the join time,
 * labelled as starting or joining the group.
 */
package com.lorlezo.module_find.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.GroupInfoOfMember
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_find.R

class MemberListAdapter(layoutId: Int) : BaseQuickAdapter<GroupInfoOfMember, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: GroupInfoOfMember) {
        helper.setText(R.id.tv_user_name, item.nickname)
        Glide.with(helper.itemView)
            .load(item.avatar)
            .apply(GlideHelp.appLabelOptions())
            .into(helper.getView<ImageView>(R.id.riv_user_icon))
        // The badge shows only when is_chief is "1" and is gone otherwise.
        helper.setGone(R.id.rb_group_owner, item.is_chief == "1")
        helper.setText(R.id.tv_join_time,item.succ_time + " " + if(item.is_chief == "1") "开团" else "参团")
    }

}
