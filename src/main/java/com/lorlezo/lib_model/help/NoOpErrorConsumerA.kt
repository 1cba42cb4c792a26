package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

/** Default error handler that does nothing. */
internal object NoOpErrorConsumerA : Consumer<Throwable> {
    /**
     * Swallows the error so a failed stream does not crash the app with an unhandled error.
     */
    override fun accept(e: Throwable) {}
}
