package com.lorlezo.lib_model.bean.online

import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.library.adapter.base.entity.node.BaseExpandNode
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

/**
 * A chapter of a book's answer entry tree; its questions in list are the children.
 */
class EnterAnswerChapterBean(
    var title: String = "",
    var list: MutableList<OnlineQuestionBean>? = null
) : BaseExpandNode(), Serializable {
    override val childNode: MutableList<BaseNode>?
        get() = list as? MutableList<BaseNode>
}
