/*
 * Stateless RxJava Function for a flatMap step that hands an untyped BaseObjectDto to
 * WebManager.flatResult and returns the resulting Observable of Any.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 类 名: LoseInterestMapper
 * 描 述: 不感兴趣
 */
object LoseInterestMapper : Function<BaseObjectDto<Any>,
        @JvmSuppressWildcards Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(it)
    }
}
