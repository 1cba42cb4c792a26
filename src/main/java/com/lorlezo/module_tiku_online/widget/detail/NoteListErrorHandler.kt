package com.lorlezo.module_tiku_online.widget.detail

import io.reactivex.functions.Consumer

/**
 * Swallows every load failure so the stream never reaches an unhandled-error path; nothing is
 * logged or shown.
 */
internal object NoteListErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // errors while loading the note list are ignored
    }
}
