/*
 * Banner image loader that loads each path into its ImageView with Glide and GlideHelp's banner
 * options, stretches it with FIT_XY and halves opacity in night mode.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.util.NightModeUtil
import com.youth.banner.loader.ImageLoader

class TiKuHomeBannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        try {
            Glide.with(context!!).load(path).apply(GlideHelp.tikuBannerOptions()).into(imageView!!)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            if (NightModeUtil.isNightMode()) {
                imageView.alpha = 0.5f
            } else {
                imageView.alpha = 1f
            }

        } catch (e: Exception) {
            // A null context or view throws from !! and ends here, so the banner item just stays
            // unfilled.
            e.printStackTrace()
        }
    }
}
