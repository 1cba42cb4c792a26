/*
 * Callback that ignores its argument and simulates a click on the stored send button.
 */
package com.lorlezo.lib_model.help

import android.widget.TextView

class PerformSendClick(private val tvSend: TextView) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        tvSend.performClick()
    }
}
