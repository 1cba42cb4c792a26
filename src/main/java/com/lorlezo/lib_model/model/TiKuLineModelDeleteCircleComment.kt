/*
 * A singleton RxJava Function without state, delegating each BaseObjectDto<Any> to
 * WebManager.flatResult and returning that Observable<Any> for use in flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelDeleteCircleComment: Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> = WebManager.flatResult(it)
}
