/*
 * Click handler that dismisses its dialog, whatever view was tapped.
 */
package com.lorlezo.lib_model.help

import android.widget.TextView
import com.kongzue.dialog.v3.CustomDialog

class SelectPapersBackgroundClick(private val dialog:CustomDialog): (TextView) -> Unit {
    override fun invoke(view: TextView) {
        dialog.doDismiss()
    }
}
