/*
 * Fills the export sheet's view when the dialog binds it. The tips line gives the exports left
 * today and ends in a tappable guide link, the list shows data.export_info, and the confirm button
 * gets an action that holds the adapter and the dialog. Both counters are boxed in IntRef, so the
 * guide span and the confirm action share the same instances, and a change either makes is seen by
 * the other.
 */
package com.lorlezo.module_tiku_online.helper

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.bean.online.ExportInfoBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.BottomExportAdapter
import kotlin.jvm.internal.Ref

/**
 * The export bottom sheet: exports left today with a link to the guide, the data sources to tick,
 * and the confirm button (ExportBottomSheetConfirm).
 */
internal class ExportBottomSheetBinder(private val helper: ExportHelper, private val data: ExportInfoBean) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        // A count from the server that is not a number reads as 0, for both counters.
        val exportNum = Ref.IntRef().apply { element = data.export_num.toIntOrNull() ?: 0 }
        val leftNum = Ref.IntRef().apply { element = data.surplus_num.toIntOrNull() ?: 0 }
        val tips = v.findViewById<TextView>(R.id.tv_export_tips)
        val guide = "导出指南"
        val text = SpannableString("今日还可导出${leftNum.element}次  $guide")
        // The span covers only the last four characters, the guide text. For example, with 3 left
        // the text is 14 characters long and the span runs from 10 to 14.
        text.setSpan(ExportGuideSpan(tips, data, exportNum, leftNum), text.length - guide.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tips.text = text
        tips.movementMethod = LinkMovementMethod.getInstance()
        val adapter = BottomExportAdapter()
        v.findViewById<RecyclerView>(R.id.rv_export).apply {
            layoutManager = LinearLayoutManager(v.context)
            this.adapter = adapter
        }
        adapter.setList(data.export_info)
        v.findViewById<RoundButton>(R.id.rb_export_sure).clickWithTrigger(block = ExportBottomSheetConfirm(helper, data, leftNum, adapter, dialog))
    }
}
