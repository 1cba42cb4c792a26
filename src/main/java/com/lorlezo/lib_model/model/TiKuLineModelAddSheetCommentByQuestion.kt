/*
 * Accepts any value rather than a specific DTO and delegates to WebManager.flatResult, returning
 * an Observable where ObservableSource is declared.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object TiKuLineModelAddSheetCommentByQuestion : Function<Any, ObservableSource<out Any>> {
    override fun apply(it: Any): Observable<Any> = WebManager.flatResult(it)
}
