package com.lorlezo.lib_model.util

import android.os.Build

import com.blankj.utilcode.util.EncryptUtils

/**
 * Phone numbers go to the server AES-encrypted (Base64), like the models send them.
 */
class MobileUtils {
    companion object StaticParams {
        private const val KEY = "YOUR_AES_KEY_16B"

        @JvmStatic
        fun getMobileDesc(phone: String): String = String(EncryptUtils.encryptAES2Base64(
                phone.toByteArray(Charsets.UTF_8), KEY.toByteArray(Charsets.UTF_8),
                "AES/CBC/PKCS5Padding", KEY.toByteArray(Charsets.UTF_8)), Charsets.UTF_8)

        /** The device as "brand model Android version". */
        @JvmStatic
        fun getSystemDevice(): String? = "${Build.BRAND} ${Build.MODEL} Android ${Build.VERSION.RELEASE}"

        /** Devices whose players go wrong in full screen. */
        @JvmStatic
        fun isStrangePhone(): Boolean = Build.DEVICE.equals("mx5", true) || Build.DEVICE.equals("Redmi Note2", true)
                || Build.DEVICE.equals("Z00A_1", true) || Build.DEVICE.equals("hwH60-L02", true)
                || Build.DEVICE.equals("hermes", true)
                || Build.DEVICE.equals("V4", true) && Build.MANUFACTURER.equals("Meitu", true)
                || Build.DEVICE.equals("m1metal", true) && Build.MANUFACTURER.equals("Meizu", true)
    }
}
