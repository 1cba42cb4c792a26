/*
 * A stateless RxJava Function: each BaseListObjectDto<Any> is delegated to WebManager.flatResult,
 * and the Observable<ArrayList<Any>> it yields is returned for flatMap to subscribe.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelCollComment : Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> = WebManager.flatResult(it)
}
