/*
 * A stateless RxJava Function singleton that maps a BaseListObjectDto<Any> through
 * WebManager.flatResult into an Observable<ArrayList<Any>>, fit to pass into flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelDeleteNote : Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> = WebManager.flatResult(it)
}
