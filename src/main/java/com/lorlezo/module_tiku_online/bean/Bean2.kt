/*
 * A leaf node of the tree list: a name and, by default, no children.
 */
package com.lorlezo.module_tiku_online.bean

import com.lorlezo.library.adapter.base.entity.node.BaseNode

class Bean2(var name: String, override val childNode: MutableList<BaseNode>? = null) :
    BaseNode() {

}
