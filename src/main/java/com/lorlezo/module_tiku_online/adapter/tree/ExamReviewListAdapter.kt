/*
 * Shows a flat list of RandomReviewBean rows, with item type 1, through one provider. The unlock
 * listener, tab key and tab type are passed to that provider, which uses them when it binds rows.
 */
package com.lorlezo.module_tiku_online.adapter.tree

import com.lorlezo.lib_model.bean.linetiku.RandomReviewBean
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.library.adapter.base.BaseNodeAdapter
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.module_tiku_online.adapter.tree.provider.ExamReviewListAdapterProvider

class ExamReviewListAdapter(nodeList: MutableList<BaseNode>?) : BaseNodeAdapter(nodeList) {
    companion object {
        val EXPAND_COLLAPSE_PAYLOAD = 110
    }
    var provider : ExamReviewListAdapterProvider? = null
    private var tabKey= ""
    private var tabType= ""
    init {
        provider = ExamReviewListAdapterProvider()
        addNodeProvider(provider!!)
    }
    fun setListener(listener: OnUnlockItemClickListener){
        provider?.listener = listener
    }
    /**
     * Any other node type maps to -1, for which no provider is registered.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
       return when (data[position]) {
            is RandomReviewBean -> 1
            else -> -1
        }
    }
    /**
     * No refresh is triggered here, so rows that are already bound keep the old tab values until
     * they are rebound.
     */
    fun setTabKey(tabKey: String,tabType:String) {
        this.tabKey = tabKey
        this.tabType = tabType
        provider?.setTabKey(tabKey)
        provider?.setTabType(tabType)
    }
}
