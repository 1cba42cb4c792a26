package com.lorlezo.lib_model.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Multi-type adapter for lists with pinned section headers: subclasses register their layouts in
 * addItemTypes(), which runs once at construction.
 */
abstract class BaseHeaderAdapter<T : MultiItemEntity>(data: List<T>) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(data) {

    init {
        addItemTypes()
    }

    protected abstract fun addItemTypes()
}
