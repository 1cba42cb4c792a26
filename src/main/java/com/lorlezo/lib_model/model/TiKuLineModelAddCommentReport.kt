/*
 * A stateless RxJava Function that maps a BaseListObjectDto<Any> through WebManager.flatResult
 * into an Observable<ArrayList<Any>>, suited to serve as a flatMap mapper.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelAddCommentReport : Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> = WebManager.flatResult(it)
}
