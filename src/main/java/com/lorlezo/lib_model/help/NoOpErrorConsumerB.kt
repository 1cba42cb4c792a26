/*
 * Error consumer that swallows any Throwable without logging or reacting.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumerB : Consumer<Throwable> {
    override fun accept(e: Throwable) {}
}
