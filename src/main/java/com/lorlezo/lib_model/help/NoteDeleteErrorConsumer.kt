/*
 * Error callback for a note delete request: dismisses the handler's dialog and shows a short
 * failure toast.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

class NoteDeleteErrorConsumer<T>(private val handler: SaveNoteClickHandler) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        handler.dialog.doDismiss()
        ToastUtils.showShort("删除失败")
    }
}
