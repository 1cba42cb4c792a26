/*
 * Shows a centered exam-stop dialog as soon as the object is constructed, with no separate show
 * call. It reports through the listener how the dialog closed: true when its view is tapped, false
 * when it is dismissed any other way.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.hyphenate.util.DensityUtil
import com.lorlezo.module_tiku_online.R

/**
 * Result: 考试停止弹窗
 **/
class ExamStopDialog(context: Context, listener: (Boolean) -> Unit) {
    init {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_exam_stop_dialog, null)
        val dialog = builder.create()
        dialog.show()
        dialog.window?.setContentView(view)
        dialog.window?.setGravity(Gravity.CENTER)
        // The width is fixed at 300dp converted to pixels; the height wraps the content.
        dialog.window?.setLayout(DensityUtil.dip2px(context, 300f), LinearLayout.LayoutParams.WRAP_CONTENT)
        // Fires on every dismissal except the one caused by a tap. A tap therefore reports
        // only true.
        dialog.setOnDismissListener { listener(false) }
        view.setOnClickListener {
            dialog.setOnDismissListener(null)
            dialog.dismiss()
            listener(true)
        }
    }
}
