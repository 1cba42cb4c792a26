/*
 * Draws a light full ring, then a blue arc from the top going clockwise for value percent, then
 * the value written in the centre. Setting value or precision redraws the view.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Ring progress (value in percent, 0 to 100) with the value written in the middle to the given
 * number of decimals.
 */
class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * The value is not clamped here: the arc clamps to 0 to 100, but the text shows the raw value,
     * so 120 draws a full ring with "120%".
     */
    var value = 0f
        set(v) {
            field = v
            invalidate()
        }
    private var precision = 0
    private val density = resources.displayMetrics.density
    /**
     * The stroke width is 6 dp, converted with the screen density.
     */
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 6 * density }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 16 * density }
    private val rect = RectF()

    fun setPrecision(precision: Int) {
        this.precision = precision
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Moving the arc rect in by half the stroke keeps the ring from being cut at the view's
        // edges.
        val inset = ring.strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        ring.color = Color.parseColor("#E6F0FF")
        canvas.drawArc(rect, 0f, 360f, false, ring)
        ring.color = Color.parseColor("#3982f7")
        canvas.drawArc(rect, -90f, 360f * value.coerceIn(0f, 100f) / 100f, false, ring)
        text.color = Color.parseColor("#333333")
        // The format is built from precision: with precision 1 it is "%.1f%%", and 37.26 shows as
        // "37.3%". Subtracting half of descent plus ascent centres the text vertically.
        canvas.drawText("%.${precision}f%%".format(value), width / 2f, height / 2f - (text.descent() + text.ascent()) / 2, text)
    }
}
