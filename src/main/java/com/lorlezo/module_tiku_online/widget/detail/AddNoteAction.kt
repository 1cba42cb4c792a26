/*
 * Opens the add-note dialog for the question shown in the explain layout, and refreshes that
 * question's note list whenever the dialog's callback fires.
 */
package com.lorlezo.module_tiku_online.widget.detail

import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.widget.layout.XUILinearLayout

internal class AddNoteAction(private val layout:ExplainLayout):Function1<XUILinearLayout,Unit>{
    override fun invoke(it: XUILinearLayout) {
        // The blank content, note id, comment and image arguments make this a new note. A missing
        // question id is passed as an empty string, and the callback ignores its three arguments.
        DialogHelper.showAddNewNoteDialog(
            layout.context, layout.tabKey,
            "", "", layout.appId, layout.appType,
            layout.bean?.question_id ?: "",
            TiKuOnLineHelper.getNoteTypeByTabType(layout.tabType), layout.sheetID, layout.sheetType,
            "", "", "",
            false, { _, _, _ ->
                layout.getNoteList(layout.bean?.question_id ?: "")
            }, layout.albumSelected
        )
    }
}
