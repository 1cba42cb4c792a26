/*
 * RxJava error consumer that receives a throwable and does nothing.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

internal object SubmitAllUserAnswerIgnoredErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {

    }
}
