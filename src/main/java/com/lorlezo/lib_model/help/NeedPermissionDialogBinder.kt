/*
 * Binds a permission prompt whose two buttons report to one callback: the close area passes true
 * and the settings button passes false.
 */
package com.lorlezo.lib_model.help

import android.view.View
import android.widget.RelativeLayout

import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.applyClickAlpha
import com.lorlezo.lib_model.widget.RoundButton

internal class NeedPermissionDialogBinder(
    private val listener: (
        isManual: Boolean
    ) -> Unit
) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        with(v.findViewById<RelativeLayout>(R.id.rl_close)) {
            setOnClickListener {
                listener(true)
                dialog.doDismiss()
            }
            applyClickAlpha()
        }
        with(v.findViewById<RoundButton>(R.id.btn_to_setting)) {
            setOnClickListener {
                // Unlike the close path, this does not dismiss; the callback decides what happens
                // to the dialog next.
                listener(false)
            }
            applyClickAlpha()
        }
    }
}
