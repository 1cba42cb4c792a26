/*
 * Error consumer that ignores every Throwable it receives, with no side effects.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumerC : Consumer<Throwable> {
    override fun accept(e: Throwable) {}
}
