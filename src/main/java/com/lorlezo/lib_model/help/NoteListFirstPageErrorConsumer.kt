/*
 * Handles a failed first-page note load by showing an empty list and ending load-more.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.adapter.AdapterDialogNoteList
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

internal class NoteListFirstPageErrorConsumer<T>(
   private val compositeDisposable: CompositeDisposable,
   private val currentPage: Ref.IntRef,
   private val noteAdapter: AdapterDialogNoteList,
   private val pageSize: Int,
   private val refreshLayout: SmartRefreshLayout?
) : Consumer<Throwable> {

    override fun accept(it: Throwable?) {
        // The shared page counter is not advanced on failure.
        refreshLayout?.finishLoadMoreWithNoMoreData()
        noteAdapter.setNewInstance(arrayListOf())
    }

}
