/*
 * Shows string options as tags and highlights them by text rather than by index: an item is styled
 * as selected when it equals `selectName`. notifyChanged swaps the name and rebinds all rows.
 */
package com.lorlezo.module_tiku_online.adapter

import android.text.TextUtils
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

class TiKuVodAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pop_select_question) {
    /**
     * The first selection is the item whose text is exactly "全部"; if no item matches, no row is
     * highlighted.
     */
    private var selectName = "全部"

    override fun convert(helper: BaseViewHolder, item: String) {
        // The text is set before the empty check, so an empty item still clears the title but
        // keeps its old styling.
        helper.setText(R.id.tv_title, item)
        if (!TextUtils.isEmpty(item)) {
            if (selectName == item) {
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_title), R.drawable.lable_selected_bg)
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.white_ffffff)
                helper.setGone(R.id.selected_icon, false)
            } else {
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_title), R.drawable.item_experience_tab_bg)
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_999999)
                helper.setGone(R.id.selected_icon, true)
            }
        }
    }

    /**
     * Items are matched by equality, so every row whose text equals `name` is highlighted.
     */
    fun notifyChanged(name: String) {
        this.selectName = name
        notifyDataSetChanged()
    }
}
