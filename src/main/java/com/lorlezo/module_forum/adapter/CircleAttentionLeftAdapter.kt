/*
 * Lists circle categories and highlights a single selected row; the owner picks the row through
 * setCurrentSelectPosition, which rebinds every row.
 */
package com.lorlezo.module_forum.adapter

import android.widget.TextView

import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.R
import com.wind.me.xskinloader.SkinManager

class CircleAttentionLeftAdapter : BaseQuickAdapter<CircleAttentionBean, BaseViewHolder>(R.layout.adapter_school_parent) {
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private var currentSelectPosition = 0

    override fun convert(holder: BaseViewHolder, item: CircleAttentionBean) {
        holder.setText(R.id.province_name, item.title)
        // The selected row gets dark 16sp text, a visible imgIcon and a white background.
        if (holder.adapterPosition == currentSelectPosition) {
            SkinManager.get().setTextViewColor(holder.getView(R.id.province_name), R.color.black_333333)
            (holder.getView<TextView>(R.id.province_name)).textSize = 16F
            holder.setVisible(R.id.imgIcon, true)
            SkinManager.get().setViewBackground(holder.getView(R.id.ll_item),R.color.white_ffffff)
        } else {
            SkinManager.get().setTextViewColor(holder.getView(R.id.province_name), R.color.color_999999)
            (holder.getView<TextView>(R.id.province_name)).textSize = 14F
            holder.setVisible(R.id.imgIcon, false)
            SkinManager.get().setViewBackground(holder.getView(R.id.ll_item),R.color.color_f6f6f6)
        }
    }
    /**
     * No bounds check: a value outside the data range leaves every row unhighlighted.
     */
    fun setCurrentSelectPosition(currentSelectPosition: Int) {
        this.currentSelectPosition = currentSelectPosition
        // A full refresh is needed so the previously selected row is rebound and loses its
        // highlight.
        notifyDataSetChanged()
    }
}
