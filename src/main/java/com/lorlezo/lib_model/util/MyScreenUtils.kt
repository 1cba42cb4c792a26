package com.lorlezo.lib_model.util

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils

/**
 * Sizes from the 360-wide design scaled to this screen: a design size d is d * screenWidth / 360
 * pixels.
 */
object MyScreenUtils {
    private const val DESIGN_WIDTH = 360f

    private fun scale(): Float = ScreenUtils.getScreenWidth() / DESIGN_WIDTH

    /** A design size in pixels of this screen. */
    @JvmStatic
    fun dp360ToPx(value: Int): Int = (value * scale() + 0.5f).toInt()

    /** A design height in pixels of this screen. */
    @JvmStatic
    fun getConvertHeight(value: Float): Int = (value * scale() + 0.5f).toInt()

    /** The width that keeps the design's width-to-height ratio at the converted height. */
    @JvmStatic
    fun getConvertWidthByHeight(width: Float, height: Float): Int = (getConvertHeight(height) * width / height + 0.5f).toInt()

    /** A design font size in sp for this screen. */
    @JvmStatic
    fun getConvertFontSize(size: Int): Int {
        val metrics = Utils.getApp().resources.displayMetrics
        return (size * scale() / metrics.scaledDensity + 0.5f).toInt()
    }

    /** Width of a centred dialog: 80 % of the screen. */
    @JvmStatic
    fun getDialogWidth(): Int = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
}
