/*
 * Shows a list of string labels as selectable tags and styles the row whose adapter position
 * equals the stored `position` with the skin manager's selected background and white text. A
 * caller moves the selection through notifyChanged, which stores the new index and rebinds every
 * row. When the stored index is 1, the second row shows the home page's selected year in place of
 * its own text if that value passes a dash check.
 */
package com.lorlezo.module_tiku_online.adapter

import android.content.Context
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

/**
 * 备考计划adapter
 */
class TiKuPreparationAdapter(private val context: Context,
                             private var position: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pop_select_question) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // Null or empty items are skipped, so a recycled view keeps the text and styling from its
        // earlier binding.
        if (!TextUtils.isEmpty(item)) {
            //当行数为第二行时 显示首页选中年份
            if (position == 1 && helper.layoutPosition == 1) {
                val title = TiKuOnLineHelper.getHomeSelectYear()
                // The stored year is used only if it is non-empty, contains a dash and does not
                // start with one: "a-b" replaces the item, while "-b" or "ab" falls back to the
                // item text.
                if (!title.isNullOrEmpty() && title.contains("-") && title?.startsWith("-") != true) {
                    helper.setText(R.id.tv_title, title)
                } else {
                    helper.setText(R.id.tv_title, item)
                }
            } else {
                helper.setText(R.id.tv_title, item)
            }
            // The year check above uses layoutPosition, but the highlight compares against
            // adapterPosition.
            if (position == helper.adapterPosition) {
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_title), R.drawable.lable_selected_bg)
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.white_ffffff)
                helper.setGone(R.id.selected_icon, true)
            } else {
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_title), R.drawable.item_experience_tab_bg)
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_999999)
                helper.setGone(R.id.selected_icon, false)
            }
        }
    }

    /**
     * Every row is rebound, because the previously selected row must also lose its highlight.
     */
    fun notifyChanged(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }
}
