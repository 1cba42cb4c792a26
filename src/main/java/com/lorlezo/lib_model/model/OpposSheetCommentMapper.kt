/*
 * Stateless RxJava Function for flatMap: a BaseListObjectDto of Any is handed to
 * WebManager.flatResult, which yields an Observable emitting an ArrayList of Any.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 类 名: OpposSheetCommentMapper
 * 描 述: 点赞
 */
object OpposSheetCommentMapper : Function<BaseListObjectDto<Any>,
        @JvmSuppressWildcards Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> {
        return WebManager.flatResult(it)
    }
}
