/*
 * Maps the collected-comments response, typed on CommentData with the same signature as the circle
 * and by-question comment-list mappers; apply returns the Observable from WebManager.flatResult
 * unchanged.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 我的收藏评论
 */
object GetCollCommentListMapper: Function<BaseObjectDto<CommentData>, Observable<CommentData>> {
    override fun apply(it: BaseObjectDto<CommentData>): Observable<CommentData> {
        return WebManager.flatResult(it)
    }
}
