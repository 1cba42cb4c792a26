package com.lorlezo.lib_model.util

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

/**
 * Colors and drawables read for the current skin (day or night resources).
 */
object SkinManagerUtils {
    @JvmStatic
    fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable = ContextCompat.getDrawable(context, resId)!!
}
