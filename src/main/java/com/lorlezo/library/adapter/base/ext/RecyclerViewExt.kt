package com.lorlezo.library.adapter.base.ext

import android.content.Context

import androidx.databinding.ObservableList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/*
 * Short set-up calls for a RecyclerView; each returns the RecyclerView so they chain:
 * rv.linear().adapter(a).
 */

/** Vertical list. */
fun RecyclerView.linear(): RecyclerView {
    layoutManager = LinearLayoutManager(context)
    return this
}

/** Horizontal list. */
fun RecyclerView.linearHor(): RecyclerView {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    return this
}

/** Grid of spanCount columns. */
fun RecyclerView.grid(spanCount: Int): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount)
    return this
}

/**
 * Vertical list whose layout pass survives an adapter that changed its data without telling
 * (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException).
 */
fun RecyclerView.catchLinear(): RecyclerView {
    layoutManager = CatchLinearLayoutManager(context)
    return this
}

/** With false, items change without animation. */
fun RecyclerView.itemAnimator(enable: Boolean): RecyclerView {
    if (!enable) {
        itemAnimator = null
    }
    return this
}

fun RecyclerView.adapter(adapter: RecyclerView.Adapter<*>): RecyclerView {
    this.adapter = adapter
    return this
}

/**
 * Keeps the adapter's rows in step with an observable list: each change of the list is passed on
 * as the matching notify call.
 */
fun <T> bindList(list: ObservableList<T>, adapter: RecyclerView.Adapter<*>?) {
    if (adapter == null) return
    list.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>?) = adapter.notifyDataSetChanged()

        override fun onItemRangeChanged(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) =
                adapter.notifyItemRangeChanged(positionStart, itemCount)

        override fun onItemRangeInserted(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) =
                adapter.notifyItemRangeInserted(positionStart, itemCount)

        override fun onItemRangeMoved(sender: ObservableList<T>?, fromPosition: Int, toPosition: Int, itemCount: Int) =
                adapter.notifyDataSetChanged()

        override fun onItemRangeRemoved(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) =
                adapter.notifyItemRangeRemoved(positionStart, itemCount)
    })
}

private class CatchLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
