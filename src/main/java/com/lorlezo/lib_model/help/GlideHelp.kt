/*
 * Builds Glide RequestOptions on demand, with each call returning a new object, so a caller can
 * add settings to the result without changing other screens' options. Most of them build on
 * defaultOptions.
 */
package com.lorlezo.lib_model.help

import android.graphics.drawable.ColorDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * The Glide request options the screens load images with. Images not yet loaded or failed show a
 * light grey placeholder; the NoCache ones skip both caches.
 */
object GlideHelp {

    private fun placeholder() = ColorDrawable(0xFFEEEEEE.toInt())

    /**
     * Skipping both the memory and disk caches makes each load fetch the image again.
     */
    private fun noCache(options: RequestOptions): RequestOptions =
        options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)

    fun defaultOptions(): RequestOptions = RequestOptions().placeholder(placeholder()).error(placeholder())

    fun defaultNoCacheOptions(): RequestOptions = noCache(defaultOptions())

    fun defaultFixOptions(): RequestOptions = defaultOptions().centerCrop()

    fun fitCenterOptions(): RequestOptions = defaultOptions().fitCenter()

    /**
     * With no placeholder and no error image, the view shows nothing until the image arrives.
     */
    fun fitCenterOptionsWithoutPlace(): RequestOptions = RequestOptions().fitCenter()

    fun fitXYOptions(): RequestOptions = defaultOptions().dontTransform()

    fun userIconOptions(): RequestOptions = defaultOptions().circleCrop()

    fun appLabelOptions(): RequestOptions = RequestOptions().fitCenter()

    fun appLabelNoCacheOptions(): RequestOptions = noCache(appLabelOptions())

    /**
     * CenterCrop runs before RoundedCorners, so the 12-pixel corners are cut on the cropped edges
     * that are shown.
     */
    fun roundedCornersOptions(): RequestOptions = defaultOptions().transform(CenterCrop(), RoundedCorners(12))

    fun circleListOneImgOptions(): RequestOptions = defaultOptions().centerCrop()

    fun caseVideoDefault(): RequestOptions = defaultOptions().centerCrop()

    /**
     * frame takes microseconds, so a video source is shown as its frame at one second.
     */
    fun videoOptions(): RequestOptions = defaultOptions().frame(1_000_000).centerCrop()

    fun defaultAuidoPlayOptions(): RequestOptions = defaultOptions().circleCrop()

    fun answerOptions(): RequestOptions = defaultOptions().fitCenter()

    fun tikuBannerOptions(): RequestOptions = defaultOptions().centerCrop()
}

/** Options for large images shown at their own size. */
object GlideHelpBig {
    /**
     * SIZE_ORIGINAL skips downscaling to the view size, so a large image is decoded at full
     * resolution.
     */
    fun fitCenterOptions(): RequestOptions = GlideHelp.fitCenterOptions().override(Target.SIZE_ORIGINAL)
}
