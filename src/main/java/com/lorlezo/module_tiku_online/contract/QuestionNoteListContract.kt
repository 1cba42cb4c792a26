/*
 * Here getIntent returns an Intent, unlike the Bundle in the sheet contracts. The presenter pages
 * with loadMoreData, deletes or updates a note by id, and opens the note writer from an activity
 * for the note at a list position. The view gets the list, the end of a refresh or a page, and the
 * bottom layout's visibility.
 */
package com.lorlezo.module_tiku_online.contract

import android.app.Activity
import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.NoteListBean

/**
 * The notes of one question, paged, with delete, edit and opening the note writer.
 */
interface QuestionNoteListContract {
    interface View : IBaseView {
        fun getIntent(): Intent?
        fun refreshSuccess()
        fun loadMoreSuccess()
        fun setBottomLayoutVisible(visible: Boolean)
        fun showNoteList(list: ArrayList<NoteListBean>)
    }

    interface Presenter : IPresenter<View> {
        fun loadMoreData()
        fun deleteNote(noteID: String)
        fun updateNote(noteContent: String, noteID: String, commentID: String, questionID: String, type: String)
        fun goToWriteNote(noteMode: String, position: Int, activity: Activity)
    }
}
