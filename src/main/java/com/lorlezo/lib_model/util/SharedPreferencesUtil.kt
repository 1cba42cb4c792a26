/*
 * Holds app-wide settings in the "share_data" preferences file, with the same typed put and get
 * scheme as the per-user store. getValue is generic over the default's type, putObject removes the
 * key when given null, and remove and contains work on single keys. Objects are Java-serialized
 * and kept as Base64 text.
 */
package com.lorlezo.lib_model.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.blankj.utilcode.util.Utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * The app's key-value settings. getValue/putValue pick the stored type from the value given;
 * putObject keeps a Serializable as Base64 text.
 */
class SharedPreferencesUtil private constructor() {

    private val sp: SharedPreferences
        get() = Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Types other than these five are stored as their toString text.
     */
    fun putValue(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * The result is cast to the default's type, so getValue("isNightMode", false) returns a
     * Boolean. A key stored as another type throws ClassCastException inside SharedPreferences.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, defaultValue: T): T {
        val sp = sp
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue) ?: defaultValue
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> sp.getString(key, null) ?: defaultValue
        } as T
    }

    fun putObject(key: String, obj: Any?) {
        // A null object removes the key, so a later getObject returns null.
        if (obj == null) {
            remove(key)
            return
        }
        val bos = ByteArrayOutputStream()
        // use closes the stream, which flushes it into bos before toByteArray; obj must be
        // Serializable.
        ObjectOutputStream(bos).use { it.writeObject(obj) }
        sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply()
    }

    fun getObject(key: String): Any? {
        val text = sp.getString(key, null)
        if (text.isNullOrEmpty()) return null
        // A missing or empty entry gives null; otherwise the stored object is deserialized.
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    /**
     * True for a key stored with any type.
     */
    fun contains(key: String): Boolean = sp.contains(key)

    companion object {
        private const val FILE_NAME = "share_data"
        private val instance = SharedPreferencesUtil()

        @JvmStatic
        fun getInstance(): SharedPreferencesUtil = instance
    }
}
