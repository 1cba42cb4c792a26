/*
 * Binds a two-button confirm dialog whose texts come from the constructor. Either button is hidden
 * when its text passes `checkEmpty`, so one-button dialogs come from a null or empty label. The
 * confirm click reports true and the cancel click reports false, and each then dismisses.
 */
package com.lorlezo.lib_model.help

import android.view.View
import android.widget.TextView

import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.applyClickAlpha
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.gone
import com.wind.me.xskinloader.SkinManager

internal class ConfirmDialogBinder(private val confirm: String?,
                                   private val listener: (Boolean) -> Unit,
                                   private val rightBtnColor: Int,
                                   private val cancel: String?,
                                   private val content: String?) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val dialog_delete_address_confrim = v.findViewById<TextView>(R.id.dialog_delete_address_confrim)
        dialog_delete_address_confrim.text = confirm
        // The text is assigned before the check. For example, confirm null leaves only the cancel
        // button showing.
        if (confirm.checkEmpty()) {
            dialog_delete_address_confrim.gone()
        }
        dialog_delete_address_confrim.setOnClickListener {
            // The listener runs before dismissing, so it still sees the dialog as shown.
            listener.invoke(true)
            dialog.doDismiss()
        }
        dialog_delete_address_confrim.applyClickAlpha()
        // `rightBtnColor` is handed to the skin manager as the confirm button's background, rather
        // than being set on the view directly.
        SkinManager.get().setViewBackground(dialog_delete_address_confrim, rightBtnColor)

        val dialog_delete_address_cancel = v.findViewById<TextView>(R.id.dialog_delete_address_cancel)
        dialog_delete_address_cancel.text = cancel
        if (cancel.checkEmpty()) {
            dialog_delete_address_cancel.gone()
        }
        dialog_delete_address_cancel.setOnClickListener {
            listener.invoke(false)
            dialog.doDismiss()
        }
        dialog_delete_address_cancel.applyClickAlpha()

        val dialog_content = v.findViewById<TextView>(R.id.dialog_content)
        // `content` is shown as-is, with no empty check or hiding.
        dialog_content.text = content
    }
}
