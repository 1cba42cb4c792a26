package com.lorlezo.lib_common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens system screens for the app.
 */
object SystemActivityManager {
    /** The app's details page in the system settings, where permissions are switched on. */
    @JvmStatic
    fun startAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
