/*
 * Binds a permission-missing dialog that shows the caller's message and closes from the close
 * area. Its settings button opens the app's system settings page and then dismisses the dialog.
 */
package com.lorlezo.lib_model.help

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_common.SystemActivityManager
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.applyClickAlpha
import com.lorlezo.lib_model.widget.RoundButton

/**
 * 没有权限的弹框
 */
internal class NeedPermissionDialog2Binder(
    private val content: String,
    private val context: Context
) : CustomDialog.OnBindView {

    override fun onBind(dialog: CustomDialog, v: View) {
        v.findViewById<TextView>(R.id.tv_content)
            .text = content
        with(v.findViewById<RelativeLayout>(R.id.rl_close)) {
            setOnClickListener {
                dialog.doDismiss()
            }
            applyClickAlpha()
        }
        v.findViewById<RoundButton>(R.id.btn_to_setting).apply {
            setOnClickListener {
                // Precondition: context must be an Activity, or this cast throws
                // ClassCastException. Settings are launched before the dialog is dismissed.
                SystemActivityManager.startAppSettings(context as Activity)
                dialog.doDismiss()
            }
            applyClickAlpha()
        }
    }
}
