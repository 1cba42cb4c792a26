/*
 * Blurs an image for Glide in three steps: it draws the image at one eighth size into a pooled
 * bitmap, averages each pixel with its neighbours within 3 pixels, then scales the result back to
 * the source size. Equality, the hash and the disk cache key depend only on a fixed ID, so Glide
 * treats every instance as the same transformation.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that blurs the picture: it is drawn small, box-blurred, then scaled back.
 */
class BlurTransformation(val context: Context?) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // maxOf keeps each side at least 1 pixel for tiny images: a 100×5 source gives 12×1.
        val w = maxOf(1, toTransform.width / SAMPLING)
        val h = maxOf(1, toTransform.height / SAMPLING)
        val small = pool.get(w, h, Bitmap.Config.ARGB_8888)
        Canvas(small).apply {
            // Shrinking the canvas makes the whole source fit the small bitmap, and bitmap
            // filtering smooths the downsampling.
            scale(1f / SAMPLING, 1f / SAMPLING)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
            for (dy in -RADIUS..RADIUS) for (dx in -RADIUS..RADIUS) {
                val xx = x + dx; val yy = y + dy
                // Neighbours outside the image are skipped, so a corner pixel averages 16 pixels
                // (4×4) instead of 49.
                if (xx in 0 until w && yy in 0 until h) {
                    val p = pixels[yy * w + xx]
                    a += p ushr 24; r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff; n++
                }
            }
            // n is at least 1 because the centre pixel always counts, so the division is never by
            // zero.
            out[y * w + x] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
        }
        small.setPixels(out, 0, w, 0, 0, w, h)
        // The result takes the source's size, not outWidth or outHeight.
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "com.lorlezo.lib_model.widget.BlurTransformation"
        private const val SAMPLING = 8
        private const val RADIUS = 3
    }
}
