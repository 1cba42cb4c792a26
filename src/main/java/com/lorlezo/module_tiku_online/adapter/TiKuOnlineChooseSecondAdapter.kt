/*
 * Binds the second level of the group tree. A node counts as a selectable leaf when it has no
 * children and a non-empty app_type, and as a branch otherwise. Leaves show a tick icon, white on
 * a blue background when isCheck is set and grey on a plain background when not. Branches hide the
 * tick and show a count: how many nodes in their subtree are checked, or, when none are, how many
 * direct children they have. Selection state is read from the beans' isCheck flags, and background
 * and text colours switch with night mode.
 */
package com.lorlezo.module_tiku_online.adapter

import android.text.TextUtils

import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

class TiKuOnlineChooseSecondAdapter :
    BaseQuickAdapter<TiKuOnLineGroupBean, BaseViewHolder>(R.layout.item_tiku_online_choose_second) {

    override fun convert(holder: BaseViewHolder, item: TiKuOnLineGroupBean) {
        holder.setText(R.id.tv_title_second, item.title)

        if (item.list.isNullOrEmpty() && !TextUtils.isEmpty(item.app_type)) {
            // setGone with true hides the view, so leaves hide the count and show the tick.
            holder.setGone(R.id.tv_choose_num, true)
            holder.setGone(R.id.iv_choose_right, false)

            if (item.isCheck) {
                holder.setBackgroundResource(R.id.iv_choose_right, R.drawable.white_right_icon)
                SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title_second), R.color.white_ffffff)
                // Checked leaves use a darker blue at night and a brighter blue by day.
                if (NightModeUtil.isNightMode()) {
                    holder.setBackgroundResource(R.id.rl_choose_bg, R.color.blue_4975CA)
                } else {
                    holder.setBackgroundResource(R.id.rl_choose_bg, R.color.color_3982f7)
                }
            } else {
                SkinManager.get().setViewBackground(holder.getView(R.id.iv_choose_right), R.drawable.gray_right_icon)
                if (NightModeUtil.isNightMode()) {
                    holder.setBackgroundResource(R.id.rl_choose_bg, R.color.color_1a1a1a)
                    SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title_second), R.color.color_999999)
                } else {
                    holder.setBackgroundResource(R.id.rl_choose_bg, R.color.white_ffffff)
                    SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title_second), R.color.gray_333333)
                }
            }
        } else {

            holder.setGone(R.id.tv_choose_num, false)
            holder.setGone(R.id.iv_choose_right, true)
            // This counts the node and all of its descendants, while the fallback text counts only
            // direct children. For example, a branch with two children holding four leaves each
            // shows "已选3 >" when three leaves are checked, and "共2个科目 >" when none are.
            val selectNum = getChildrenSelectNum(item)
            if (selectNum > 0) {
                holder.setText(R.id.tv_choose_num, "已选$selectNum >")
                SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title_second), R.color.white_ffffff)
                SkinManager.get().setTextViewColor(holder.getView(R.id.tv_choose_num), R.color.white_ffffff)
                if (NightModeUtil.isNightMode()) {
                    holder.setBackgroundResource(R.id.rl_choose_bg, R.color.blue_4975CA)
                } else {
                    holder.setBackgroundResource(R.id.rl_choose_bg, R.color.color_3982f7)
                }
            } else {
                // Reached when nothing is selected; a node with no children and an empty app_type
                // also lands here, and a null list is counted as zero.
                holder.setText(R.id.tv_choose_num, "共" + (item.list?.size ?: 0) + "个科目 >")
                // Unselected branches get the same night and day colours as unchecked leaves,
                // applied to both text views.
                if (NightModeUtil.isNightMode()) {
                    holder.setBackgroundResource(R.id.rl_choose_bg, R.color.color_1a1a1a)
                    SkinManager.get().setTextViewColor(holder.getView(R.id.tv_choose_num), R.color.color_999999)
                    SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title_second), R.color.color_999999)
                } else {
                    holder.setBackgroundResource(R.id.rl_choose_bg, R.color.white_ffffff)
                    SkinManager.get().setTextViewColor(holder.getView(R.id.tv_choose_num), R.color.gray_333333)
                    SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title_second), R.color.gray_333333)
                }

            }
        }
    }

    /**
     * 获取自身及所有子项的已选个数
     */
    private fun getChildrenSelectNum(item: TiKuOnLineGroupBean): Int {
        // Uses the same recursive count as the group adapter: one per checked node at any depth,
        // with null or empty child lists adding nothing.
        var num = 0
        if (item.isCheck) {
            num += 1
        }
        item.list?.let {
            if (it.isNotEmpty()) {
                for (i in 0 until it.size) {
                    val it = it[i]
                    num += getChildrenSelectNum(it)
                }
            }
        }
        return num
    }
}
