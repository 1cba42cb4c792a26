/*
 * Shows text folded to three lines with a 展开/收起 switch below it when the text is longer. In a
 * list, the open or folded state of each position is kept in a SparseBooleanArray that the caller
 * owns. setText restores that position's state, and a toggle click flips it and writes it back.
 * update sets maxLines and decides whether the toggle is visible.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Text shown folded to a few lines with a 展开/收起 switch when it is longer; in a list the
 * open or folded state of each position is kept in the given SparseBooleanArray.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val content = TextView(context)
    private val toggle = TextView(context)
    /**
     * The array is shared across recycled views, so each position keeps its state when the view is
     * reused.
     */
    private var states: SparseBooleanArray? = null
    private var position = 0
    private var expanded = false

    init {
        orientation = VERTICAL
        content.setTextColor(Color.parseColor("#333333"))
        toggle.setTextColor(Color.parseColor("#3982f7"))
        addView(content)
        addView(toggle)
        toggle.setOnClickListener {
            expanded = !expanded
            states?.put(position, expanded)
            update()
        }
    }

    fun setText(text: CharSequence?, states: SparseBooleanArray, position: Int) {
        this.states = states
        this.position = position
        // A position that has never been toggled starts folded.
        expanded = states.get(position, false)
        content.text = text
        // The layout is missing or out of date until the new text has been measured, so update
        // runs now and again after the layout pass.
        content.post { update() }
        update()
    }

    private fun update() {
        content.maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        val layout = content.layout
        // The text counts as long when the layout has more than three lines, or exactly three with
        // the last one ellipsized.
        val long = layout != null && (layout.lineCount > COLLAPSED_LINES ||
                (layout.lineCount == COLLAPSED_LINES && layout.getEllipsisCount(COLLAPSED_LINES - 1) > 0))
        // The toggle stays visible while the text is open, so it can be folded again.
        toggle.visibility = if (long || expanded) VISIBLE else GONE
        toggle.text = if (expanded) "收起" else "展开"
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}
