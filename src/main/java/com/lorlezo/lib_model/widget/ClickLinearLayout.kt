/*
 * Makes a LinearLayout clickable from the moment it is created, with no XML attribute needed.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Clickable LinearLayout section.
 */
class ClickLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    init {
        isClickable = true
    }
}
