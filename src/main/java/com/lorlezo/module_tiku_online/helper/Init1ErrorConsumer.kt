package com.lorlezo.module_tiku_online.helper

import io.reactivex.functions.Consumer

/** Error path of ExportHelper.init1: the export button simply stays hidden. */
internal object Init1ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
