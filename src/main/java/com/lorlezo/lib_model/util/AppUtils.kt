package com.lorlezo.lib_model.util

import com.blankj.utilcode.util.Utils

/**
 * Where the app keeps its own log files, which feedback can attach.
 */
object AppUtils {
    class AppInfo(root: String) {
        val requestExceptionLogsDirPath = "$root/request_exception"
        val playVideoExceptionLogsDirPath = "$root/play_video_exception"
        val applicationLog = "$root/application.log"
    }

    @JvmStatic
    fun getAppInfo(): AppInfo = AppInfo(Utils.getApp().filesDir.absolutePath + "/logs")
}
