/*
 * Maps the category-info response, typed on AttentionInfoBean: apply passes the
 * BaseObjectDto<AttentionInfoBean> to WebManager.flatResult, which keeps the payload type through
 * to the Observable for flatMap callers.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.AttentionInfoBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 获取分类信息
 */
object GetCateInfoMapper: Function<BaseObjectDto<AttentionInfoBean>, Observable<AttentionInfoBean>> {
    override fun apply(it: BaseObjectDto<AttentionInfoBean>): Observable<AttentionInfoBean> {
        return WebManager.flatResult(it)
    }
}
