package com.lorlezo.module_tiku_online.helper

import android.view.View
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.module_tiku_online.R

/** The "export done" notice: its button closes it. */
internal object ExportSuccessBinder : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        v.findViewById<View>(R.id.tv_export_know).setOnClickListener { dialog.doDismiss() }
    }
}
