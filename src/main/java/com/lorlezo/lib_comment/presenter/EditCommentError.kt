/*
 * Reports a stream error to the user as a short toast showing the text WebManager.setThrowable
 * returns for it.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object EditCommentError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }
}
