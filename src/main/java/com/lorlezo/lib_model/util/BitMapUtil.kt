package com.lorlezo.lib_model.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

/**
 * Bitmap helpers for list pictures.
 */
object BitMapUtil {
    /**
     * Scales the picture to fill newWidth x newHeight and keeps its top part (a tall picture is
     * cropped at the bottom, a wide one on both sides).
     */
    @JvmStatic
    fun getImageFitTop(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        if (newWidth <= 0 || newHeight <= 0) return bitmap
        val scale = Math.max(newWidth.toFloat() / bitmap.width, newHeight.toFloat() / bitmap.height)
        val result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate((newWidth - bitmap.width * scale) / 2, 0f)
        Canvas(result).drawBitmap(bitmap, matrix, null)
        return result
    }
}
