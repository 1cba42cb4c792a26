package com.lorlezo.lib_model.widget.group_buy.timer

import android.view.View
import android.widget.TextView

/**
 * Writes the countdown into the inflated timer views: the hour, minute and second parts into the
 * TextView with timeTextId, the day part into the one with dayTextId.
 */
class TextViewUpdater(private val timeTextId: Int, private val dayTextId: Int) {

    fun updateTime(view: View, text: String) {
        view.findViewById<TextView>(timeTextId)?.text = text
    }

    fun updateDay(view: View, text: String) {
        view.findViewById<TextView>(dayTextId)?.text = text
    }
}
