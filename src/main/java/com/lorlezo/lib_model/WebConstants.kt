package com.lorlezo.lib_model

import android.content.pm.PackageManager

import com.blankj.utilcode.util.Utils
import com.lorlezo.lib_model.util.SharedPreferencesUtil

/**
 * Server addresses. They are not fixed: the base comes from the Java system property
 * "lorlezo.server", else from the manifest meta-data "SERVER_URL"; all the API hosts share it.
 */
object WebConstants {
    private const val SERVER_PROPERTY = "lorlezo.server"
    private const val SERVER_META_DATA = "SERVER_URL"

    @JvmStatic
    val baseUrl: String
        get() {
            val url = System.getProperty(SERVER_PROPERTY).takeUnless { it.isNullOrEmpty() }
                    ?: Utils.getApp().packageManager
                            .getApplicationInfo(Utils.getApp().packageName, PackageManager.GET_META_DATA)
                            .metaData?.getString(SERVER_META_DATA) ?: ""
            return if (url.endsWith("/")) url else "$url/"
        }

    @JvmStatic
    val BASE_URL: String get() = baseUrl
    @JvmStatic
    val CIRCLE_URL: String get() = baseUrl
    @JvmStatic
    val IM_URL: String get() = baseUrl
    @JvmStatic
    val PAY_URL: String get() = baseUrl
    @JvmStatic
    val USER_URL: String get() = baseUrl

    /** The update check, on the update host. */
    @JvmStatic
    val UPDATE_URL_PATH: String get() = "${baseUrl}update/check"

    /**
     * The login parameters every download request carries, added to the given map.
     */
    @JvmStatic
    fun getHttpParams(params: HashMap<String, String>): HashMap<String, String> {
        val sp = SharedPreferencesUtil.getInstance()
        params["token"] = sp.getValue("token", "0").toString()
        params["secret"] = sp.getValue("secret", "0").toString()
        params["user_id"] = sp.getValue("user_id", "0").toString()
        params["app_id"] = sp.getValue("app_id", "").toString()
        return params
    }
}
