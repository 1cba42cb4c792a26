package com.lorlezo.lib_model.util

/**
 * Day and night mode: the choice is kept under "isNightMode". The app switches its skin in place,
 * as XSkinLoader does: whoever changes the mode posts "night_mode_change", and the screens and
 * SkinManager calls restyle their views from isNightMode(); no activity is recreated.
 */
object NightModeUtil {
    private const val KEY = "isNightMode"

    @JvmStatic
    fun isNightMode(): Boolean = SharedPreferencesUtil.getInstance().getValue(KEY, false) as Boolean

    @JvmStatic
    fun setNightMode() {
        SharedPreferencesUtil.getInstance().putValue(KEY, true)
    }

    @JvmStatic
    fun setDayMode() {
        SharedPreferencesUtil.getInstance().putValue(KEY, false)
    }
}
