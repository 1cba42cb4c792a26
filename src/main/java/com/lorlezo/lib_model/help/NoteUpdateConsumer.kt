/*
 * Runs once an image upload emits its path: stores that path in the state, chooses the update
 * request by tabKey and subscribes to it. Work runs on the io scheduler and the callbacks on the
 * main thread. Both outcomes dismiss the handler's dialog and show a toast, and success also
 * reports result code 2 with the text and image URL. The request goes into handler.observable, and
 * its Disposable joins handler.compositeDisposable so clearing that container cancels it.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Des  图片上传后更新笔记
 */
class NoteUpdateConsumer<T>(private val handler: SaveNoteClickHandler):Consumer<String>{
    override fun accept(t: String) {
        val tabKey = handler.state.tabKey
        // Set before the request is built because every branch below sends selectImgPath and the
        // success callback reuses it.
        handler.state.selectImgPath = t
        when (tabKey) {
            "sheet", "man_machine" -> {
                // Sheet and man_machine notes share updateSheetNote, keyed by sheet, sheet type
                // and note ids.
                handler.observable = handler.mModel.updateSheetNote(handler.state.sheetId,
                        handler.state.sheetTypeId, handler.state.noteId, handler.contentEdit.text.toString(),
                        handler.state.selectImgPath, handler.state.appId, handler.state.appType)
            }
            "course" -> {
                // Course notes go through imModel instead of mModel, with the user id looked up
                // from appId.
                handler.observable = handler.imModel.addOrEditCourseNoteContent("1", handler.state.questionId,
                        handler.state.noteId, handler.contentEdit.text.toString(), handler.state.selectImgPath, UserUtils.getUserIDByAppId(handler.state.appId), handler.state.appId, handler.state.appType)
            }
            else -> {
                // Any other tabKey falls through to updateNote, which also carries tabKey,
                // commentId, questionId and noteType.
                handler.observable =
                        handler.mModel.updateNote(UserUtils.getUserIDByAppId(handler.state.appId),
                                handler.state.appId, handler.state.appType, handler.state.tabKey,
                                handler.contentEdit.text.toString(), handler.state.selectImgPath,
                                handler.state.commentId, handler.state.questionId, handler.state.noteType, handler.state.noteId)
            }
        }


        // Callbacks must be on the main thread because they dismiss the dialog, read the edit
        // field and show toasts.
        handler.observable?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<ArrayList<Any>> {
                    override fun accept(list: ArrayList<Any>?) {
                        //1新增，2编辑，3删除
                        handler.dialog.doDismiss()
                        handler.state.result?.invoke(2, handler.contentEdit.text.toString(), ImageShowUtils.appendImgUrlHttp(handler.state.selectImgPath))
                        ToastUtils.showShort("笔记修改成功")
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        handler.dialog.doDismiss()
                        ToastUtils.showShort("笔记修改失败")
                    }
                })?.let {
                    // Tracking the Disposable lets the handler cancel an in-flight update when its
                    // container is cleared.
                    handler.compositeDisposable.add(it)
                }

    }

}
