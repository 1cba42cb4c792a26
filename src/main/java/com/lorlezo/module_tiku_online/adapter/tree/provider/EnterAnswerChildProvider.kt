/*
 * Renders each question node of the answer entry tree as its number and a horizontal list of its
 * option keys. Every bind creates a new key adapter over the question's own option list and gives
 * it a click listener built for that question, so the keys and the listener always belong to the
 * row's current question.
 */
package com.lorlezo.module_tiku_online.adapter.tree.provider

import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linearHor
import com.lorlezo.library.adapter.base.provider.BaseNodeProvider
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

/**
 * A question row of the answer entry tree: its number and its option keys in a row; tapping a key
 * selects it (see EnterAnswerChildOptionClickListener).
 */
class EnterAnswerChildProvider : BaseNodeProvider() {

    /**
     * Type 2 is the id under which the node adapter that registers this provider sends rows here.
     */
    override val itemViewType: Int get() = 2

    override val layoutId: Int get() = R.layout.item_enter_answer_child

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Assumes that only OnlineQuestionBean nodes get type 2; any other node type would fail
        // the cast.
        val bean = item as OnlineQuestionBean
        helper.setText(R.id.tv_num, bean.s_num)
        helper.getView<RecyclerView>(R.id.rv_options).linearHor().adapter(OptionKeyAdapter(bean.option).apply {
            setOnItemClickListener(EnterAnswerChildOptionClickListener(bean))
        })
    }

    /** An option's key, highlighted while selected ("1"). */
    private class OptionKeyAdapter(list: MutableList<OptionBean>) :
        BaseQuickAdapter<OptionBean, BaseViewHolder>(R.layout.item_enter_answer_option, list) {
        override fun convert(holder: BaseViewHolder, item: OptionBean) {
            // Selection is the string "1": a selected key is white on blue, and any other value,
            // null included, gives dark text on light gray; the colors are ARGB ints.
            val selected = item.isSelect == "1"
            holder.setText(R.id.tv_option, item.key)
                .setTextColor(R.id.tv_option, if (selected) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
                .setBackgroundColor(R.id.tv_option, if (selected) 0xFF3982F7.toInt() else 0xFFF2F2F2.toInt())
        }
    }
}
