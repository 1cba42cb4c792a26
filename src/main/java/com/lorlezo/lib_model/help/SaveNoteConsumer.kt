/*
 * Receives an image path string, stores it on the outer dialog state and saves a course note
 * through imModel, with I/O on the io scheduler and results on the main thread. On success it
 * dismisses the dialog, passes code 1, the text and the full image URL to the result callback, may
 * post a note refresh event, and toasts. When the checkbox is ticked it also posts the note as a
 * comment.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/** Saves a course note with the uploaded image path and optionally posts it as a comment. */
internal class SaveNoteConsumer(private val ctx: AddNoteDialogContext) : Consumer<String> {
    override fun accept(element: String) {
        // Stored first so the note request and the comment request below both send this same path.
        ctx.outer.selectImgPath = element
        ctx.observable = ctx.imModel.addOrEditCourseNoteContent(
            ctx.outer.noteType,
            ctx.outer.questionId,
            "",
            ctx.contentEdit.text?.toString() ?: "",
            ctx.outer.selectImgPath,
            UserUtils.getUserIDByAppId(ctx.outer.appId),
            ctx.outer.appId,
            ctx.outer.appType
        )
        // If the model returned no observable, no note is saved, but the comment branch below
        // still runs.
        ctx.observable?.let { obs ->
            ctx.compositeDisposable.add(
                obs.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<ArrayList<Any>> {
                        override fun accept(t: ArrayList<Any>?) {
                            ctx.dialog.doDismiss()
                            // The text is read again when the response arrives, so it reflects the
                            // field at that moment.
                            ctx.outer.result?.invoke(1, ctx.contentEdit.text.toString(), ImageShowUtils.appendImgUrlHttp(ctx.outer.selectImgPath))
                            if (ctx.outer.isNeedSendRefreshQuestionNote) {
                                // apply sets value on the shared enum constant just before it is
                                // posted.
                                EventBus.getDefault().post(EventEnum.REFRESH_QUESTION_NOTE.apply { value = ctx.outer.questionId })
                            }
                            ToastUtils.showShort("保存成功")
                        }
                    }, SaveFailedToast)
            )
        }
        // Runs right after the save is subscribed, not after it succeeds, so the two requests
        // complete independently.
        if (ctx.checkbox.isChecked) {
            ctx.imModel.addComment(
                ctx.outer.questionId,
                "2",
                ctx.contentEdit.text.toString(),
                "",
                "",
                "",
                ctx.outer.selectImgPath,
                "2",
                "",
                ctx.outer.appId,
                ctx.outer.appType,
                UserUtils.getUserIDByAppId(ctx.outer.appId)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PostCommentEventsConsumer, WebErrorToastConsumer)
        }
    }
}
