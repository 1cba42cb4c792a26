/*
 * A confirm dialog with a message and cancel and confirm buttons built from dialog_hint. The text
 * setters can be called before or after show(). Each stores its value in a pending field and also
 * writes it to the view once the view exists, and onCreate copies the pending values in. Confirm
 * closes the dialog and then calls the listener, and cancel only closes it.
 */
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

    /**
     * Texts kept until onCreate binds the views; while a value is null, the layout's own text is
     * used.
     */
    private var pendingContent: String? = null
    private var pendingCancelText: String? = null
    private var pendingConfirmText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hint)
        tvContent = findViewById(R.id.tv_content)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
        pendingContent?.let { tvContent.text = it }
        pendingCancelText?.let { tvCancel.text = it }
        pendingConfirmText?.let { tvConfirm.text = it }
        tvCancel.setOnClickListener { dismiss() }
        tvConfirm.setOnClickListener {
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closing and can open another dialog without stacking.
            dismiss()
            listener?.onButtonClick()
        }
    }

    fun setContent(content: String) {
        pendingContent = content
        if (::tvContent.isInitialized) tvContent.text = content
    }

    fun setCancelText(text: String) {
        pendingCancelText = text
        if (::tvCancel.isInitialized) tvCancel.text = text
    }

    fun setConfirmText(text: String) {
        pendingConfirmText = text
        if (::tvConfirm.isInitialized) tvConfirm.text = text
    }

    /**
     * Works only after onCreate: tvConfirm is lateinit and is not checked here, so an earlier call
     * throws UninitializedPropertyAccessException.
     */
    fun setRightBtnColor(colorRes: Int) {
        tvConfirm.setTextColor(ContextCompat.getColor(context, colorRes))
    }
}
