package com.lorlezo.lib_model.util

import android.net.Uri

/**
 * The book QR codes: a link whose "sign" parameter names the book's answers.
 */
object QrCodeUtil {
    @JvmStatic
    fun isValidQrCode(result: String?): Boolean =
            !result.isNullOrEmpty() && (result.startsWith("http://") || result.startsWith("https://"))

    /** The sign parameter of the code's link, or null when it has none. */
    @JvmStatic
    fun getQrCodeSign(result: String): String? = try {
        Uri.parse(result).getQueryParameter("sign")
    } catch (e: Exception) {
        null
    }
}
