package com.lorlezo.lib_model.help

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.util.UserUtils

/**
 * Checks the user before a comment or post is sent: a guest is sent to log in; a logged-in user
 * needs no edit and the sending goes on.
 */
class CommentHelper {

    interface CheckListener {
        fun notNeedEdit()
    }

    fun checkUserInfo(context: Context, listener: CheckListener) {
        if (UserUtils.isOnlyLogin()) {
            listener.notNeedEdit()
        } else {
            ARouter.getInstance().build("/lib_model/LoginActivity").navigation(context)
        }
    }
}
