/*
 * Binds each TiKuOnLineGroupBean row to item_tiku_section_right in one of two looks. A row with no
 * children and a non-empty app_type is a leaf and shows a check icon that follows isCheck. Any
 * other row shows a count label instead: either how many checked nodes its subtree holds or, when
 * none are checked, how many direct children it has. Colours and backgrounds are set through
 * SkinManager so they follow the active skin.
 */
package com.lorlezo.module_tiku_online

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.wind.me.xskinloader.SkinManager

/**
 * 题库>刷题>列表 格式化数据适配
 */
class TiKuSectionRightAdapter :
    BaseQuickAdapter<TiKuOnLineGroupBean, BaseViewHolder>(R.layout.item_tiku_section_right) {

    override fun convert(holder: BaseViewHolder, item: TiKuOnLineGroupBean) {
        holder.setText(R.id.tv_title_second, item.title)
        val layoutParams =
            holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Only adapter position 0 gets the larger 22dp top margin and every other row gets 8dp;
        // both branches set it because recycled holders keep their old layout params.
        if (holder.layoutPosition == 0) {
            layoutParams.topMargin = SizeUtils.dp2px(22f)
        }else{
            layoutParams.topMargin = SizeUtils.dp2px(8f)
        }

        holder.itemView.layoutParams = layoutParams
        // Leaf case needs both a null or empty list and a non-empty app_type; a childless row with
        // an empty app_type falls to the counting branch.
        if (item.list.isNullOrEmpty()&&!TextUtils.isEmpty(item.app_type)) {
            holder.setGone(R.id.tv_choose_num, true)
            holder.setGone(R.id.iv_choose_right, false)

            // Each branch sets the icon, title colour and background together, so a recycled view
            // never keeps the previous row's selection look.
            if (item.isCheck){
                SkinManager.get()
                    .setViewBackground(holder.getView(R.id.iv_choose_right), R.drawable.selected_icon_1)
                SkinManager.get()
                    .setTextViewColor(holder.getView(R.id.tv_title_second), R.color.blue_3982f7)
                SkinManager.get().setViewBackground(holder.getView(R.id.rl_choose_bg), R.drawable.shape_blue_ract_radius_5_2)
            }else{
                SkinManager.get()
                    .setViewBackground(holder.getView(R.id.iv_choose_right), R.drawable.selected_icon_2)
                SkinManager.get()
                    .setViewBackground(holder.getView(R.id.rl_choose_bg), R.drawable.shape_radius_gray_stroke_5_1)
                SkinManager.get()
                    .setTextViewColor(holder.getView(R.id.tv_title_second), R.color.black_000000)
            }
        } else {
            holder.setGone(R.id.tv_choose_num, false)
            holder.setGone(R.id.iv_choose_right, true)
            // Counts this row itself too, so a checked parent with two checked children gives 3,
            // shown as "已选3  >"; with nothing checked the label shows the child count, e.g. "共4科
            // >".
            val selectNum = getChildrenSelectNum(item)
            if (selectNum>0){
                holder.setText(
                    R.id.tv_choose_num,
                    "已选" + selectNum + "  >"
                )
                SkinManager.get()
                    .setTextViewColor(holder.getView(R.id.tv_title_second), R.color.blue_3982f7)
                SkinManager.get()
                    .setTextViewColor(holder.getView(R.id.tv_choose_num), R.color.blue_3982f7)
                SkinManager.get().setViewBackground(holder.getView(R.id.rl_choose_bg), R.drawable.shape_blue_ract_radius_5_2)
            }else{
                // item.list may be null here when app_type is empty; a null list counts as 0.
                holder.setText(
                    R.id.tv_choose_num,
                    "共" + (item.list?.size ?: 0) + "科" + "  >"
                )
                SkinManager.get().setViewBackground(holder.getView(R.id.rl_choose_bg), R.drawable.shape_radius_gray_stroke_5_1)
                SkinManager.get()
                    .setTextViewColor(holder.getView(R.id.tv_title_second), R.color.black_000000)
                SkinManager.get()
                    .setTextViewColor(holder.getView(R.id.tv_choose_num), R.color.black_666666)
            }
        }
    }

    /**
     * 获取选择的子类数量
     */
    private fun getChildrenSelectNum(item: TiKuOnLineGroupBean):Int{
        // Depth-first recursion: 1 if this node is checked, plus the count from every child's
        // subtree.
        var selectNum = if (item.isCheck) 1 else 0
        if (!item.list.isNullOrEmpty()){
            for (child in item.list){
                selectNum+=getChildrenSelectNum(child)
            }
        }
        return selectNum
    }

}
