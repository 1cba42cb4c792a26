/*
 * Serves a layout that routes its dispatchDraw through draw and passes its super call as
 * drawChildren. draw clips the canvas to a rounded rect of the view's size while the children
 * draw, restores it, and then strokes the border over the unclipped canvas. Radius, border width
 * and colour are read from the XUILayout attributes once, at construction.
 */
package com.lorlezo.lib_model.widget.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.lorlezo.lib_model.R

/**
 * Shared drawing for the XUI layouts: clips children to the corner radius and draws the border.
 */
internal class XUILayoutHelper(private val owner: View, context: Context, attrs: AttributeSet?) {

    var radius = 0f
    var borderWidth = 0f
    var borderColor = 0
        set(value) {
            field = value
            owner.invalidate()
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val path = Path()
    private val rect = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.XUILayout)
        radius = a.getDimension(R.styleable.XUILayout_xui_radius, 0f)
        borderWidth = a.getDimension(R.styleable.XUILayout_xui_borderWidth, 0f)
        borderColor = a.getColor(R.styleable.XUILayout_xui_borderColor, 0)
        a.recycle()
        // Clears the skip-drawing flag that ViewGroups set by default.
        owner.setWillNotDraw(false)
    }

    fun draw(canvas: Canvas, drawChildren: (Canvas) -> Unit) {
        rect.set(0f, 0f, owner.width.toFloat(), owner.height.toFloat())
        // The save count lets the clip be undone before the border is stroked, so the border is
        // not cut by it.
        val save = canvas.save()
        if (radius > 0) {
            path.reset()
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            canvas.clipPath(path)
        }
        drawChildren(canvas)
        canvas.restoreToCount(save)
        // A zero width or a colour of 0 draws no border.
        if (borderWidth > 0 && borderColor != 0) {
            paint.color = borderColor
            paint.strokeWidth = borderWidth
            // Insets by half the stroke because a stroke straddles its path: a 4px border on a
            // 100px view runs along 2 to 98 and so covers exactly 0 to 100.
            rect.inset(borderWidth / 2, borderWidth / 2)
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }
}
