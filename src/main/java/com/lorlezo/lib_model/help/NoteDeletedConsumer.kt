/*
 * Success callback for deleting a note: closes the dialog, toasts success, reports the result to
 * the state and broadcasts a list update.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * Des  笔记删除处理
 */
class NoteDeletedConsumer<T>(private val handler: SaveNoteClickHandler) : Consumer<ArrayList<Any>> {

    override fun accept(list: ArrayList<Any>?) {
        handler.dialog.doDismiss()
        ToastUtils.showShort("删除成功")
        // Code 3 marks a delete, so the content and image arguments are empty strings.
        handler.state.result?.invoke(3, "", "")
        // The plain string event lets subscribers elsewhere reload their note lists.
        EventBus.getDefault().post(
                "update_note_list"
        )
    }


}
