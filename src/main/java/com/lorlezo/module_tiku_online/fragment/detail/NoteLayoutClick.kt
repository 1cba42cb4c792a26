/*
 * Handles a click on the note layout for the question at the current position. If the question
 * already has a note, it either posts the question id to the view model's scrollQuestionNote or
 * opens the note list dialog, depending on isNoteOutSize for the app type. Otherwise it opens the
 * add-note dialog. Both dialogs report results to the fragment's setNoteState. Both route image
 * picks through the fragment's isNoteSelectPhoto and noteImgResult before the photo picker opens.
 */
package com.lorlezo.module_tiku_online.fragment.detail

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper

class NoteLayoutClick (
    private val fragment: TiKuDetailFragment,
):Function1<LinearLayout,Unit> {
    override fun invoke(it: LinearLayout) {
        // Nothing happens when the fragment has no view model.
        fragment.viewModel?.let { viewModel ->
            if (viewModel.list.size > (viewModel.currentPosition.value?:0)) {
                val bean = viewModel.list[(viewModel.currentPosition.value?:0)]
                // Only the exact string "1" counts as an existing note; any other value, including
                // null, falls to the add-note branch.
                if ("1" == bean.is_note) {
                    if (TiKuOnLineHelper.isNoteOutSize(fragment.app_type)) {
                        // For app types where isNoteOutSize holds, notes are reached by posting
                        // this question id rather than by opening a dialog.
                        fragment.viewModel?.scrollQuestionNote?.postValue(bean.question_id)
                    } else {
                        DialogHelper.showNoteListDialog(
                            fragment.mActivity as Context,
                            tabKey = fragment.tab_key,
                            appId = fragment.app_id, appType = fragment.app_type,
                            questionId = bean.question_id, noteType = TiKuOnLineHelper.getNoteTypeByTabType(fragment.tab_type),
                            sheetId = fragment.chapter_id,
                            sheetTypeId = fragment.sheet_type_id,
                            result = fun(position: Int, state: Boolean) {
                                fragment.setNoteState(position, state)
                            }, albumSelected = fun(imgResult: ((imgUrl: String) -> Unit)) {
                                // The flag and callback are set on the fragment before the picker
                                // is launched.
                                fragment.isNoteSelectPhoto = true
                                fragment.noteImgResult = imgResult
                                ImageShowUtils.selectPhotos(
                                    fragment.mActivity as Activity,
                                    1,
                                    false
                                )
                            })
                    }
                } else {
                    // The note id and content are empty strings, so this dialog always creates a new
                    // note rather than editing one.
                    DialogHelper.showAddNewNoteDialog(
                        fragment.mActivity as Context,
                        tabKey = fragment.tab_key,
                        noteId = "",
                        etContent = "", appId = fragment.app_id,
                        appType = fragment.app_type, questionId = bean.question_id,
                        noteType = TiKuOnLineHelper.getNoteTypeByTabType(fragment.tab_type),
                        sheetId = fragment.chapter_id, sheetTypeId = fragment.sheet_type_id,
                        result = fun(position: Int, state: String?, imgUrl: String) {
                            // The state string and image URL are ignored; whenever this callback
                            // runs, the note at that position is marked true.
                            fragment.setNoteState(position, true)
                        }, albumSelected = fun(imgResult: ((imgUrl: String) -> Unit)) {
                            fragment.isNoteSelectPhoto = true
                            fragment.noteImgResult = imgResult
                            ImageShowUtils.selectPhotos(
                                fragment.mActivity as Activity,
                                1,
                                false
                            )
                        })
                }
            }
        }
    }
}
