/*
 * Binds the note-list dialog view. It picks a paged note request by tabKey, runs the first page on
 * the IO scheduler and delivers it to AdapterDialogNoteList on the main thread, and
 * NoteListLoadMoreListener fetches later pages. The first-page consumers and the load-more
 * listener share one CompositeDisposable, a page counter in an IntRef and the request in an
 * ObjectRef, so paging goes on from the same state. The dismiss listener disposes that shared
 * container. Taps on a note go through NoteItemClickAction, which reads this binder's fields.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.adapter.AdapterDialogNoteList
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import kotlin.jvm.internal.Ref

class NoteListDialogBinder(
    val context: Context,
    val tabKey:String,
    val sheetId:String,
    val sheetTypeId:String,
    val questionId:String,
    val isMy:String,
    val keyWord:String,
    val appId:String,
    val appType:String,
    val noteType:String,
    val albumSelected: (((String) -> Unit) -> Unit)?,
    val result: ((Int, Boolean) -> Unit)?
) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val compositeDisposable = CompositeDisposable()
        var observable: Observable<out Any>? = null
        val iiKuLineModel = AllModelSingleton.iiKuLineModel
        val imModel = AllModelSingleton.getIMModel()
        val pageNumber = 1
        // A one-slot array holding page 1; the request below is built for that page, and pageRef
        // is seeded from it.
        val pages = intArrayOf(pageNumber)
        val pageSize = 20
        val noteAdapter = AdapterDialogNoteList(context)
        val tvClose = v.findViewById<TextView>(R.id.tv_close)
        val tvBg = v.findViewById<TextView>(R.id.tv_top_bg)
        val xllWriteNode = v.findViewById<XUILinearLayout>(R.id.xll_write_note)
        val rvNote = v.findViewById<RecyclerView>(R.id.rv_note)
        val refreshLayout = v.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Pull-to-refresh is off, so more rows can only arrive by loading more at the bottom.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        rvNote.linear().adapter(noteAdapter)
        // "course" uses the IM model with isMy and keyWord. "sheet" and "man_machine" send the
        // same sheet request. Any other key uses the per-question request, with tabKey as a
        // parameter and a literal size of 20, equal to pageSize.
        when(tabKey){
            "course" -> {
                observable = imModel.getCourseNoteList(isMy,questionId,keyWord,appId,appType,pages[0], pageSize)
            }
            "sheet" -> {
                observable = iiKuLineModel.getSheetQuestionNoteList(
                    sheetId, sheetTypeId, questionId, pages[0], pageSize
                )
            }
            "man_machine" -> {
                observable = iiKuLineModel.getSheetQuestionNoteList(
                    sheetId, sheetTypeId, questionId, pages[0], pageSize
                )
            }
            else -> {
                observable = iiKuLineModel.getNoteListByQuestionID(UserUtils.getUserIDByAppId(appId), appId,appType,tabKey,questionId,noteType,pages[0], 20)
            }
        }

        // The consumers and the load-more listener share the page counter and the request.
        val pageRef = Ref.IntRef().apply { element = pages[0] }
        // The cast is unchecked, so the consumers depend on each chosen request emitting an
        // ArrayList of NoteListBean.
        @Suppress("UNCHECKED_CAST")
        val observableRef = Ref.ObjectRef<Observable<ArrayList<NoteListBean>>?>().apply { element = observable as Observable<ArrayList<NoteListBean>>? }
        // Every branch of the when assigns a request, so element is set here. The subscription
        // joins compositeDisposable so that it can be disposed when the dialog is dismissed.
        compositeDisposable.add(observableRef.element!!
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(NoteListFirstPageConsumer<Any>(compositeDisposable,pageRef,noteAdapter, pageSize,refreshLayout), NoteListFirstPageErrorConsumer<Any>(compositeDisposable,pageRef,noteAdapter, pageSize,refreshLayout)))

        // The listener gets this binder and both refs, so it can build the next page's request
        // from the shared counter.
        refreshLayout.setOnLoadMoreListener(NoteListLoadMoreListener(this, observableRef,iiKuLineModel,pageRef,pageSize,imModel,compositeDisposable,noteAdapter,refreshLayout))
        tvBg.clickWithTrigger {
            dialog.doDismiss()
        }
        tvClose.clickWithTrigger {
            dialog.doDismiss()
        }

        // The list dialog closes first. The editor then opens with empty content, ids and image,
        // which makes it a new note, and no result callback is passed.
        xllWriteNode.clickWithTrigger {
            dialog.doDismiss()
            DialogHelper.showAddNewNoteDialog(context,tabKey,"","",appId,appType,questionId,noteType,sheetId,sheetTypeId,"","",albumSelected = albumSelected)
        }

        // Dismissing the dialog, whether by the background, the close button or the write button,
        // hands the shared disposable to NoteListDisposeOnDismiss.
        dialog.setOnDismissListener(NoteListDisposeOnDismiss(compositeDisposable))
        noteAdapter.setNoteItemListener(NoteItemClickAction(this,noteAdapter,dialog))
    }

}
