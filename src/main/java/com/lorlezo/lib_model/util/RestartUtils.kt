package com.lorlezo.lib_model.util

/**
 * Tells whether the process was started through the splash screen: -1 until SplashActivity sets 2,
 * so a screen restored into a new process restarts the app.
 */
class RestartUtils private constructor() {
    private var appStatus = -1

    fun getAppStatus(): Int = appStatus

    fun setAppStatus(status: Int) {
        appStatus = status
    }

    companion object {
        private val instance = RestartUtils()

        @JvmStatic
        fun getInstance(): RestartUtils = instance
    }
}
