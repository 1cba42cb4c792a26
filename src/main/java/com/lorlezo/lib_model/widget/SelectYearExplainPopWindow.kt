/*
 * Shows a fixed text note as a dropdown under an anchor. Its text view is built on the first show
 * call and reused afterwards.
 */
package com.lorlezo.lib_model.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Small note shown from the year picker (opened from the dialog it belongs to) explaining the
 * "更多" entry; tapping outside closes it.
 */
class SelectYearExplainPopWindow(private val dialog: Dialog?) :
    PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        // Focusable and outside-touchable with a transparent background, so a tap outside
        // dismisses it.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(anchor: View, xOff: Int, yOff: Int) {
        if (contentView == null) {
            // The dialog's context is preferred; without a dialog, the anchor's context is used.
            val context = dialog?.context ?: anchor.context
            // 10 dp in pixels: at density 3 this is 30.
            val pad = (10 * context.resources.displayMetrics.density).toInt()
            contentView = TextView(context).apply {
                text = "更早年份的真题已合并在“更多”中，请选择具体年份后查看"
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#CC000000"))
                setPadding(pad, pad, pad, pad)
            }
        }
        showAsDropDown(anchor, xOff, yOff)
    }
}
