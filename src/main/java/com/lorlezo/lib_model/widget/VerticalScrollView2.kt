/*
 * Fills a ViewFlipper with one view per adapter item and flips between them every 3 seconds once
 * resumePlay starts it.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.BaseAdapter
import android.widget.ViewFlipper

/**
 * One-line ticker: shows the adapter's items one after another, each sliding up into place.
 */
open class VerticalScrollView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        // The new item slides in from one own height below while the old one slides up by its own
        // height, each over 500 ms.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    private fun slide(fromY: Float, toY: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = 500 }

    fun setAdapter(adapter: BaseAdapter) {
        // Stops before rebuilding and does not restart, so resumePlay is needed afterwards; views
        // come from getView with no recycled view.
        stopFlipping()
        removeAllViews()
        for (i in 0 until adapter.count) {
            addView(adapter.getView(i, null, this))
        }
    }

    fun resumePlay() {
        // With zero or one item there is nothing to flip, so the view stays still.
        if (childCount > 1) {
            startFlipping()
        }
    }
}
