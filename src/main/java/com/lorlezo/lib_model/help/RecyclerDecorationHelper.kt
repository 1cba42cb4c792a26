package com.lorlezo.lib_model.help

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider of [size] px in [color] between the items of a list: below each item, or to its right
 * when the list runs horizontally.
 */
open class RecycleViewDivider(private val orientation: Int, private val size: Int, color: Int) : RecyclerView.ItemDecoration() {

    @Suppress("UNUSED_PARAMETER")
    constructor(context: android.content.Context, orientation: Int, size: Int, color: Int) : this(orientation, size, color)

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, size, 0) else outRect.set(0, 0, 0, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
            } else {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            }
        }
    }
}

/** Vertical list divider of [size] px in [color]. */
class RecyclerDecorationHelper(size: Int, color: Int) : RecycleViewDivider(LinearLayoutManager.VERTICAL, size, color)
