/*
 * Receives the path chosen in the album; for a non-empty path it shows the selection container,
 * stores the path in the state and loads the image into the result view with Glide.
 */
package com.lorlezo.lib_model.help

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.visible

class ShowSelectedImage(private val handler:AlbumClickHandler) :(String) -> Unit {
    override fun invoke(it: String) {
        if (it.checkNotEmpty()) {

            handler.rlSelectImg.visible()
            handler.state.selectImgPath = it
            // Storing the path first lets a later save or update send this image.
            Glide.with(handler.ivSelectResultImg).load(it).apply(GlideHelp.defaultNoCacheOptions()).into(handler.ivSelectResultImg)

        }

    }
}
