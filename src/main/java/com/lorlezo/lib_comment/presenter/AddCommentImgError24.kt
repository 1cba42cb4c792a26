/*
 * Error handler that ignores any Throwable, so a failed stream ends silently.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

object AddCommentImgError24 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
