package com.lorlezo.lorlezo.startup

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.rousetime.android_startup.AndroidStartup

/**
 * Sets up LogUtils before the other startups log: logging on in debug builds only.
 */
class LoggerStartup : AndroidStartup<Boolean>() {
    override fun callCreateOnMainThread(): Boolean = true

    override fun waitOnMainThread(): Boolean = true

    override fun create(context: Context): Boolean {
        val debug = AppUtils.isAppDebug()
        LogUtils.getConfig().setLogSwitch(debug).setConsoleSwitch(debug)
        return true
    }
}
