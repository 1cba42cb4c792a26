/*
 * Shows a collapsible list of book chapters through one provider, with each BookChapterBean given
 * item type 1. The unlock listener, wrong-type value and QR-code flag are passed to that provider.
 * After each setList, the node at the provider's `expendPosition` is expanded again so that it
 * stays open when the list is replaced.
 */
package com.lorlezo.module_tiku_online.adapter.tree

import com.lorlezo.lib_model.bean.BookChapterBean
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.library.adapter.base.BaseNodeAdapter
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.module_tiku_online.adapter.tree.provider.BookChapterExpandAdapterProvider

/**
 * 书籍列表折叠Adapter
 */
class BookChapterExpandAdapter(nodeList: MutableList<BaseNode>?) : BaseNodeAdapter(nodeList) {
    companion object {
        val EXPAND_COLLAPSE_PAYLOAD = 110
    }
    var provider : BookChapterExpandAdapterProvider? = null
    init {
        provider = BookChapterExpandAdapterProvider()
        addNodeProvider(provider!!)
    }
    fun setListener(listener: OnUnlockItemClickListener){
        provider?.listener = listener
    }
    fun setWrongType(type: String?){
        provider?.setWrongType(type)
    }
    /**
     * Node types other than BookChapterBean map to -1, and no provider is registered for that
     * type.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is BookChapterBean -> 1
            else -> -1
        }
    }
    fun setIsFromQRCode(isFromQRCode: Boolean) {
        provider?.setIsFromQRCode(isFromQRCode)
    }
    override fun setList(list: Collection<BaseNode>?) {
        super.setList(list)
        // If `provider` is null, the left side is null, which is not -1, so the block runs and the
        // `let` then does nothing.
        if (provider?.expendPosition!=-1) {
            try {
                provider?.expendPosition?.let { expand(it, false) }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
}
