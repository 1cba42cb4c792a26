/*
 * Stateless RxJava Function for flatMap: a BaseListObjectDto of Any goes to WebManager.flatResult,
 * and the step emits an ArrayList of Any from it.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 类 名: OpposCommentMapper
 * 描 述: 点赞
 */
object OpposCommentMapper : Function<BaseListObjectDto<Any>,
        @JvmSuppressWildcards Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> {
        return WebManager.flatResult(it)
    }
}
