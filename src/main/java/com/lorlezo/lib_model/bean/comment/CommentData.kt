/*
 * Carries a comment page: string counts, a list that defaults to empty, and an optional
 * single-comment detail.
 */
package com.lorlezo.lib_model.bean.comment

class CommentData(
        //总数
        var comment_num: String,
        //总数
        var num: String,
        //评论列表
        var list: java.util.ArrayList<CommentListItemBean>? = arrayListOf(),
        //当前评论详情
        val info: CommentListItemBean? = null
)
