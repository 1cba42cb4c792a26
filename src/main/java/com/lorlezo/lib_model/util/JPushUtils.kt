package com.lorlezo.lib_model.util

import android.content.Context

import cn.jpush.android.api.JPushInterface

/**
 * The push alias binds this device to the signed-in user: the app's JPUSH_PREFIX plus the big user
 * id.
 */
object JPushUtils {
    private var sequence = 0

    @JvmStatic
    fun setAlias(context: Context) {
        val alias = Util.getAppKey(context, Util.APPKEYTYPE.JPUSH_PREFIX) + UserUtils.getBigUserID()
        JPushInterface.setAlias(context, ++sequence, alias)
    }

    @JvmStatic
    fun clearAlias(context: Context) {
        JPushInterface.deleteAlias(context, ++sequence)
    }
}
