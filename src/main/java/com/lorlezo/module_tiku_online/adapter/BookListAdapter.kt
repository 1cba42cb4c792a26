/*
 * Binds each book entry's title into its row's text view and loads its cover URL into the row
 * image with Glide, using GlideHelp's fit-XY options.
 */
package com.lorlezo.module_tiku_online.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.bean.linetiku.ItemBookBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

class BookListAdapter : BaseQuickAdapter<ItemBookBean, BaseViewHolder>(R.layout.item_book) {
    override fun convert(holder: BaseViewHolder, item: ItemBookBean) {
        holder.setText(R.id.tv_book_name,item.title)
        // Loading into the view replaces any pending Glide request on that view, so a recycled row
        // does not show the previous book's cover.
        Glide.with(context)
            .load(item.cover_img_url)
            .apply(GlideHelp.fitXYOptions())
            .into(holder.getView<ImageView>(R.id.riv_book))
    }
}
