/*
 * Shows a short toast with the message WebManager.setThrowable derives from the received
 * Throwable.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

internal object WebErrorToastB : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }
}
