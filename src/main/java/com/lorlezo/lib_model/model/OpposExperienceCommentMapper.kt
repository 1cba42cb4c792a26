/*
 * Stateless RxJava Function for flatMap that hands a BaseListObjectDto of Any to
 * WebManager.flatResult, turning the list response into an Observable emitting an ArrayList of
 * Any.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 类 名: OpposExperienceCommentMapper
 * 描 述: 点赞
 */
object OpposExperienceCommentMapper : Function<BaseListObjectDto<Any>,
        @JvmSuppressWildcards Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> {
        return WebManager.flatResult(it)
    }
}
