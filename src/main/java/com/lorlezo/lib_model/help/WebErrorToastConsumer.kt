/*
 * Maps any request error to display text with WebManager.setThrowable and toasts it briefly on
 * receipt.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

/** Consumes web error and toasts. */
internal object WebErrorToastConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }
}
