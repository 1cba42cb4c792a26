/*
 * Takes any input value, not only a DTO, and forwards it to WebManager.flatResult; the override
 * returns Observable, narrowing ObservableSource.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object TiKuLineModelAddExperienceComment : Function<Any, ObservableSource<out Any>> {
    override fun apply(it: Any): Observable<Any> = WebManager.flatResult(it)
}
