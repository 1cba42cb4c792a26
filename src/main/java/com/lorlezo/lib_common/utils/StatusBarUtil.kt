/*
 * Static wrappers, callable from Java through @JvmStatic, that pass their arguments unchanged to
 * the jaeger StatusBarUtil method of the same name.
 */
package com.lorlezo.lib_common.utils

import android.app.Activity
import android.view.View

/**
 * Status bar look for lib_common's screens, on top of the jaeger StatusBarUtil.
 */
object StatusBarUtil {
    /**
     * needOffsetView may be null and is passed on as given.
     */
    @JvmStatic
    fun setTranslucentForImageViewInFragment(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) =
            com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(activity, statusBarAlpha, needOffsetView)

    @JvmStatic
    fun setDarkMode(activity: Activity) = com.jaeger.library.StatusBarUtil.setDarkMode(activity)

    @JvmStatic
    fun setLightMode(activity: Activity) = com.jaeger.library.StatusBarUtil.setLightMode(activity)
}
