/*
 * Stateless RxJava Function used as a flatMap step: it passes a BaseObjectDto of
 * HaveAndNeedAvatarBean to WebManager.flatResult and returns the Observable of that bean it
 * produces.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.personal.HaveAndNeedAvatarBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 类 名: IsHaveAndNeedAvatarMapper
 * 描 述: 检测是否有头像及是否需要头像
 */
object IsHaveAndNeedAvatarMapper : Function<BaseObjectDto<HaveAndNeedAvatarBean>,
        @JvmSuppressWildcards Observable<HaveAndNeedAvatarBean>> {
    override fun apply(it: BaseObjectDto<HaveAndNeedAvatarBean>): Observable<HaveAndNeedAvatarBean> {
        return WebManager.flatResult(it)
    }
}
