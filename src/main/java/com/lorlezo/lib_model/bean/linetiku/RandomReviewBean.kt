/*
 * Models a chapter node in an expandable tree that starts collapsed and carries scoring counts and
 * its questions.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.library.adapter.base.entity.node.BaseExpandNode
import com.lorlezo.library.adapter.base.entity.node.BaseNode

class RandomReviewBean: BaseExpandNode() {
    var chapter_id: String? = null
    var childNodeList: List<BaseNode>? = null
    var level = 0
    var number = 0
    var right_num = 0
    var score = 0f
    var title: String? = null
    var questionList: List<OnlineQuestionBean>? = null
    var chapter_parent_id: String = ""

    init {
        isExpanded = false
        chapter_parent_id = ""
    }

    /**
     * Exposes childNodeList through a safe cast, so a list that fails the MutableList check gives
     * null instead of throwing.
     */
    override val childNode: MutableList<BaseNode>?
        get() = childNodeList as? MutableList<BaseNode>
}
