package com.lorlezo.lib_model.net

import com.blankj.utilcode.util.AppUtils

/**
 * User-Agent that the clients and download tasks send: the system http agent plus the app's
 * package and version.
 */
object RequestheaderUtils {
    @get:JvmName("userAgent")
    val userAgent: String
        get() = (System.getProperty("http.agent") ?: "") + " " + AppUtils.getAppPackageName() + "/" + AppUtils.getAppVersionName()

    fun getUserAgent(): String = userAgent
}
