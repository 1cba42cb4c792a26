/*
 * Binds one leaderboard entry per row: it loads the avatar through Glide, fills in name, score and
 * rank text, then styles the row by rank and makes the whole row open that user's home page. Each
 * bind runs the full sequence again, so a recycled holder gets its rank styling and click target
 * set anew.
 */
package com.lorlezo.module_find.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.RankItemData
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.module_find.R
import com.wind.me.xskinloader.SkinManager

class AdapterRank
constructor() : BaseQuickAdapter<RankItemData, BaseViewHolder>(R.layout.adapter_rank_item){
    override fun convert(helper: BaseViewHolder, item: RankItemData?) {
        item?.let {
            // Glide ties this load to mContext, the adapter's context, and applies the shared
            // user-icon options before drawing into the avatar view.
            Glide.with(mContext).load(item.head_img).apply(GlideHelp.userIconOptions()).into(helper.getView(R.id.adapter_rank_user_icon) as ImageView)
            // In night mode the avatar is drawn at 0.7 alpha.
            if (NightModeUtil.isNightMode()) {
                (helper.getView<View>(R.id.adapter_rank_user_icon) as CircleImageView).alpha = 0.7f
            }
            helper.setText(R.id.adapter_rank_user_name,it.nickname)
            helper.setText(R.id.adapter_rank_user_mark,it.score)
            (helper.getView<View>(R.id.adapter_rank_user_position) as TextView).text = it.rank
            // rank is matched as text, so only exactly "1", "2" or "3" gets a medal; a value such
            // as "01" or null falls to else. In this BRVAH version setGone(id, true) shows the
            // view and false makes it GONE, so rank "7" shows only grey position text.
            when(it.rank){
                "1"->{
                    helper.setGone(R.id.iv_rank_num,true)
                    // Setting the drawable and colour through SkinManager lets the skin loader
                    // apply them, so the medal and text follow the active skin.
                    SkinManager.get().setImageDrawable(helper.getView(R.id.iv_rank_num),R.drawable.ico_rank_1)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.adapter_rank_user_position),R.color.white_ffffff)
                }
                "2"->{
                    helper.setGone(R.id.iv_rank_num,true)
                    SkinManager.get().setImageDrawable(helper.getView(R.id.iv_rank_num),R.drawable.ico_rank_2)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.adapter_rank_user_position),R.color.white_ffffff)
                }
                "3"->{
                    helper.setGone(R.id.iv_rank_num,true)
                    SkinManager.get().setImageDrawable(helper.getView(R.id.iv_rank_num),R.drawable.ico_rank_3)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.adapter_rank_user_position),R.color.white_ffffff)
                }
                else ->{
                    // The else branch must hide the medal and reset the colour, or a holder
                    // recycled from a top-three row would keep its medal and white text.
                    helper.setGone(R.id.iv_rank_num,false)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.adapter_rank_user_position),R.color.black_666666)
                }
            }
            // The score colour is set on every bind, whatever the rank.
            SkinManager.get().setTextViewColor(helper.getView(R.id.adapter_rank_user_mark),R.color.black_666666)
            // The lambda captures the item bound now, so the click opens the user shown in this
            // row; a null app type or app id is passed as an empty string.
            helper.itemView.clickWithTrigger {
                ARouterUtils.goToUserHomeActivity(item.avatar, UserUtils.getBigUserID(), item.nickname,
                    item.colleges_name, item.postgraduate_name, item.user_id,
                    item.is_official, null, "sheet", TiKuOnLineHelper.getCurrentAppType() ?: "", TiKuOnLineHelper.getCurrentAppId() ?: "")
            }
        }
    }

}
