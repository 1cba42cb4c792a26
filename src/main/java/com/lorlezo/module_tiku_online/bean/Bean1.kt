/*
 * A group node of the tree list holding its name and children; each new group starts collapsed.
 */
package com.lorlezo.module_tiku_online.bean

import com.lorlezo.library.adapter.base.entity.node.BaseExpandNode
import com.lorlezo.library.adapter.base.entity.node.BaseNode

class Bean1(var name: String, override val childNode: MutableList<BaseNode>?) : BaseExpandNode() {
    init {
        isExpanded = false
    }


}
