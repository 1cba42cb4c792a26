/*
 * Maps the initial-ranking response, typed on NewRandBean; apply returns the
 * Observable<NewRandBean> that WebManager.flatResult builds, so downstream subscribers receive the
 * typed NewRandBean.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.linetiku.NewRandBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 获取初始排名数据
 */
object GetChuShiRankDataMapper : Function<BaseObjectDto<NewRandBean>, Observable<NewRandBean>> {
    override fun apply(it: BaseObjectDto<NewRandBean>): Observable<NewRandBean> {
        return WebManager.flatResult(it)
    }
}
