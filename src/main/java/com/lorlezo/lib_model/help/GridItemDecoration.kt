/*
 * Gives each RecyclerView item the same dp margins, converted to pixels once when the decoration
 * is made.
 */
package com.lorlezo.lib_model.help

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/** Spacing around each grid item, given in dp for each side. */
class GridItemDecoration(left: Float, top: Float, right: Float, bottom: Float) : RecyclerView.ItemDecoration() {
    private val l = SizeUtils.dp2px(left)
    private val t = SizeUtils.dp2px(top)
    private val r = SizeUtils.dp2px(right)
    private val b = SizeUtils.dp2px(bottom)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Offsets of neighbours add up: right 8 and left 8 leave 16 dp between two items.
        outRect.set(l, t, r, b)
    }
}
