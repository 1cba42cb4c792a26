/*
 * Lays out its children left to right in rows, with a gap between children and between rows. A new
 * row starts when the next child would pass the inner width. onMeasure and onLayout run the same
 * wrapping walk, so a change to one must be mirrored in the other.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

/**
 * Row of small rounded tags that wraps onto new lines when the width runs out.
 */
class TagGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * 8 dp; setTags also uses it for each tag's padding and, doubled, its corner radius.
     */
    private val gap = (8 * resources.displayMetrics.density).toInt()

    fun setTags(tags: List<String>) {
        // Replaces all earlier tags; an empty list leaves no children.
        removeAllViews()
        for (tag in tags) {
            addView(TextView(context).apply {
                text = tag
                setTextColor(Color.parseColor("#3982f7"))
                setPadding(gap, gap / 2, gap, gap / 2)
                background = GradientDrawable().apply {
                    cornerRadius = gap * 2f
                    setColor(Color.parseColor("#E6F0FF"))
                }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > 0 check places a child wider than the row alone instead of leaving an empty
            // row. Example: inner width 300, gap 16, widths 120, 120 and 100: x goes 0, 136, 272,
            // and 272 + 100 > 300 wraps the third.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // Width is always the spec's size; with no children, the height is the padding alone.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + rowHeight + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
