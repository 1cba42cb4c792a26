/*
 * Maps the circle-list response, typed on CircleBean; the singleton's apply only forwards the DTO
 * to WebManager.flatResult and returns that Observable.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 获取圈子列表
 */
object GetCircleListMapper :
    Function<BaseObjectDto<CircleBean>, Observable<CircleBean>> {
    override fun apply(it: BaseObjectDto<CircleBean>): Observable<CircleBean> {
        return WebManager.flatResult(it)
    }
}
