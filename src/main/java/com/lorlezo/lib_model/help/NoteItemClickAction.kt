/*
 * Callback run with a tapped note. It reopens the note editor filled from that note and from the
 * owning binder's fields. The editor's result goes to a NoteListItemResultAction bound to this
 * action and the note.
 */
package com.lorlezo.lib_model.help

import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.adapter.AdapterDialogNoteList
import com.lorlezo.lib_model.bean.linetiku.NoteListBean

/**
 *说明：lambda 表达式slot
 */
class NoteItemClickAction(val owner: NoteListDialogBinder,val noteAdapter: AdapterDialogNoteList,val dialog: CustomDialog) : (NoteListBean) -> Unit {
    override fun invoke(item: NoteListBean) {
        // A missing id, comment id or image URL is passed as an empty string, so the editor never
        // gets null for these.
        DialogHelper.showAddNewNoteDialog(owner.context,owner.tabKey,item.content,item.comment_content,owner.appId,owner.appType,owner.questionId,owner.noteType,owner.sheetId,owner.sheetTypeId,item.id?:"",item.comment_id?:"",item.note_img_url?:"",result = NoteListItemResultAction(this,item), albumSelected = owner.albumSelected)
    }
}
