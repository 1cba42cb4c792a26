/*
 * Error consumer that shows a fixed short save-failure toast and discards the Throwable itself.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

internal object SaveFailedToastC : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort("保存失败")
    }
}
