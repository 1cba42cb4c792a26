/*
 * Sends the drawing of its children through XUILayoutHelper, which clips them to the rounded
 * corners and strokes the border on top. borderColor reads and writes the helper, so setting it
 * repaints the view.
 */
package com.lorlezo.lib_model.widget.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * RelativeLayout with rounded corners and a border (XUILayout attributes).
 */
open class XUIRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle) {

    private val helper = XUILayoutHelper(this, context, attrs)

    var borderColor: Int
        get() = helper.borderColor
        set(value) {
            helper.borderColor = value
        }

    override fun dispatchDraw(canvas: Canvas) {
        // super.dispatchDraw runs inside the helper's clip, so the children are cut to the
        // corners.
        helper.draw(canvas) { super.dispatchDraw(it) }
    }
}
