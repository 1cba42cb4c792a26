/*
 * Clips an ImageView's drawing to the largest circle centred in the view, rebuilding one reused
 * Path on each draw.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView shown inside a circle.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        // A 200×100 view gets a circle of radius 50 at (100, 50), so the parts left and right of
        // it are cut off.
        path.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        // Restoring the canvas removes the clip so it does not affect later drawing.
        canvas.restoreToCount(save)
    }
}
