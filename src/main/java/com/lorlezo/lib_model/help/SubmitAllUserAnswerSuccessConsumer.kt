/*
 * RxJava consumer that accepts any emitted value and ignores it.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

internal object SubmitAllUserAnswerSuccessConsumer : Consumer<Any> {
    override fun accept(list: Any?) {
    }
}
