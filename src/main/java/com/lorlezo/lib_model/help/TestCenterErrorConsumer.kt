/*
 * On error, reports false to the listener, then toasts the message WebManager.setThrowable builds
 * from the throwable.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

internal class TestCenterErrorConsumer(private val listener: (Boolean) -> Unit) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        listener.invoke(false)
        ToastUtils.showShort(WebManager.setThrowable(throwable))
    }
}
