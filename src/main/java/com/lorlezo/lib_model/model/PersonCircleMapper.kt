/*
 * Stateless RxJava Function used as a flatMap step: it passes a BaseListObjectDto of
 * PersonalCircleListBean to WebManager.flatResult and returns an Observable emitting an ArrayList
 * of those beans.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 类 名: PersonCircleMapper
 * 描 述: 个人动态列表
 */
object PersonCircleMapper : Function<BaseListObjectDto<PersonalCircleListBean>,
        @JvmSuppressWildcards Observable<ArrayList<PersonalCircleListBean>>> {
    override fun apply(it: BaseListObjectDto<PersonalCircleListBean>): Observable<ArrayList<PersonalCircleListBean>> {
        return WebManager.flatResult(it)
    }
}
