/*
 * Loads the next page of notes when the refresh layout asks for more, choosing the request by the
 * owner's tab key and the shared page counter. The observable is stored in the shared reference,
 * subscribed on the IO scheduler and observed on the main thread. Each result is appended to the
 * adapter. A page shorter than pageSize, or any error, ends paging.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.adapter.AdapterDialogNoteList
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

internal class NoteListLoadMoreListener(
   private val outer: NoteListDialogBinder,
   private val observable: Ref.ObjectRef<Observable<ArrayList<NoteListBean>>?>,
   private val mModel: TiKuLineModel,
   private val currentPage: Ref.IntRef,
   private val pageSize: Int,
   private val imModel: IMModel,
   private val compositeDisposable: CompositeDisposable,
   private val noteAdapter: AdapterDialogNoteList,
   private val refreshLayout: SmartRefreshLayout?
) : OnLoadMoreListener {


    override fun onLoadMore(it: RefreshLayout) {
        // "course" queries imModel with isMy and keyWord, and "sheet" and "man_machine" share the
        // sheet query. Any other key, including an empty one, falls to the per-question query with
        // tabKey passed on.
        when(outer.tabKey){
            "course" ->{
                observable.element = imModel.getCourseNoteList(outer.isMy, outer.questionId, outer.keyWord, outer.appId, outer.appType, currentPage.element, pageSize)
            }
            "sheet", "man_machine"->{
                observable.element = mModel.getSheetQuestionNoteList(outer.sheetId, outer.sheetTypeId, outer.questionId, currentPage.element, pageSize)
            }
            else ->{
                observable.element = mModel.getNoteListByQuestionID(UserUtils.getUserIDByAppId(outer.appId), outer.appId, outer.appType, outer.tabKey, outer.questionId, outer.noteType, currentPage.element, pageSize)
            }
        }
        // Subscribing is skipped when the model call yielded null; otherwise the subscription
        // joins the shared container, so disposing that container cancels it.
        observable.element?.let { source ->
            compositeDisposable.add( source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The counter advances only on success: with currentPage 3 this load requested
                    // page 3, and the next asks for page 4.
                    currentPage.element++
                    noteAdapter.addData(it)
                    if (it.size < pageSize) {
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }else{
                        refreshLayout?.finishLoadMore()
                    }
                },{
                    // Errors end paging just like a short page, and the page counter is not
                    // advanced.
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                }))
        }
    }

}
