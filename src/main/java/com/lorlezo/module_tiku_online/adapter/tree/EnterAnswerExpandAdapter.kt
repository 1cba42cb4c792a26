/*
 * Shows a two-level tree: EnterAnswerChapterBean nodes get type 1 and OnlineQuestionBean nodes get
 * type 2, and each type has its own provider. Only the parent provider receives the unlock
 * listener. Each setList also opens the first row when the list is non-empty.
 */
package com.lorlezo.module_tiku_online.adapter.tree

import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.online.EnterAnswerChapterBean
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.library.adapter.base.BaseNodeAdapter
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.module_tiku_online.adapter.tree.provider.EnterAnswerChildProvider
import com.lorlezo.module_tiku_online.adapter.tree.provider.EnterAnswerParentProvider

class EnterAnswerExpandAdapter(nodeList: MutableList<BaseNode>?) : BaseNodeAdapter(nodeList) {
    /**
     * Both providers are kept as fields so the adapter can reach them after registration.
     */
    var parentProvider: EnterAnswerParentProvider? = null
    var childProvider: EnterAnswerChildProvider? = null
    companion object {
        val EXPAND_COLLAPSE_PAYLOAD = 110
    }

    init {
        parentProvider = EnterAnswerParentProvider()
        addNodeProvider(parentProvider!!)
        childProvider = EnterAnswerChildProvider()
        addNodeProvider(childProvider!!)
    }

    fun setListener(listener: OnUnlockItemClickListener){
        parentProvider?.listener = listener
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val any = data[position]
        return when (any) {
            is EnterAnswerChapterBean -> 1
            is OnlineQuestionBean -> 2
            else -> -1
        }
    }

    override fun setList(list: Collection<BaseNode>?) {
        super.setList(list)
        // The count is read through the adapter the parent provider is attached to. It falls back
        // to 0 when the provider or its adapter is null, and nothing is expanded in that case.
        val size = parentProvider?.getAdapter()?.data?.size ?: 0
        if (size > 0) {
            // Opens the first row, which is expected to be a chapter, without animation.
            expand(0, false)
        }
    }
}
