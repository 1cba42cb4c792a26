package com.lorlezo.module_tiku_online.adapter

import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

/**
 * The first-level groups on the left of adding banks; the group at the selected position is
 * highlighted (-1: none, when "my banks" is shown).
 */
class TiKuSectionLeftAdapter : BaseQuickAdapter<TiKuOnLineGroupBean, BaseViewHolder>(R.layout.item_tiku_section_left) {
    private var selectionPosition = -1

    fun changeSelectionPosition(position: Int) {
        selectionPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: TiKuOnLineGroupBean) {
        holder.setText(R.id.tv_title_left, item.title)
        val selected = getItemPosition(item) == selectionPosition
        SkinManager.get().setViewBackground(holder.itemView, if (selected) R.color.white_ffffff else R.color.F6F6F6_000)
        SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title_left), if (selected) R.color.blue_3982f7 else R.color.black_333333)
    }
}
