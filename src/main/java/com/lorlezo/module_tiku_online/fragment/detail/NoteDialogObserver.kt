/*
 * Opens the note list dialog for the question at the view model's current position whenever the
 * observed Boolean changes; the emitted value itself is never read. Note results go to the
 * fragment's setNoteState. Before the photo picker is launched, an image pick stores the dialog's
 * image callback and a flag on the fragment.
 */
package com.lorlezo.module_tiku_online.fragment.detail

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Observer
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel

class NoteDialogObserver (
    private val fragment: TiKuDetailFragment,
    private val viewModel: TiKuQuestionDetailViewModel,
): Observer<Boolean> {
    override fun onChanged(b: Boolean?) {
        // A null position counts as 0. The size check skips an empty list or an out-of-range
        // position, so with size 3 and position 3 no dialog opens.
        if (viewModel.list.size > (viewModel.currentPosition.value?:0)) {
            val bean = viewModel.list[(viewModel.currentPosition.value?:0)]
            DialogHelper.showNoteListDialog(
                fragment.mActivity as Context,
                tabKey = fragment.tab_key,
                appId = fragment.app_id, appType = fragment.app_type,
                questionId = bean.question_id, noteType = TiKuOnLineHelper.getNoteTypeByTabType(fragment.tab_type),
                sheetId = fragment.chapter_id, sheetTypeId = fragment.sheet_type_id,
                result = fun(position:Int,state:Boolean){
                    fragment.setNoteState(position, state)
                },
                albumSelected = fun(imgResult: ((imgUrl: String) -> Unit)) {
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
