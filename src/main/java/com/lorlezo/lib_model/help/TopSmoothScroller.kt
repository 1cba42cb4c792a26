package com.lorlezo.lib_model.help

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Smooth scroller that brings its target item to the top (or start) of the list. */
class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
}
