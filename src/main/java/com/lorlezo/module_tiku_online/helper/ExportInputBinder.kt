/*
 * Binds the e-mail dialog of an export. The field starts with defaultEmail, cancel only closes the
 * dialog, and confirm passes the trimmed address to listener only when RegexUtils accepts it as an
 * e-mail.
 */
package com.lorlezo.module_tiku_online.helper

import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.module_tiku_online.R

/** The e-mail input of an export: starts with defaultEmail; a valid address goes to listener. */
internal class ExportInputBinder(private val helper: ExportHelper, private val defaultEmail: String, private val listener: (email: String) -> Unit) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val input = v.findViewById<EditText>(R.id.et_export_email)
        input.setText(defaultEmail)
        v.findViewById<View>(R.id.tv_export_cancel).setOnClickListener { dialog.doDismiss() }
        v.findViewById<View>(R.id.tv_export_sure).setOnClickListener {
            val email = input.text.toString().trim()
            // An address that fails the check keeps the dialog open and shows a toast, so the user
            // can correct it in place.
            if (!RegexUtils.isEmail(email)) {
                ToastUtils.showShort("请输入正确的邮箱")
            } else {
                // The dialog is dismissed before listener runs.
                dialog.doDismiss()
                listener(email)
            }
        }
    }
}
