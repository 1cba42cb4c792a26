package com.lorlezo.module_tiku_online.widget.search

import android.view.View
import android.view.ViewGroup

/** Adapter of a flow of items: each item's view is made by getView, then bound by initView. */
abstract class FlowAdapter<T> {
    abstract fun getView(parent: ViewGroup, data: T, position: Int): View
    abstract fun initView(view: View, data: T, position: Int)
}
