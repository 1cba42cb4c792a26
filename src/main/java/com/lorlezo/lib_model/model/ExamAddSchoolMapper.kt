/*
 * Maps the add-exam-school response: the singleton's apply forwards the BaseObjectDto<Any> to
 * WebManager.flatResult, so it fits as a flatMap step.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 添加考试院校
 */
object ExamAddSchoolMapper : Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(it)
    }
}
