package com.lorlezo.lib_model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlezo.lib_model.R

/**
 * Confirm dialog: a message with cancel and confirm buttons; confirm reports to the listener.
 */
class HintDialog(context: Context, private val listener: ConfrimButtonListener?) : Dialog(context) {

    interface ConfrimButtonListener {
        fun onButtonClick()
    }

    private lateinit var tvContent: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hint)
        tvContent = findViewById(R.id.tv_content)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
        tvCancel.setOnClickListener { dismiss() }
        tvConfirm.setOnClickListener {
            dismiss()
            listener?.onButtonClick()
        }
    }

    fun setContent(content: String) {
        tvContent.text = content
    }

    fun setCancelText(text: String) {
        tvCancel.text = text
    }

    fun setConfirmText(text: String) {
        tvConfirm.text = text
    }

    fun setRightBtnColor(colorRes: Int) {
        tvConfirm.setTextColor(ContextCompat.getColor(context, colorRes))
    }
}
