/*
 * Builds the popup in code: a vertical list with one fixed-height row per speed. The rows sit at
 * the same index as their speed, which lets setSpeed colour the current one. A tap reports that
 * row's speed to the listener and leaves the window open.
 */
package com.lorlezo.module_course.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/** The audio player's speed picker: one row per speed, the current one highlighted; a tap reports the speed. */
class AudioSpeedPopupWindow(activity: Activity) : PopupWindow(activity) {

    /**
     * The rows follow this order, so rows[i] always shows speeds[i].
     */
    private val speeds = floatArrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    private val rows = ArrayList<TextView>()
    private var mSpeedListener: ((Float) -> Unit)? = null

    init {
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        for (speed in speeds) {
            val row = TextView(activity)
            // Float text gives labels such as "0.75X" and "1.0X".
            row.text = speed.toString() + "X"
            row.gravity = Gravity.CENTER
            row.setOnClickListener { mSpeedListener?.invoke(speed) }
            list.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(36f)))
            rows.add(row)
        }
        contentView = list
        width = SizeUtils.dp2px(80f)
        // Five rows of 36 dp give a height of 180 dp.
        height = SizeUtils.dp2px(36f) * speeds.size
        // Focusable and outside-touchable with a transparent background, so a tap outside the
        // window dismisses it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setSpeedListener(listener: (Float) -> Unit) {
        mSpeedListener = listener
    }

    fun setSpeed(speed: Float) {
        // The match is an exact float compare, so a speed that is not in the array leaves every
        // row black.
        for (i in speeds.indices) rows[i].setTextColor(if (speeds[i] == speed) Color.parseColor("#FF5A5F") else Color.BLACK)
    }
}
