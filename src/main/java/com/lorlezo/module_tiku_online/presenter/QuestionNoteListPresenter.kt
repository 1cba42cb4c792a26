/*
 * Shows a paged list of notes for one question, taken from one of three sources chosen by tabKey:
 * "sheet", "course", or any other value for question notes. refresh reads the question, sheet, app
 * and tab values from the intent extras, resets to page 1 and loads. loadMoreData fetches the next
 * page. Each page is appended to mList, which is both what the view shows and what goToWriteNote
 * indexes by position. A successful delete or update calls refresh, which reloads the list from
 * page 1.
 */
package com.lorlezo.module_tiku_online.presenter

import android.app.Activity

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.QuestionNoteListContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class QuestionNoteListPresenter : BasePresenter<QuestionNoteListContract.View>(), QuestionNoteListContract.Presenter {
    /**
     * Recomputed after every page: with PAGE_SIZE 20, a page of 13 items sets it true, and a full
     * page of 20 leaves it false.
     */
    var noMoreData = false
    private var mModel : TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    private val imModel : IMModel = AllModelSingleton.getIMModel()
    var questionID = ""
    var noteType = ""
    var currentPage = 1
    var PAGE_SIZE = 20
    private var commentID = ""
    private var commentContent = ""
    private var mList = ArrayList<NoteListBean>()
    private var sheetTypeId = ""
    private var tabKey = ""
    private var sheetID = ""
    private var isMy = ""
    private var appType = ""
    private var appID = ""

    /**
     * Every request depends on tabKey and the ids read here, so this must run before the other
     * calls. With no intent, the previous values are kept.
     */
    override fun refresh() {
        val intent = mView.getIntent()
        if(intent != null){
            questionID = intent.getStringExtra("question_id")?:""
            noteType = intent.getStringExtra("note_type")?:""
            commentID = intent.getStringExtra("comment_id")?:""
            commentContent = intent.getStringExtra("comment_content")?:""
            sheetID = intent.getStringExtra("sheet_id")?:""
            sheetTypeId = intent.getStringExtra("sheet_type")?:""
            tabKey = intent.getStringExtra("tab_key")?:""
            isMy = intent.getStringExtra("is_my")?:""
            appType = intent.getStringExtra("app_type")?:""
            appID = intent.getStringExtra("app_id")?:""
        }
        // Resetting the page and clearing mList stop a reload from appending page 1 after the old
        // pages.
        currentPage = 1
        mList.clear()
        getNoteList()
    }

    override fun loadMoreData() {
        // At the end of the list, this only finishes the view's loading state and sends no
        // request.
        if (noMoreData){
            mView.loadMoreSuccess()
            return
        }
        currentPage ++
        getNoteList()
    }

    /**
     * The default branch takes the user and app from UserUtils and TiKuOnLineHelper, not from the
     * stored appID and appType. On success the dialog closes, the list reloads from page 1 and an
     * "update_note_list" event is posted. On failure only the dialog closes and a failure toast is
     * shown.
     */
    override fun deleteNote(noteID: String) {
        mView.showWaitDialog("")
        var tempRequest : Observable<ArrayList<Any>>? = null
        when {
            tabKey == "sheet" -> {
                tempRequest = mModel.deleteSheetNote(sheetID, sheetTypeId, noteID, appID, appType)
            }
            tabKey == "course" -> {
                tempRequest = imModel.clearCourseNote(noteID, "1", appID, appType)
            }
            else -> {
                tempRequest = mModel.deleteNote(UserUtils.userID, TiKuOnLineHelper.currentAppId?:"", TiKuOnLineHelper.currentAppType?:"", tabKey, noteID)
            }
        }
        tempRequest?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                mView.hideDialog()
                refresh()
                EventBus.getDefault().post("update_note_list")
                ToastUtils.showShort("删除成功")
            },{
                mView.hideDialog()
                ToastUtils.showShort("删除失败")
            })?.let { addDispose(it)
            }
    }

    /**
     * 更新笔记
     */
    override fun updateNote(noteContent:String, noteID: String, commentID: String, questionID: String, type : String) {
        // The course branch sends the questionID parameter, and the default branch sends this
        // presenter's questionID field. Errors are ignored; on success the list is reloaded from
        // page 1.
        var tempRequest : Observable<ArrayList<Any>>? = null
        when {
            tabKey == "sheet" -> {
                tempRequest = mModel.updateSheetNote(sheetID, sheetTypeId, noteID, noteContent, "", appID, appType)
            }
            tabKey == "course" -> {
                tempRequest = imModel.addOrEditCourseNoteContent("1", questionID, noteID, noteContent, "", UserUtils.userID, appID, appType)
            }
            else -> {
                tempRequest = mModel.updateNote(UserUtils.userID, TiKuOnLineHelper.currentAppId?:"", TiKuOnLineHelper.currentAppType?:"", tabKey, noteContent, "", commentID, this.questionID, type, noteID)
            }
        }
        tempRequest?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                refresh()
            }, {
            })?.let { addDispose(it) }
    }

    /**
     * Uses currentPage and PAGE_SIZE to request one page from the source chosen by tabKey.
     */
    private fun getNoteList() {
        var tempRequest : Observable<ArrayList<NoteListBean>>? = null
        when {
            tabKey == "sheet" -> {
                tempRequest = mModel.getSheetQuestionNoteList(sheetID, sheetTypeId, questionID, currentPage, PAGE_SIZE)
            }
            tabKey == "course" -> {
                tempRequest = imModel.getCourseNoteList(isMy, questionID, "", appID, appType, currentPage, PAGE_SIZE)
            }
            else -> {
                tempRequest = mModel.getNoteListByQuestionID(UserUtils.getUserIDByAppId(appID?:""), appID?:"", appType?:"", tabKey, questionID, noteType, currentPage, PAGE_SIZE)
            }
        }
        tempRequest?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // The result list is read directly here, so an empty page sets noMoreData true.
                noMoreData = it.size < PAGE_SIZE
                // On page 1, the bottom layout is shown only if the page has notes. After a later
                // page it is always shown, because earlier pages already hold notes.
                if (currentPage == 1) {
                    mView.refreshSuccess()
                    mView.setBottomLayoutVisible(it?.isNullOrEmpty()?.not() == true)
                } else {
                    mView.loadMoreSuccess()
                    mView.setBottomLayoutVisible(true)
                }
                for (item in it) {
                    // course notes carry their question id and date in vod_id / ctime
                    if ("course" == tabKey) {
                        item.question_id = item.vod_id
                        item.cdate = item.ctime
                    }
                }
                // The full accumulated list is passed to the view each time, not just the new
                // page.
                mList.addAll(it)
                mView.showNoteList(mList)
            }, {
            })?.let {
                addDispose(it)
            }
    }

    override fun goToWriteNote(noteMode: String, position: Int, activity: Activity) {
        // A non-negative position edits the note at that index in mList. Otherwise the writer
        // opens with the comment id and content taken from the intent. Both paths start the
        // activity with request code 200.
        if (position >= 0) {
            ARouterUtils.goToWriteNoteActivity(questionID, noteType, noteMode, mList[position].comment_id ?: "", mList[position].comment_content ?: "", mList[position].content ?: "", mList[position].id ?: "", sheetTypeId, sheetID, tabKey,appType?:"",appID?:"").navigation(activity, 200)
        } else {
            ARouterUtils.goToWriteNoteActivity(questionID, noteType, noteMode, commentID, commentContent, sheetTypeId = sheetTypeId, sheetID = sheetID, tabKey = tabKey, appType = appType?:"", appID = appID?:"").navigation(activity, 200)
        }
    }
}
