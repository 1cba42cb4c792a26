/*
 * Maps the circle comment-list response, typed on CommentData; apply returns the
 * Observable<CommentData> that WebManager.flatResult builds, with no extra filtering or mapping
 * here.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 获取圈子评论列表
 */
object GetCircleCommentListMapper: Function<BaseObjectDto<CommentData>, Observable<CommentData>> {
    override fun apply(it: BaseObjectDto<CommentData>): Observable<CommentData> {
        return WebManager.flatResult(it)
    }
}
