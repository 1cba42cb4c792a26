/*
 * Maps the response for comments fetched by question ID, typed on CommentData; apply forwards the
 * DTO to WebManager.flatResult and returns the Observable it builds.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 按题目 ID 获取评论列表
 */
object GetCommentByQuestionIDMapper :
    Function<BaseObjectDto<CommentData>, Observable<CommentData>> {
    override fun apply(it: BaseObjectDto<CommentData>): Observable<CommentData> {
        return WebManager.flatResult(it)
    }
}
