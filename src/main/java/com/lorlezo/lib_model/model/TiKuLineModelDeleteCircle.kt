/*
 * A stateless RxJava Function that forwards a BaseListObjectDto<Any> to WebManager.flatResult and
 * returns the Observable<ArrayList<Any>>, so it can be used in flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelDeleteCircle : Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> = WebManager.flatResult(it)
}
