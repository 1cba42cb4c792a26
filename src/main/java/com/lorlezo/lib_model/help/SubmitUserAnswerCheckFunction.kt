/*
 * An RxJava BiFunction that ignores both inputs and always returns true.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.BiFunction

internal object SubmitUserAnswerCheckFunction : BiFunction<Any, Any, Boolean> {
    override fun apply(t1: Any, t2: Any): Boolean {
        return true
    }
}
