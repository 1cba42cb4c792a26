/*
 * When ratio is positive, the height comes from the measured width: the height spec handed to
 * RelativeLayout becomes EXACTLY width times ratio. Otherwise both specs pass through unchanged.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * RelativeLayout whose height is its width times ratio (no ratio: normal measuring).
 */
class RatioRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle) {

    var ratio = 0f
        set(value) {
            field = value
            // Remeasures so a new ratio takes effect at once.
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Example: width 300 px and ratio 0.5 give a height of 150; the product is truncated
            // to an Int.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((width * ratio).toInt(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
