/*
 * Node adapter for the chapter tree with one provider registered; every OnLineChapterBean row maps
 * to type 1 and any other node to -1.
 */
package com.lorlezo.module_tiku_online.adapter.tree

import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.library.adapter.base.BaseNodeAdapter
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.module_tiku_online.adapter.tree.provider.TikuExpandCompatListAdapterProvider

/**
 * The chapter tree of chapter practice: chapters open into their sub-chapters, one group open at a
 * time.
 */
class TikuExpandCompatListAdapter(nodeList: MutableList<BaseNode>?) : BaseNodeAdapter(nodeList) {
    companion object {
        const val EXPAND_COLLAPSE_PAYLOAD = 110
    }

    /**
     * Kept in a field so setListener can hand the unlock click listener to the provider after
     * construction.
     */
    private val provider = TikuExpandCompatListAdapterProvider()

    init {
        addNodeProvider(provider)
    }

    fun setListener(listener: OnUnlockItemClickListener) {
        provider.listener = listener
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is OnLineChapterBean -> 1
            else -> -1
        }
    }
}
