/*
 * A stateless RxJava Function that hands a BaseListObjectDto<Any> to WebManager.flatResult and
 * returns the Observable<ArrayList<Any>> it gives, suited to flatMap chains.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelDeleteSheetNote : Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {
    override fun apply(it: BaseListObjectDto<Any>): Observable<ArrayList<Any>> = WebManager.flatResult(it)
}
