/*
 * Tree adapter for a chapter sheet that registers one provider for SheetChapter nodes. It passes
 * the listener, unlock, test-preview and wrong-type settings straight into that provider, which
 * reads them on its next bind or click. Nodes that are not SheetChapter get type -1, and no
 * provider is registered here for that type.
 */
package com.lorlezo.module_tiku.adapter.tree

import com.lorlezo.lib_model.bean.tiku.SheetChapter
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.library.adapter.base.BaseNodeAdapter
import com.lorlezo.library.adapter.base.entity.node.BaseNode

class TikuSheetExpandCompatListAdapter(nodeList: MutableList<BaseNode>?) : BaseNodeAdapter(nodeList) {

    /**
     * Assigned in init, so the setters below reach the same provider that was registered with
     * addNodeProvider.
     */
    var provider: TikuSheetExpandCompatListAdapterProvider? = null

    companion object {
        /**
         * Sent with collapse and expand so the provider's payload convert animates only the arrows
         * instead of rebinding the whole row. It can be read from outside but set only here.
         */
        var EXPAND_COLLAPSE_PAYLOAD = 110
            private set
    }

    init {
        provider = TikuSheetExpandCompatListAdapterProvider()
        addNodeProvider(provider!!)
    }

    fun setListener(listener: OnUnlockItemClickListener){
        provider?.listener = listener
    }

    fun setUnlock(unlock: String?) {
        provider?.unlock = unlock
    }

    fun setHaveTestSee(haveTestSee: Boolean) {
        provider?.haveTestSee = haveTestSee
    }

    fun setWrongType(wrongType: String) {
        provider?.wrong_type = wrongType
    }

    /**
     * The 1 returned for SheetChapter must equal the provider's itemViewType, or the rows would
     * not be bound by it.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        when (data[position]) {
            is SheetChapter -> {
                return 1
            }
            else -> return -1
        }
    }


}
