/*
 * A stateless RxJava Function singleton that delegates a BaseObjectDto<Any> to
 * WebManager.flatResult, returning Observable<Any> so it fits a flatMap call.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelCollectionCircle : Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> = WebManager.flatResult(it)
}
