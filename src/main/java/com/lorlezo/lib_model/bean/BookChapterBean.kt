/*
 * Describes one chapter node in an expandable tree list: its nested list supplies the child nodes,
 * and every node starts collapsed.
 */
package com.lorlezo.lib_model.bean

import com.lorlezo.library.adapter.base.entity.node.BaseExpandNode
import com.lorlezo.library.adapter.base.entity.node.BaseNode

class BookChapterBean : BaseExpandNode() {
    var id: String = ""
    var manage_id: String = ""
    var chapter_id: String = ""
    var parent_id: String = ""
    var title: String = ""
    var app_id: String = ""
    var app_type: String = ""
    var sort: String = ""
    var count: String = ""
    var right_count: String = ""
    var wrong_count: String = ""
    var answer_count: String = ""
    var level:Int = -1
    var list: MutableList<BookChapterBean>? = null
        set(value) {
            field = value
        }

    /**
     * The safe cast gives null when list is null, so such a chapter has no child nodes.
     */
    override val childNode: MutableList<BaseNode>?
        get() = list as? MutableList<BaseNode>

    init {
        isExpanded = false
    }
}
