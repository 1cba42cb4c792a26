/*
 * A notice shown before entering a mock exam, reusing the dialog_hint layout with the given
 * content and a relabelled confirm button. Confirm closes the dialog and then calls the listener,
 * if one is set, and cancel only closes it.
 */
package com.lorlezo.lib_model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.lorlezo.lib_model.R

/**
 * Notes shown before entering a mock exam; confirming reports to the listener and closes.
 */
class MokaoEnterTipsDialog(context: Context, private val content: String) : Dialog(context, R.style.reportDialog) {

    interface TipsListener {
        fun onclick()
    }

    private var mTipsListener: TipsListener? = null

    fun setMTipsListener(listener: TipsListener) {
        mTipsListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hint)
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_confirm).text = "进入考试"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Closes the dialog first, then notifies the listener, so the next screen opens
            // without this dialog still on top.
            dismiss()
            mTipsListener?.onclick()
        }
    }
}
