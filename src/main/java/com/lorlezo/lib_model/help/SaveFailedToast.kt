/*
 * Error consumer that ignores the Throwable's details and shows a short toast with a fixed
 * save-failure message.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

/** Save failed toast. */
internal object SaveFailedToast : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort("保存失败")
    }
}
