/*
 * Maps the circle-detail response, typed on the nested CircleBean.ListBean; apply hands the DTO to
 * WebManager.flatResult and returns its Observable, so it can be used as a flatMap function.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 圈子 详情
 */
object GetCircleDetailMapper :
    Function<BaseObjectDto<CircleBean.ListBean>, Observable<CircleBean.ListBean>> {
    override fun apply(it: BaseObjectDto<CircleBean.ListBean>): Observable<CircleBean.ListBean> {
        return WebManager.flatResult(it)
    }
}
