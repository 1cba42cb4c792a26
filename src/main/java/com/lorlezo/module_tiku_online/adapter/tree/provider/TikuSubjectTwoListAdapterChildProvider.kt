/*
 * Binds a child row of a two-level tree list. For nodes of view type 1 it inflates the child
 * layout and puts the Bean2 name into the title text.
 */
package com.lorlezo.module_tiku_online.adapter.tree.provider

import android.widget.TextView

import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.provider.BaseNodeProvider
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.TikuSubjectTwoListAdapter
import com.lorlezo.module_tiku_online.bean.Bean2

class TikuSubjectTwoListAdapterChildProvider : BaseNodeProvider() {

    override val layoutId: Int
        get() = R.layout.item_child_matter

    override val itemViewType: Int
        get() = 1

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if a node of any other type is routed to this
        // provider.
        val bean = item as Bean2
        val mAdapter = getAdapter() as TikuSubjectTwoListAdapter
        helper.getView<TextView>(R.id.tv_title).text = bean.name

    }
}
