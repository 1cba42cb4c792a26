package com.lorlezo.lorlezo.startup

import android.content.Context
import com.rousetime.android_startup.AndroidStartup

/**
 * The Easemob (Hx) customer-service SDK start step. That SDK is not part of this build (only its
 * DensityUtil and HanziToPinyin are used), so there is nothing to start: create reports false.
 */
class HxSDKStartup : AndroidStartup<Boolean>() {
    override fun callCreateOnMainThread(): Boolean = true

    override fun waitOnMainThread(): Boolean = true

    override fun create(context: Context): Boolean = false
}
