/*
 * Stateless RxJava Function for flatMap that passes a BaseListObjectDto of Any to
 * WebManager.flatResult, so the step emits an ArrayList of Any instead of the wrapper.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 类 名: OpposCircleCommentMapper
 * 描 述: 点赞
 */
object OpposCircleCommentMapper : Function<BaseListObjectDto<Any>,
        @JvmSuppressWildcards Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> {
        return WebManager.flatResult(it)
    }
}
