/*
 * Centres an ImageSpan's drawable on the middle of the font's ascent-to-descent range instead of
 * on the baseline. getSize adjusts the line metrics to hold the drawable around that middle, and
 * draw moves to the same middle before painting.
 */
package com.lorlezo.lib_model.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * ImageSpan drawn centred on the text line instead of sitting on the baseline.
 */
class CenterImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontFm = paint.fontMetricsInt
            val fontHeight = fontFm.descent - fontFm.ascent
            // The centre is measured from the baseline, where ascent is negative. With ascent -30
            // and descent 10 the centre is -10, so a 40-pixel drawable sets ascent to -30 and
            // descent to 10.
            val center = fontFm.ascent + fontHeight / 2
            fm.ascent = center - rect.height() / 2
            fm.top = fm.ascent
            fm.descent = center + rect.height() / 2
            fm.bottom = fm.descent
        }
        // The reported width is bounds.right, which equals the drawable's width only when its
        // bounds start at 0.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // y is the baseline. Adding half of descent plus ascent reaches the font's middle, and
        // subtracting half the drawable's height gives its top.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
