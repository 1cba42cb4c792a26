/*
 * Click function that only dismisses its dialog, whatever TextView is passed.
 */
package com.lorlezo.lib_model.help

import android.widget.TextView

import com.kongzue.dialog.v3.CustomDialog

internal class NoteListDismissClickB(
  private val dialog: CustomDialog
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.doDismiss()
    }
}
