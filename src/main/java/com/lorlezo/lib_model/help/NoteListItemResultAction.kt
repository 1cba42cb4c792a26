/*
 * Applies an editor result to the note list: type 3 removes the note, type 2 updates its text and
 * image, and other types change no rows. It then reports the type to the binder's result, saying
 * whether any notes remain, and closes the dialog when none do.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.linetiku.NoteListBean

class NoteListItemResultAction(val owner: NoteItemClickAction,private val item: NoteListBean) : (Int, String?, String) -> Unit {
    override fun invoke(type: Int, content: String?, imgUrl: String) {
        when(type){
            3->{
                owner.noteAdapter.remove(item)
                owner.noteAdapter.notifyDataSetChanged()
            }
            2->{
                item.content = content
                item.note_img_url = imgUrl
                owner.noteAdapter.notifyDataSetChanged()
            }
        }
        if (owner.noteAdapter.data.size <= 0) {
            owner.owner.result?.invoke(type,false)
            owner.dialog.doDismiss()
        } else {
            owner.owner.result?.invoke(type,true)
        }
    }
}
