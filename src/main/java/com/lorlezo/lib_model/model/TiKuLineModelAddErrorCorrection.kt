/*
 * Singleton RxJava Function holding no state: a BaseListObjectDto<Any> is handed to
 * WebManager.flatResult, yielding an Observable<ArrayList<Any>> for flatMap chains to consume.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelAddErrorCorrection : Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> = WebManager.flatResult(it)
}
