package com.lorlezo.module_tiku_online.widget.detail

import io.reactivex.functions.Consumer

/**
 * Error ends of the video requests of the analysis: a failed request leaves the cover shown.
 */
internal object QuestionMediaStsError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}

internal object QuestionMediaErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}

internal object VidStsErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
