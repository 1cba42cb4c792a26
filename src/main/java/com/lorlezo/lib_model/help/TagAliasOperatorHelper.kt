/*
 * A single shared instance receives JPush's operation results. Each of the four callbacks passes
 * its message to one logging step, tagged with a label naming the operation, and no state is kept
 * between calls.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import cn.jpush.android.api.JPushMessage
import com.blankj.utilcode.util.LogUtils

/**
 * Receives JPush's answers to the tag, alias and mobile-number operations and logs each result.
 */
class TagAliasOperatorHelper private constructor() {

    companion object {
        /**
         * Created together with the companion, so getInstance returns the same object every time,
         * and the private constructor allows no other.
         */
        private val instance = TagAliasOperatorHelper()

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = instance
    }

    /**
     * The first argument is the log tag; the rest, including a null message, are logged together.
     */
    private fun log(operation: String, message: JPushMessage?) {
        LogUtils.d("jpush", "TagAliasOperatorHelper", operation, message)
    }

    fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) = log("tags", jPushMessage)

    fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) = log("check tag", jPushMessage)

    fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) = log("alias", jPushMessage)

    fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) = log("mobile number", jPushMessage)
}
