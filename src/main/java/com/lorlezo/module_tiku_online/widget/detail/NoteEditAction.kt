/*
 * Reopens the note dialog filled with a tapped note's content, comment, ids and image, then
 * applies the dialog's result back to the note list.
 */
package com.lorlezo.module_tiku_online.widget.detail

import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper

internal class NoteEditAction(private val layout: ExplainLayout):Function1<NoteListBean,Unit>{
    override fun invoke(it: NoteListBean) {
        DialogHelper.showAddNewNoteDialog(
            layout.context, layout.tabKey,
            it.content, it.comment_content,
            layout.appId, layout.appType,
            layout.bean?.question_id ?: "",
            TiKuOnLineHelper.getNoteTypeByTabType(layout.tabType),
            layout.sheetID, layout.sheetType,
            it.id ?: "", it.comment_id
                ?: "", it.note_img_url ?: "",
            false, { type, value, imgUrl ->
                when (type) {
                    // Result type 2 edits the note in place: the bean is changed and the adapter
                    // redrawn, without calling getNoteList.
                    2 -> {
                        it.content = value
                        it.note_img_url = imgUrl
                        layout.noteAdapter?.notifyDataSetChanged()
                    }
                    // Result type 3 refetches the whole note list. Any other type leaves the list
                    // as it is.
                    3 -> layout.getNoteList(layout.bean?.question_id ?: "")
                }
            }, layout.albumSelected
        )
    }
}
