/*
 * Stateless RxJava Function that hands a BaseObjectDto of String to WebManager.flatResult.
 * UploadModel.uploadCoursePic uses its apply as the flatMap step for the upload response.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 上传图片
 */
object UploadCoursePicMapper : Function<BaseObjectDto<String>,
        @JvmSuppressWildcards Observable<String>> {
    override fun apply(it: BaseObjectDto<String>): Observable<String> {
        return WebManager.flatResult(it)
    }
}
