/*
 * Takes an image path string, records it on the outer dialog state and saves a note whose endpoint
 * depends on tabKey: sheet and man_machine tabs use addSheetNote, every other tab uses addNote
 * with tabKey passed through. The save runs on the io scheduler and is observed on the main
 * thread; success dismisses the dialog, passes code 1, the text and full image URL to the result
 * callback, may post a note refresh event, and toasts. A ticked checkbox also sends the note as a
 * comment, routed by the same tab rule.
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

/** Saves a sheet or question note depending on the tab, and optionally posts it as a comment. */
internal class SaveSheetOrNoteConsumer(private val ctx: AddNoteDialogContext) : Consumer<String> {
    override fun accept(element: String) {
        // Set before either request is built so the note and the comment carry the same path.
        ctx.outer.selectImgPath = element
        // Only the two literal keys take the sheet path; any other value, including an unknown
        // one, is treated as a question-bank tab.
        when (ctx.outer.tabKey) {
            "sheet", "man_machine" -> {
                // Sheet notes are keyed by sheetId and sheetTypeId as well as questionId.
                ctx.observable = ctx.mModel.addSheetNote(
                    UserUtils.getUserIDByAppId(ctx.outer.appId),
                    ctx.outer.sheetId,
                    ctx.outer.sheetTypeId,
                    ctx.outer.questionId,
                    ctx.outer.noteType,
                    "",
                    ctx.contentEdit.text?.toString() ?: "",
                    ctx.outer.selectImgPath,
                    ctx.outer.appId,
                    ctx.outer.appType
                )
            }
            else -> {
                // Here tabKey itself is sent as a request argument, so it must be a value the
                // backend accepts.
                ctx.observable = ctx.mModel.addNote(
                    UserUtils.getUserIDByAppId(ctx.outer.appId),
                    ctx.outer.appId,
                    ctx.outer.appType,
                    ctx.outer.tabKey,
                    ctx.contentEdit.text?.toString() ?: "",
                    ctx.outer.selectImgPath,
                    "",
                    ctx.outer.questionId,
                    ctx.outer.noteType
                )
            }
        }
        // A null observable skips the save entirely while the comment branch still executes.
        ctx.observable?.let { obs ->
            ctx.compositeDisposable.add(
                obs.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<ArrayList<Any>> {
                        override fun accept(t: ArrayList<Any>?) {
                            ctx.dialog.doDismiss()
                            // Reads the field text again at success time rather than the value
                            // sent in the request.
                            ctx.outer.result?.invoke(1, ctx.contentEdit.text.toString(), ImageShowUtils.appendImgUrlHttp(ctx.outer.selectImgPath))
                            if (ctx.outer.isNeedSendRefreshQuestionNote) {
                                // apply mutates the shared enum constant's value immediately
                                // before posting, so receivers read questionId from it.
                                EventBus.getDefault().post(EventEnum.REFRESH_QUESTION_NOTE.apply { value = ctx.outer.questionId })
                            }
                            ToastUtils.showShort("保存成功")
                        }
                    }, SaveFailedToastAlt)
            )
        }
        // Runs immediately after the save is subscribed, not after it succeeds, so the comment and
        // note requests finish independently of each other.
        if (ctx.checkbox.isChecked) {
            (when (ctx.outer.tabKey) {
                "sheet", "man_machine" -> {
                    // Sheet comments carry the sheet identifiers but not the user or app IDs.
                    ctx.mModel.addSheetCommentByQuestion(
                        "",
                        ctx.outer.questionId,
                        ctx.contentEdit.text.toString(),
                        ctx.outer.selectImgPath,
                        ctx.outer.sheetId,
                        ctx.outer.sheetTypeId,
                        ""
                    )
                }
                else -> {
                    // Non-sheet comments carry user, app and tab identifiers alongside the
                    // question.
                    ctx.mModel.addComment(
                        UserUtils.getUserIDByAppId(ctx.outer.appId),
                        ctx.outer.appId,
                        ctx.outer.appType,
                        ctx.outer.questionId,
                        ctx.contentEdit.text.toString(),
                        ctx.outer.selectImgPath,
                        ctx.outer.tabKey,
                        "",
                        ""
                    )
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PostCommentEventsAlt, WebErrorToastAlt)
        }
    }
}
