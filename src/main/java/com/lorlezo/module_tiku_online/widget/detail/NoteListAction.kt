/*
 * Opens the note-list dialog for the current question when its TextView is clicked. It reloads the
 * layout's note list whenever the dialog's callback fires, ignoring the callback's two arguments.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.widget.TextView
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper

internal class NoteListAction(private val layout:ExplainLayout):Function1<TextView,Unit>{
    override fun invoke(it: TextView) {
        DialogHelper.showNoteListDialog(
            layout.context, layout.tabKey, layout.appId,
            layout.appType, layout.bean?.question_id ?: "",
            TiKuOnLineHelper.getNoteTypeByTabType(layout.tabType),
            layout.sheetID,
            layout.sheetType
            , "", "", { _, _ ->
                layout.getNoteList(layout.bean?.question_id ?: "")
            }, layout.albumSelected
        )
    }
}
