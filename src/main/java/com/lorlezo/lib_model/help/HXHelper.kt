package com.lorlezo.lib_model.help

import android.content.Context
import com.blankj.utilcode.util.ToastUtils

/**
 * Huanxin customer-service chat. The chat SDK is not part of this build, so no session can be
 * opened: the user is told that no agent is online, as the callers do when login fails.
 */
object HXHelper {
    @Suppress("UNUSED_PARAMETER")
    fun loginHX(context: Context, showTip: Boolean) {
        if (showTip) ToastUtils.showShort("暂无客服在线")
    }
}
