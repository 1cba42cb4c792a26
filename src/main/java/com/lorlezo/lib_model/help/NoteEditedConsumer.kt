/*
 * Success callback for editing a note: closes the dialog, reports code 2 with the current text and
 * the selected image path passed through appendImgUrlHttp, then toasts.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

class NoteEditedConsumer<T>(private val handler: SaveNoteClickHandler) : Consumer<ArrayList<Any>> {
    override fun accept(list: ArrayList<Any>?) {
        handler.dialog.doDismiss()
        handler.state.result?.invoke(2, handler.contentEdit.text.toString(), ImageShowUtils.appendImgUrlHttp(handler.state.selectImgPath))
        ToastUtils.showShort("笔记修改成功")
    }
}
