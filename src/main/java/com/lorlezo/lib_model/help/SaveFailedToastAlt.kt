/*
 * Error consumer showing a short toast with a fixed save-failure message, whatever the Throwable's
 * type or message.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

/** Save failed toast. */
internal object SaveFailedToastAlt : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort("保存失败")
    }
}
