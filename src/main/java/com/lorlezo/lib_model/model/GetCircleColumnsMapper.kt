/*
 * Maps the circle-column response, whose payload is a List<CircleAttentionBean>; apply forwards
 * the DTO to WebManager.flatResult, and the list type carries through as the element type of the
 * Observable.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 获取圈子栏目
 */
object GetCircleColumnsMapper: Function<BaseObjectDto<List<CircleAttentionBean>>, Observable<List<CircleAttentionBean>>> {
    override fun apply(it: BaseObjectDto<List<CircleAttentionBean>>): Observable<List<CircleAttentionBean>> {
        return WebManager.flatResult(it)
    }
}
