package com.lorlezo.lib_model.util

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * DES (CBC, the key's first 8 bytes as IV) for the media addresses the server sends encrypted.
 */
object DesUtil {
    @JvmStatic
    fun decode(key: String, data: String?): String {
        if (data.isNullOrEmpty()) return ""
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(keyBytes))
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(keyBytes.copyOf(8)))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
