/*
 * Click handler for the export bottom sheet's confirm button, written as a function object so it
 * fits where a (RoundButton) -> Unit is expected. An unlocked export needs a positive count in the
 * shared leftNum and at least one checked adapter row. A locked export closes the sheet and runs
 * the unlock flow through the helper's UnlockHelper.
 */
package com.lorlezo.module_tiku_online.helper

import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.bean.online.ExportInfoBean
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku_online.adapter.BottomExportAdapter
import kotlin.jvm.internal.Ref

class ExportBottomSheetConfirm(private val helper: ExportHelper, private val data: ExportInfoBean, private val leftNum: Ref.IntRef, private val adapter: BottomExportAdapter, private val dialog: CustomDialog) : (RoundButton) -> Unit {

    override fun invoke(it: RoundButton) {
        if (data.is_unlock == "1") {
            // leftNum is a shared Ref, so a count changed elsewhere is seen here; zero or less
            // blocks the export.
            if (leftNum.element <= 0) {
                ToastUtils.showShort("您今日导出次数已达上限，请明日再来吧")
            } else {
                val checkedItems = adapter.data.filter { it.check }
                if (checkedItems.isEmpty()) {
                    ToastUtils.showShort("请先选择要导出的数据源")
                } else {
                    dialog.doDismiss()
                }
            }
        } else {
            dialog.doDismiss()
            // The UnlockHelper is created once and kept on the ExportHelper, so later unlock
            // attempts here and in showExport reuse it.
            helper.unlockHelper = helper.unlockHelper ?: UnlockHelper(helper.context)
            helper.unlockHelper?.init(data)
                    ?.listener(object : UnlockHelper.Callback {
                        override fun onShareSuccess() {
                            // Share type "1" follows a share and "40" a market unlock; both use
                            // the single-argument requestUnlock.
                            helper.requestUnlock("1")
                        }

                        override fun onMarketSuccess() {
                            helper.requestUnlock("40")
                        }
                    })
                    ?.showUnlock()
        }
    }
}
