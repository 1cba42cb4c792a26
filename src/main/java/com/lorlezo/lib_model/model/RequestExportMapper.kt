/*
 * Stateless RxJava Function that hands a BaseObjectDto of String to WebManager.flatResult, so a
 * flatMap step emits the String result.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 类 名: RequestExportMapper
 * 描 述: 请求导出
 */
object RequestExportMapper : Function<BaseObjectDto<String>, Observable<String>> {
    override fun apply(t: BaseObjectDto<String>): Observable<String> {
        return WebManager.flatResult(t)
    }
}
