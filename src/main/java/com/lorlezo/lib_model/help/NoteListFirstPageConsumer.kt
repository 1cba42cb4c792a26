/*
 * Handles a successful first-page note load by replacing the adapter's list and advancing the page
 * counter shared with the load-more listener.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.adapter.AdapterDialogNoteList
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

internal class NoteListFirstPageConsumer<T>(
   private val compositeDisposable: CompositeDisposable,
   private val currentPage: Ref.IntRef,
   private val noteAdapter: AdapterDialogNoteList,
   private val pageSize: Int,
   private val refreshLayout: SmartRefreshLayout?
) : Consumer<ArrayList<NoteListBean>> {

    override fun accept(it: ArrayList<NoteListBean>) {
        currentPage.element++
        noteAdapter.setNewInstance(it)
        // A short page ends paging: with pageSize 10, a 7-item result is marked as no more data.
        if (it.size < pageSize) {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

}
