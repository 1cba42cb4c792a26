/*
 * A stateless RxJava Function: each BaseObjectDto<Any> is delegated to WebManager.flatResult, and
 * the Observable<Any> returned lets this object act as a flatMap mapper.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TiKuLineModelDeleteSheetCommentByQuestion : Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> = WebManager.flatResult(it)
}
