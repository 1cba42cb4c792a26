/*
 * Binds each Album in a list row to a thumbnail of its cover URI, loaded through the image engine
 * held by SelectionSpec. The placeholder drawable is read once from the current theme.
 */
package com.zhihu.matisse.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.zhihu.matisse.R
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.SelectionSpec

class ItemImageGroupAdapter :
    BaseQuickAdapter<Album, BaseViewHolder>(R.layout.adapter_image_group_item) {

    private var placeholder: Drawable? = null

    init {
        context.theme.obtainStyledAttributes(
            intArrayOf(R.attr.album_thumbnail_placeholder)
        ).apply {
            // Index 0 matches the single attribute requested, and recycle frees the TypedArray, so
            // the drawable must be read before it.
            placeholder = getDrawable(0)
            recycle()
        }
    }


    override fun convert(holder: BaseViewHolder, item: Album) {
        SelectionSpec.getInstance().imageEngine.loadThumbnail(context,
            80, placeholder, holder.getView<View>(R.id.riv_img) as ImageView, item.getCoverUri())
    }
}
