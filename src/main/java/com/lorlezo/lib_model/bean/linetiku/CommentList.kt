package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import java.io.Serializable

/**
 * The comments under a note.
 */
data class CommentList(
    var list: MutableList<CommentListItemBean>? = null
) : Serializable
