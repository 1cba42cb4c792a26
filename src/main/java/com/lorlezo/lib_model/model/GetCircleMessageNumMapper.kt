/*
 * Maps the circle message-count response, typed on CircleMessageNum; apply delegates to
 * WebManager.flatResult and keeps the typed payload through to the Observable that flatMap
 * subscribers receive.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleMessageNum
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 圈子消息数字
 */
object GetCircleMessageNumMapper: Function<BaseObjectDto<CircleMessageNum>, Observable<CircleMessageNum>> {
    override fun apply(it: BaseObjectDto<CircleMessageNum>): Observable<CircleMessageNum> {
        return WebManager.flatResult(it)
    }
}
