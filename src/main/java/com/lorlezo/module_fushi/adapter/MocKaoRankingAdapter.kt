/*
 * Fills one row of the mock-exam ranking from an AllUserRankingBean: the avatar, the nickname, the
 * score and the rank. It then styles the rank badge by position and highlights the current user's
 * row, routing colors and drawables through SkinManager so they follow the active skin.
 */
package com.lorlezo.module_fushi.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.bean.fushi.AllUserRankingBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_fushi.R
import com.wind.me.xskinloader.SkinManager

/**
 * 模考排名
 */
class MocKaoRankingAdapter : BaseQuickAdapter<AllUserRankingBean, BaseViewHolder>(R.layout.adapter_mockao_ranking) {

    override fun convert(holder: BaseViewHolder, item: AllUserRankingBean) {
        Glide.with(context).load(item.head_img).apply(GlideHelp.userIconOptions()).into(holder.getView<ImageView>(R.id.riv_icon))
        holder.setText(R.id.tv_name, item.nickname)
        // This list shows the item's score field, not the total_score used by the written-exam
        // ranking adapter.
        holder.setText(R.id.tv_total_score, item.score)
        holder.setText(R.id.tv_rank, item.rank)

        // The rank is compared as a string, so only exactly "1", "2" or "3" get the medal drawable
        // and white rank text. Any other value, such as "4", "01" or null, takes else: it flips
        // the iv_rank_num flag and uses gray text. Every branch sets the text color because a
        // recycled top-three row would otherwise keep white text on a lower rank.
        when (item.rank) {
            "1" -> {
                holder.setGone(R.id.iv_rank_num, false)
                SkinManager.get().setImageDrawable(holder.getView(R.id.iv_rank_num), R.drawable.ico_rank_1)
                SkinManager.get().setTextViewColor(holder.getView(R.id.tv_rank), R.color.white_ffffff)
            }
            "2" -> {
                holder.setGone(R.id.iv_rank_num, false)
                SkinManager.get().setImageDrawable(holder.getView(R.id.iv_rank_num), R.drawable.ico_rank_2)
                SkinManager.get().setTextViewColor(holder.getView(R.id.tv_rank), R.color.white_ffffff)
            }
            "3" -> {
                holder.setGone(R.id.iv_rank_num, false)
                SkinManager.get().setImageDrawable(holder.getView(R.id.iv_rank_num), R.drawable.ico_rank_3)
                SkinManager.get().setTextViewColor(holder.getView(R.id.tv_rank), R.color.white_ffffff)
            }
            else -> {
                holder.setGone(R.id.iv_rank_num, true)
                SkinManager.get().setTextViewColor(holder.getView(R.id.tv_rank), R.color.black_666666)
            }
        }
        // The score color is reset on each bind so recycled rows always use the skin's gray.
        SkinManager.get().setTextViewColor(holder.getView(R.id.tv_total_score), R.color.black_666666)
        // The branches pass opposite tv_my flags and set or clear the background, so a reused row
        // never keeps another user's highlight.
        if (item.is_person == "1") {
            holder.setGone(R.id.tv_my, false)
            SkinManager.get().setViewBackground(holder.getView(R.id.ll_item), R.drawable.shape_radius_gray_8)
        } else {
            holder.setGone(R.id.tv_my, true)
            holder.getView<LinearLayout>(R.id.ll_item).background = null
        }

    }
}
