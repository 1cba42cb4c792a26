/*
 * Binds a paper-picker dialog that shows SheetInfoNewBean entries on a WheelView and passes the
 * confirmed entry, together with the dialog, to result. The selected index lives in an IntRef
 * shared with SelectPapersWheelListener, which updates it on each wheel change, so the confirm
 * handler reads the latest position. Close, cancel and the top background only dismiss, without
 * calling result.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.widget.WheelView
import kotlin.jvm.internal.Ref

class SelectPapersDialogBinder constructor(
    private val context: Context,
    private val list: List<SheetInfoNewBean>,
    private val result: (SheetInfoNewBean?, CustomDialog) -> Unit
): CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val selectPosition = Ref.IntRef()
        // Starts at 0, so confirming without scrolling picks the first entry.
        selectPosition.element = 0
        val tvClose = v.findViewById<TextView>(R.id.tv_close)
        val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
        val tvSure = v.findViewById<TextView>(R.id.tv_sure)
        val wlPapers = v.findViewById<WheelView>(R.id.wl_papers)
        val tvBg = v.findViewById<TextView>(R.id.tv_top_bg)
        tvBg.clickWithTrigger {
            dialog.doDismiss()
        }
        val adapter = DialogHelper.DateAdapter(context,list)
        adapter.textGravity = Gravity.START
        wlPapers.setViewAdapter(adapter)
        // The listener is attached before currentItem is set, so it receives any change that
        // setting currentItem reports.
        wlPapers.addChangingListener(SelectPapersWheelListener(selectPosition,wlPapers))
        wlPapers.currentItem = 0
        wlPapers.visibleItems = 4
        wlPapers.drawShadows = false
        wlPapers.setCenterStrokeColor(R.color.transparent)
        wlPapers.setCenterBgColor(R.color.gray_eaeaea)
        tvClose.clickWithTrigger {
            dialog.doDismiss()
        }
        tvCancel.clickWithTrigger {
            dialog.doDismiss()
        }
        tvSure.clickWithTrigger {
            // With an empty list, confirming dismisses the dialog, shows a toast and never calls
            // result.
            if(list.isEmpty()){
                dialog.doDismiss()
                ToastUtils.showShort("暂无试卷")
                return@clickWithTrigger
            }
            // An index at or past the end passes null. For example, with 3 entries, index 2 gives
            // the third entry. Closing the dialog is left to result, which receives it.
            result.invoke(if(list.size> selectPosition.element){
                list[selectPosition.element] as SheetInfoNewBean
            }else{
                null
            },dialog)

        }
    }

}
