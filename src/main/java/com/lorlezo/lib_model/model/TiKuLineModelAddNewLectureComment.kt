/*
 * Singleton RxJava Function with no fields: it delegates a BaseObjectDto<Any> to
 * WebManager.flatResult, giving an Observable<Any> for a flatMap step.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelAddNewLectureComment : Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> = WebManager.flatResult(it)
}
