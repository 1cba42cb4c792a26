/*
 * On click, ignores the clicked view and hands state.albumSelected a ShowSelectedImage bound to
 * this handler; nothing happens while albumSelected is null.
 */
package com.lorlezo.lib_model.help

import android.widget.ImageView
import android.widget.RelativeLayout

class AlbumClickHandler(val state:AddNewNoteState,
                        val rlSelectImg:RelativeLayout,
                        val ivSelectResultImg:ImageView
) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {


        state.albumSelected?.invoke(ShowSelectedImage(this))

    }
}
