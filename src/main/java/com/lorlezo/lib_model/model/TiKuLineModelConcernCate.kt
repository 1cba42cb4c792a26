/*
 * Singleton RxJava Function with no state that passes each BaseObjectDto<Any> to
 * WebManager.flatResult and returns its Observable<Any> for flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelConcernCate : Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> = WebManager.flatResult(it)
}
