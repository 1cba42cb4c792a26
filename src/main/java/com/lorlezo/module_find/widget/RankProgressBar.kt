package com.lorlezo.module_find.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A rounded horizontal bar filled progress/max of its width; the rank page fills it more for a better rank. */
class RankProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var max = 100f
        set(value) { field = value; invalidate() }
    var progress = 0f
        set(value) { field = value; invalidate() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        paint.color = 0xFFEEEEEE.toInt()
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, paint)
        if (max > 0) {
            paint.color = 0xFFFA6C58.toInt()
            canvas.drawRoundRect(0f, 0f, width * (progress / max).coerceIn(0f, 1f), height.toFloat(), r, r, paint)
        }
    }
}
