/*
 * Error consumer that turns the Throwable into a message via WebManager.setThrowable and shows it
 * as a short toast.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

/** Web error toast (alt). */
internal object WebErrorToastAlt : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }
}
