/*
 * Success callback for saving a new note: closes the dialog, reports the result, optionally
 * broadcasts a refresh and toasts.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.EventEnum
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * Des  保存笔记处理
 */
class NoteSavedConsumer<T>(private val handler: SaveNoteClickHandler) : Consumer<ArrayList<Any>> {
    override fun accept(list: ArrayList<Any>?) {
        handler.dialog.doDismiss()
        // Code 1 means a new note; the text is read from the edit field when the callback runs,
        // not when the request was made.
        handler.state.result?.invoke(1, handler.contentEdit.text.toString(), ImageShowUtils.appendImgUrlHttp(handler.state.selectImgPath))
        //有些地方需要刷新笔记列表
        if (handler.state.isNeedSendRefreshQuestionNote) {
            // apply sets value on the enum constant itself, which is a single shared instance, so
            // this questionId stays on REFRESH_QUESTION_NOTE afterwards.
            EventBus.getDefault().post(EventEnum.REFRESH_QUESTION_NOTE.apply { value = handler.state.questionId })
        }

        ToastUtils.showShort("保存成功")
    }

}
