/*
 * Drives a screen for writing a new note or editing an existing one. refresh copies the launching
 * intent's extras into the fields and pre-fills the view's text; updateNote then checks that the
 * text is not empty and, by noteMode, adds or edits the note. Both paths choose a model call by
 * tabKey ("sheet", "course" or any other value), run it on the IO scheduler and, on the main
 * thread, close the view on success or show a failure toast. refresh has to run before updateNote,
 * because every field starts empty and noteMode starts as "add".
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.WriteNoteContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WriteNotePresenter : BasePresenter<WriteNoteContract.View>(), WriteNoteContract.Presenter{
    /**
     * Serves sheet and general notes; imModel below serves course notes.
     */
    private var mModel = AllModelSingleton.getIiKuLineModel()
    private val imModel = AllModelSingleton.getIMModel()
    private var questionID = ""
    private var noteType = ""
    /**
     * Replaced only when the intent has a "note_mode" extra, so a missing extra keeps the default.
     */
    private var noteMode = "add"//默认添加笔记
    private var commentID = ""
    private var noteID = ""
    private var noteContent = ""
    private var sheetTypeId = ""

    private var sheetId = ""
    private var tabKey = ""
    private var appType = ""
    private var appID = ""

    override fun refresh() {
        mView.intent?.let {
            questionID = it.getStringExtra("question_id")?:""
            noteType = it.getStringExtra("note_type")?:""
            noteMode = it.getStringExtra("note_mode")?:noteMode
            commentID = it.getStringExtra("comment_id")?:""
            noteID = it.getStringExtra("note_id")?:""
            noteContent = it.getStringExtra("note_content")?:""
            sheetTypeId = it.getStringExtra("sheet_type")?:""

            sheetId = it.getStringExtra("sheet_id")?:""
            tabKey = it.getStringExtra("tab_key")?:""
            appType = it.getStringExtra("app_type")?:""
            appID = it.getStringExtra("app_id")?:""

        }
        // Only non-empty note content is written to the view, so an empty extra leaves the view's
        // text as it is.
        if(noteContent.isNotEmpty()){
            mView.noteContent = noteContent
        }
    }

    override fun updateNote() {
        if(mView.noteContent.isEmpty()){
            ToastUtils.showShort("请输入笔记内容")
        }else{
            // Any mode other than "add" or "update" does nothing and shows no message.
            when(noteMode){
                "add" ->{
                    addNote()
                }
                "update" ->{
                    editNote()
                }
            }
        }
    }
    private fun addNote(){
        when(tabKey){
            "sheet" -> {
                mModel.addSheetNote(UserUtils.getUserIDByAppId(appID),sheetId,sheetTypeId,questionID,noteType,commentID,mView.noteContent,"",appID,appType)
            }
            "course" -> {
                // Same call and arguments as the course branch in editNote.
                imModel.addOrEditCourseNoteContent("1",questionID,noteID,mView.noteContent,"",UserUtils.getUserIDByAppId(appID),appID,appType)
            }
            else -> {
                mModel.addNote(UserUtils.getUserIDByAppId(appID),appID,appType,tabKey,mView.noteContent,"",commentID+"",questionID,noteType)
            }
        }?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    mView.finishView()
                },{
                    ToastUtils.showShort("添加失败")
                })
    }

    private fun editNote(){
        // Sheet edits send only the sheet ids, the note id, the text and the app fields, with no
        // user id.
        when(tabKey){
            "sheet" -> mModel.updateSheetNote(sheetId,sheetTypeId,noteID,mView.noteContent,"",appID,appType)
            "course" -> imModel.addOrEditCourseNoteContent("1",questionID,noteID,mView.noteContent,"",UserUtils.getUserIDByAppId(appID),appID,appType)
            else -> mModel.updateNote(UserUtils.getUserIDByAppId(appID),appID,appType,tabKey,mView.noteContent,"",commentID+"",questionID,noteType,noteID)
        }?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    mView.finishView()
                },{
                    ToastUtils.showShort("修改失败")
                })
                ?.apply {
                    // The safe calls skip this step when the chosen model call returns null.
                    addDispose(this)
                }
    }

}
