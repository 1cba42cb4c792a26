/*
 * Handles the confirm tap of the add-or-edit note dialog. It turns the typed text and the selected
 * image into an add, update or delete request, chosen by isEdit, by whether the text is empty and
 * by parent.tabKey. A local image is compressed and uploaded before the note request, while a
 * remote or absent image lets the request go out at once. Requests are written into observableRef
 * and read back through observable, which the consumers built with this instance also read, so
 * each branch assigns observableRef.element before subscribing. Every note subscription is added
 * to compositeDisposable, runs on the io scheduler and delivers results on the main thread.
 */
package com.lorlezo.lib_model.help

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * These aliases only give NoteConfirmClick and the dialog listener extra names, so code using any
 * of them refers to the same two types.
 */
typealias SaveNoteClickHandler = NoteConfirmClick
typealias AddNoteDialogContext = NoteConfirmClick
typealias AddNewNoteState = DialogHelper.AddNewNoteDialogListener

/**
 * Implementing Function1<TextView, Unit> lets an instance be passed wherever a callback taking the
 * tapped TextView is expected. All inputs are fixed at construction but read at tap time, so the
 * text in contentEdit and the fields of parent are taken as they are when the user confirms.
 */
@SuppressLint("CheckResult", "SetTextI18n")
class NoteConfirmClick(
    val parent: DialogHelper.AddNewNoteDialogListener,
    val contentEdit: EditText,
    val isEdit: Boolean,
    val compositeDisposable: CompositeDisposable,
    val observableRef: Ref.ObjectRef<Observable<*>?>,
    val imModel: IMModel,
    val dialog: CustomDialog,
    val checkbox: CheckBox,
    val mModel: TiKuLineModel,
) : Function1<TextView, Unit> {
    // The consumers it hands itself to read the dialog's state as state or outer and the request
    // as observable.
    val state get() = parent
    val outer get() = parent
    /**
     * The cast is unchecked, so whatever a model call stored in observableRef is exposed as
     * Observable<ArrayList<Any>>. Because of type erasure, a different element type only fails
     * when a consumer touches an item.
     */
    @Suppress("UNCHECKED_CAST")
    var observable: Observable<ArrayList<Any>>?
        get() = observableRef.element as Observable<ArrayList<Any>>?
        set(value) { observableRef.element = value }

    /**
     * Length is checked before the mode and the empty test, so add and edit both reject over-long
     * text: 500 characters passes, while 501 shows the toast and returns with nothing sent.
     */
    override fun invoke(it: TextView) {
        if (contentEdit.text.length > 500) {
            ToastUtils.showShort("最多允许输入500字")
            return
        }
        // In add mode, empty text only shows a toast: nothing is sent and the keyboard stays open.
        if (!isEdit){
            if (contentEdit.text.isNullOrEmpty()){
                ToastUtils.showShort("笔记不能为空")
            }else{
                // A selected path counts as local when it is non-empty and lacks "http". For
                // example, /sdcard/a.jpg is compressed and uploaded first, whereas a path
                // containing http is passed to the save call unchanged.
                if(checkNotEmpty(parent.selectImgPath) && !parent.selectImgPath.contains("http")){
                    if (parent.tabKey == "course") {
                        // For course notes the upload uses the course-specific mapper and URL
                        // step. The note itself is saved later inside SaveNoteConsumer, not
                        // here.
                        val flatMap = Observable.just(parent.selectImgPath)
                            .map(CompressImage)
                            .flatMap(UploadCoursePic)
                        compositeDisposable.add(
                            flatMap
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    SaveNoteConsumer(this),
                                    SaveFailedToastC
                                )
                        )
                    } else {
                        // Every tabKey other than course, including sheet and man_machine, uses
                        // the comment-image mapper and upload, and hands the upload result to
                        // SaveSheetOrNoteConsumer.
                        val flatMap = Observable.just(parent.selectImgPath)
                            .map(CompressImageComment)
                            .flatMap(AddCommentImage)
                        compositeDisposable.add(
                            flatMap
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    SaveSheetOrNoteConsumer(this),
                                    SaveFailedToastC
                                )
                        )
                    }
                } else {
                    // 无本地图片，直接添加笔记
                    if (parent.tabKey == "sheet" || parent.tabKey == "man_machine") {
                        // The sheet and man_machine tabs share the sheet-note call, and the user
                        // id is looked up from parent.appId on every tap.
                        observableRef.element = mModel.addSheetNote(
                            UserUtils.getUserIDByAppId(parent.appId),
                            parent.sheetId,
                            parent.sheetTypeId,
                            parent.questionId,
                            parent.noteType,
                            "",
                            contentEdit.text?.toString() ?: "",
                            parent.selectImgPath,
                            parent.appId,
                            parent.appType
                        )
                    } else if (parent.tabKey == "course") {
                        // In add mode the course call gets an empty string where edit mode passes
                        // parent.noteId, so the same call serves both adding and editing.
                        observableRef.element = imModel.addOrEditCourseNoteContent(
                            parent.noteType,
                            parent.questionId,
                            "",
                            contentEdit.text?.toString() ?: "",
                            parent.selectImgPath,
                            UserUtils.getUserIDByAppId(parent.appId),
                            parent.appId,
                            parent.appType
                        )
                    } else {
                        // Any other tabKey, including one not listed here, falls through to the
                        // generic note call, which receives the tabKey itself.
                        observableRef.element = mModel.addNote(
                            UserUtils.getUserIDByAppId(parent.appId),
                            parent.appId,
                            parent.appType,
                            parent.tabKey,
                            contentEdit.text?.toString() ?: "",
                            parent.selectImgPath,
                            "",
                            parent.questionId,
                            parent.noteType
                        )
                    }
                    // Reads back the request assigned just above through the casting getter. If
                    // the model call stored null, nothing is subscribed and neither consumer runs.
                    observable?.let {
                        compositeDisposable.add(
                            it.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    NoteSavedConsumer<Any>(this),
                                    SaveFailedToastC
                                )
                        )
                    }
                    // 勾选后同时发布为评论
                    if (checkbox.isChecked) {
                        // Runs only when no upload was needed, and alongside the note request
                        // rather than after it, so the comment is sent whatever the note save
                        // returns. It reuses the same text and image path as the note.
                        val commentObservable = if (parent.tabKey == "sheet" || parent.tabKey == "man_machine") {
                            mModel.addSheetCommentByQuestion(
                                "",
                                parent.questionId,
                                contentEdit.text.toString(),
                                parent.selectImgPath,
                                parent.sheetId,
                                parent.sheetTypeId,
                                ""
                            )
                        } else if (parent.tabKey == "course") {
                            imModel.addComment(
                                parent.questionId,
                                "2",
                                contentEdit.text.toString(),
                                "",
                                "",
                                "",
                                parent.selectImgPath,
                                "2",
                                "",
                                parent.appId,
                                parent.appType,
                                UserUtils.getUserIDByAppId(parent.appId)
                            )
                        } else {
                            mModel.addComment(
                                UserUtils.getUserIDByAppId(parent.appId),
                                parent.appId,
                                parent.appType,
                                parent.questionId,
                                contentEdit.text.toString(),
                                parent.selectImgPath,
                                parent.tabKey,
                                "",
                                ""
                            )
                        }
                        // Success goes to PostCommentEventsB and failure to WebErrorToastB.
                        commentObservable.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                PostCommentEventsB,
                                WebErrorToastB
                            )
                    }
                }
                // The keyboard is hidden only after a non-empty add has been dispatched.
                // parent.context must be an Activity, since the cast throws otherwise.
                KeyboardUtils.hideSoftInput(parent.context as Activity)
            }
        }else{
            // In edit mode the keyboard is hidden first, whatever the text holds.
            KeyboardUtils.hideSoftInput(parent.context as Activity)
            // Clearing the text of an existing note and confirming deletes that note by
            // parent.noteId rather than saving an empty one.
            if (contentEdit.text.isNullOrEmpty()){
                // 无内容，删除笔记
                if (parent.tabKey == "sheet" || parent.tabKey == "man_machine") {
                    observableRef.element = mModel.deleteSheetNote(
                        parent.sheetId,
                        parent.sheetTypeId,
                        parent.noteId,
                        parent.appId,
                        parent.appType
                    )
                } else if (parent.tabKey == "course") {
                    observableRef.element = imModel.clearCourseNote(
                        parent.noteId,
                        "1",
                        parent.appId,
                        parent.appType
                    )
                } else {
                    observableRef.element = mModel.deleteNote(
                        UserUtils.getUserIDByAppId(parent.appId),
                        parent.appId,
                        parent.appType,
                        parent.tabKey,
                        parent.noteId
                    )
                }
                // Delete success and failure go to separate consumers built with this instance,
                // which can reach the dialog and the request through state, outer and observable.
                observable?.let {
                    compositeDisposable.add(
                        it.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                NoteDeletedConsumer<Any>(this),
                                NoteDeleteErrorConsumer<Any>(this)
                            )
                    )
                }
            }else{
                // 有内容，编辑笔记
                if(checkNotEmpty(parent.selectImgPath) && !parent.selectImgPath.contains("http")) {
                    // For edits the mapper and upload step are chosen by tabKey: course uses the
                    // course ones, and every other tab uses the TiKu comment-image ones.
                    val flatMap = if (parent.tabKey == "course") {
                        Observable.just(parent.selectImgPath)
                            .map(CompressImageUpdate)
                            .flatMap(UploadCoursePicsFunction)
                    } else {
                        Observable.just(parent.selectImgPath)
                            .map(CompressImagesFunction)
                            .flatMap(UploadTiKuCommentImgFunction)
                    }
                    flatMap?.let {
                        compositeDisposable.add(
                            it.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    NoteUpdateConsumer<Any>(this),
                                    NoteEditErrorConsumer<Any>(this)
                                )
                        )
                    }
                }else {
                    if (parent.tabKey == "sheet" || parent.tabKey == "man_machine") {
                        // Edits that come with no new local image go straight to the update call.
                        // When a new local image is present, the update is run by
                        // NoteUpdateConsumer after the upload finishes.
                        observableRef.element = mModel.updateSheetNote(
                            parent.sheetId,
                            parent.sheetTypeId,
                            parent.noteId,
                            contentEdit.text.toString(),
                            parent.selectImgPath,
                            parent.appId,
                            parent.appType
                        )
                    } else if (parent.tabKey == "course") {
                        // Unlike the add-mode call, this one passes a fixed "1" instead of
                        // parent.noteType, plus parent.noteId.
                        observableRef.element = imModel.addOrEditCourseNoteContent(
                            "1",
                            parent.questionId,
                            parent.noteId,
                            contentEdit.text.toString(),
                            parent.selectImgPath,
                            UserUtils.getUserIDByAppId(parent.appId),
                            parent.appId,
                            parent.appType
                        )
                    } else {
                        // The generic update sends parent.commentId and parent.noteId along with
                        // the user, app, tab, text, image, question and note type.
                        observableRef.element = mModel.updateNote(
                            UserUtils.getUserIDByAppId(parent.appId),
                            parent.appId,
                            parent.appType,
                            parent.tabKey,
                            contentEdit.text.toString(),
                            parent.selectImgPath,
                            parent.commentId,
                            parent.questionId,
                            parent.noteType,
                            parent.noteId
                        )
                    }
                    // An edit with no upload ends in NoteEditedConsumer, while the upload path
                    // ends in NoteUpdateConsumer. Both use NoteEditErrorConsumer for failures.
                    observable?.let {
                        compositeDisposable.add(
                            it.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    NoteEditedConsumer<Any>(this),
                                    NoteEditErrorConsumer<Any>(this)
                                )
                        )
                    }
                }
            }
        }
    }
}
