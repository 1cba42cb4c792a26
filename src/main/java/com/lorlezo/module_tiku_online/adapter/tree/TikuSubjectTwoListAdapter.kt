/*
 * Shows a tree with Bean1 nodes as item type 0 and Bean2 nodes as item type 1, drawn by two
 * registered providers.
 */
package com.lorlezo.module_tiku_online.adapter.tree

import com.lorlezo.library.adapter.base.BaseNodeAdapter
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.module_tiku_online.adapter.tree.provider.TikuSubjectTwoListAdapterChildProvider
import com.lorlezo.module_tiku_online.adapter.tree.provider.TikuSubjectTwoListAdapterParentProvider
import com.lorlezo.module_tiku_online.bean.Bean1
import com.lorlezo.module_tiku_online.bean.Bean2

class TikuSubjectTwoListAdapter(nodeList: MutableList<BaseNode>?) : BaseNodeAdapter(nodeList) {
    init {
        addNodeProvider(TikuSubjectTwoListAdapterChildProvider())
        addNodeProvider(TikuSubjectTwoListAdapterParentProvider())
    }
    /**
     * Every position must hold a Bean1 or a Bean2; anything else maps to -1, which has no provider
     * here.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is Bean1 -> 0
            is Bean2 -> 1
            else -> -1
        }
    }
}
