/*
 * Draws a flat progress bar. Every property setter calls invalidate, so a change shows without any
 * further call.
 */
package com.lorlezo.module_tiku_online.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The man-machine paper's progress line: progress/max of its width in progressColor over progressBackgroundColor. */
class MMTProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var max = 0
        set(value) { field = value; invalidate() }
    var progress = 0f
        set(value) { field = value; invalidate() }
    var progressColor = Color.BLUE
        set(value) { field = value; invalidate() }
    var progressBackgroundColor = Color.WHITE
        set(value) { field = value; invalidate() }

    override fun onDraw(canvas: Canvas) {
        paint.color = progressBackgroundColor
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // With max at 0 or below, only the background is drawn; this also avoids dividing by zero.
        if (max > 0) {
            paint.color = progressColor
            // The division is in floats and capped at full width. For example, with width 300 and
            // max 10, progress 2.5 fills 75 pixels and progress 12 fills all 300.
            canvas.drawRect(0f, 0f, width * minOf(progress / max, 1f), height.toFloat(), paint)
        }
    }
}
