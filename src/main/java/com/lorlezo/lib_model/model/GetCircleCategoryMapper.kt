/*
 * Maps the circle-category response, typed on CircleHomeTabBean, with a stateless Function whose
 * apply delegates to WebManager.flatResult and keeps the bean type from the DTO to the Observable.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleHomeTabBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 获取圈子分类
 */
object GetCircleCategoryMapper: Function<BaseObjectDto<CircleHomeTabBean>, Observable<CircleHomeTabBean>> {
    override fun apply(it: BaseObjectDto<CircleHomeTabBean>): Observable<CircleHomeTabBean> {
        return WebManager.flatResult(it)
    }
}
