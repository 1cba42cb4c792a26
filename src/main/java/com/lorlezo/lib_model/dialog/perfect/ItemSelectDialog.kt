/*
 * A bottom sheet with two choices and a cancel row; tapping a choice reports index 0 or 1 to the
 * listener, and cancel only closes the sheet.
 */
package com.lorlezo.lib_model.dialog.perfect

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.lorlezo.lib_model.R

/**
 * Bottom choice between 本科 (item 0) and 专科 (item 1), with a cancel row.
 */
class ItemSelectDialog(context: Context) : Dialog(context, R.style.reportDialog) {

    interface ItemCLickListener {
        fun onItemCLick(item: Int)
    }

    private var listener: ItemCLickListener? = null

    fun setOnItemClickListener(listener: ItemCLickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_select)
        // Choice taps do not dismiss the sheet, so the listener has to close it.
        findViewById<TextView>(R.id.tv_item_0).setOnClickListener { listener?.onItemCLick(0) }
        findViewById<TextView>(R.id.tv_item_1).setOnClickListener { listener?.onItemCLick(1) }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Pins the sheet to the bottom at full width, with the height wrapping the content.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
