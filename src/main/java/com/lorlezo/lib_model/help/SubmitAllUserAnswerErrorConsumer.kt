/*
 * Shows a short toast with the message WebManager.setThrowable builds from each received error.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

internal object SubmitAllUserAnswerErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(throwable))
    }
}
