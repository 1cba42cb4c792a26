package com.lorlezo.lib_model.util

import androidx.appcompat.app.AppCompatDelegate

/**
 * Day and night mode: the choice is kept under "isNightMode" and applied through AppCompat, so
 * the night resources take over.
 */
object NightModeUtil {
    private const val KEY = "isNightMode"

    @JvmStatic
    fun isNightMode(): Boolean = SharedPreferencesUtil.getInstance().getValue(KEY, false) as Boolean

    @JvmStatic
    fun setNightMode() {
        SharedPreferencesUtil.getInstance().putValue(KEY, true)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    @JvmStatic
    fun setDayMode() {
        SharedPreferencesUtil.getInstance().putValue(KEY, false)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
