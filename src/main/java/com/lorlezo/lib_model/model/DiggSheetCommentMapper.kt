/*
 * Maps the sheet like-comment response; apply passes the BaseObjectDto<Any> straight to
 * WebManager.flatResult, which makes this singleton a ready-made flatMap function.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * sheet 点赞评论
 */
object DiggSheetCommentMapper : Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(it)
    }
}
