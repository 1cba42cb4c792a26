package com.lorlezo.module_tiku_online.widget.detail

import android.content.DialogInterface

/**
 * The add-tag dialog keeps no state of its own, so closing it needs no clean-up.
 */
internal object AddTagDialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
    }
}
