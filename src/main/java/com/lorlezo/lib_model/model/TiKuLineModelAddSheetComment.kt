/*
 * Forwards an input of any type to WebManager.flatResult; apply returns Observable, a narrower
 * type than the declared ObservableSource.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object TiKuLineModelAddSheetComment : Function<Any, ObservableSource<out Any>> {
    override fun apply(it: Any): Observable<Any> = WebManager.flatResult(it)
}
