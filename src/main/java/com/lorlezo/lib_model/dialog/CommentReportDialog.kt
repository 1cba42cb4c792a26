/*
 * A bottom sheet for reporting a comment: it shows the quoted comment and a two-column grid of
 * reasons from setData. Tapping a reason gives its position to the adapter, and submit reads the
 * adapter's selected item back. The comment text may be set before or after onCreate, because it
 * is cached in info and applied again on creation.
 */
package com.lorlezo.lib_model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.adapter.OnlineReportTagAdapter
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData

/**
 * Report a comment: shows the quoted comment and the reasons; submit hands the chosen reason to
 * the listener (a reason must be chosen first).
 */
class CommentReportDialog(context: Context) : Dialog(context, R.style.reportDialog) {

    interface ReportSubmitListener {
        fun submit(reportItemBean: OnLineReportData)
    }

    private val adapter = OnlineReportTagAdapter()
    private var listener: ReportSubmitListener? = null
    /**
     * Holds the comment text so that a call made before onCreate, when no view exists yet, is
     * still applied.
     */
    private var info: String? = null

    fun setOnReportSubmitListener(listener: ReportSubmitListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment_report)
        findViewById<RecyclerView>(R.id.report_RecyclerView).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = this@CommentReportDialog.adapter
        }
        // The adapter keeps the selection; the submit button reads it from adapter.selectPosition.
        adapter.setOnItemClickListener { _, _, position -> adapter.notifyDataChanged(position) }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_report_ok).setOnClickListener {
            val item = adapter.getItem(adapter.selectPosition)
            // With no selection getItem gives null, so a toast asks for a reason. Submitting does
            // not dismiss the dialog, so the listener has to close it.
            if (item == null) ToastUtils.showShort("请选择举报原因") else listener?.submit(item)
        }
        // Applies text set before creation, when the safe call in setReportCommentInfo found no
        // view.
        info?.let { setReportCommentInfo(it) }
        // Anchors the sheet to the bottom at full width, with the height wrapping the content.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setData(list: List<OnLineReportData>) {
        adapter.setNewData(list.toMutableList())
    }

    fun setReportCommentInfo(text: String) {
        info = text
        findViewById<TextView>(R.id.tv_report_comment_info)?.text = text
    }
}
