/*
 * Stateless RxJava Function for flatMap that forwards an untyped BaseObjectDto to
 * WebManager.flatResult and returns the Observable of Any it gives back.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 类 名: OpposCircleMapper
 * 描 述: 点赞
 */
object OpposCircleMapper : Function<BaseObjectDto<Any>,
        @JvmSuppressWildcards Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(it)
    }
}
