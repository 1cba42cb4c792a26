/*
 * Loads each banner image with Glide into the given view, using one shared placeholder for both
 * loading and failure, and lowers the view's opacity while night mode is on.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorlezo.lib_common.R
import com.lorlezo.lib_model.util.NightModeUtil
import com.youth.banner.loader.ImageLoader

class BannerImageLoader : ImageLoader() {
    private val option: RequestOptions =
        RequestOptions().placeholder(R.drawable.banner_tiku_home_placeholder_)
            .error(R.drawable.banner_tiku_home_placeholder_).fitCenter()

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        imageView?.scaleType = ImageView.ScaleType.FIT_XY
        // A null context or view throws a NullPointerException here through !!.
        Glide.with(context!!).load(path).apply(option).into(imageView!!)
        // dim banners in night mode
        if(NightModeUtil.isNightMode()){
            imageView.alpha = 0.5f
        } else {
            // Both branches set alpha, so a reused view dimmed earlier regains full opacity.
            imageView.alpha = 1f
        }
    }
}
