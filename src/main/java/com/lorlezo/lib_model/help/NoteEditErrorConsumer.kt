/*
 * Error callback for a note edit request: dismisses the handler's dialog and shows a short failure
 * toast.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

class NoteEditErrorConsumer<T>(private val handler: SaveNoteClickHandler) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        handler.dialog.doDismiss()
        ToastUtils.showShort("笔记修改失败")
    }
}
