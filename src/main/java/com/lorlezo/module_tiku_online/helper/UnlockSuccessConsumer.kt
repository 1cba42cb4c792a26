package com.lorlezo.module_tiku_online.helper

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

/**
 * Export unlocked from the bottom sheet: the export info is fetched again (is_unlock and the count
 * left change) and the sheet opens anew.
 */
internal class UnlockSuccessConsumer(private val helper: ExportHelper) : Consumer<Any> {
    override fun accept(t: Any) {
        (helper.context as com.lorlezo.lib_model.base.activity.BaseFragmentActivity).hideDialog()
        ToastUtils.showShort("解锁成功")
        helper.init { helper.showExport() }
    }
}
