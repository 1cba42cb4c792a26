/*
 * Binds forum message items to rows. The avatar URL is loaded by Glide with the user-icon options
 * into the round avatar view. The time, nickname and title go into text views.
 */
package com.lorlezo.lib_model.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder

class ForumMessageAdapter : BaseQuickAdapter<HomeMessageItemBean,BaseViewHolder>(R.layout.item_forum_message){
    override fun convert(helper: BaseViewHolder, item: HomeMessageItemBean) {
        Glide.with(context).load(item.avatar).apply(GlideHelp.userIconOptions()).into(helper.getView<ImageView>(R.id.civ_avatar))
        // Alpha is set in both branches on every bind. A recycled row therefore always matches the
        // current night-mode state: 0.5 at night, 1.0 otherwise.
        helper.getView<CircleImageView>(R.id.civ_avatar).alpha = if(NightModeUtil.isNightMode()){
            0.5f
        }else{
            1.0f
        }

        helper.setText(R.id.tv_time,item.ctime)
        helper.setText(R.id.tv_name,item.nickname)
        helper.setText(R.id.tv_content,item.title)
    }
}
