package com.lorlezo.lib_model.util

import java.security.MessageDigest

/**
 * MD5 as lower-case hex, as the request signature and device ids use it.
 */
object Md5Util {
    @JvmStatic
    fun MD5Encode(origin: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(origin.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        for (b in bytes) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    @JvmStatic
    fun getStringMD5(origin: String): String = MD5Encode(origin)
}
