/*
 * Accepts any value, not just a DTO, and forwards it to WebManager.flatResult; apply narrows
 * ObservableSource to Observable.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object TiKuLineModelAddComment : Function<Any, ObservableSource<out Any>> {
    override fun apply(it: Any): Observable<Any> = WebManager.flatResult(it)
}
