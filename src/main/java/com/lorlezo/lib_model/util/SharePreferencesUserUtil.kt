/*
 * Keeps per-user values in its own "user_data" preferences file, apart from
 * SharedPreferencesUtil's file, so reset() leaves app settings untouched. Values are stored by
 * their runtime type, and objects are Java-serialized and kept as Base64 text. Studied textbook
 * sections are a set of id strings whose size is the progress count.
 */
package com.lorlezo.lib_model.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.blankj.utilcode.util.Utils
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Settings that belong to the signed-in user (drafts, textbook progress); reset() clears them when
 * the user changes.
 */
class SharePreferencesUserUtil private constructor() {

    /**
     * Looked up on every access; Android caches the instance per file name, so the file is loaded
     * once per process.
     */
    private val sp: SharedPreferences
        get() = Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun putValue(key: String, value: Any?) {
        val editor = sp.edit()
        // Types other than these five go through toString and can be read back only with a String
        // default.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            // A null value removes the key.
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, while reads in this process see the value at
        // once.
        editor.apply()
    }

    /**
     * The default's type picks the getter. A key stored as another type throws ClassCastException:
     * putValue("n", 5) followed by getValue("n", "") fails.
     */
    fun getValue(key: String, defaultValue: Any): Any {
        val sp = sp
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue) ?: defaultValue
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> sp.getString(key, null) ?: defaultValue
        }
    }

    fun putObject(key: String, obj: Any) {
        val bos = ByteArrayOutputStream()
        // obj must be Serializable, or writeObject throws. use closes the stream, which flushes it
        // into bos before toByteArray reads it.
        ObjectOutputStream(bos).use { it.writeObject(obj) }
        sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply()
    }

    fun getObject(key: String): Any? {
        val text = sp.getString(key, null)
        // A missing or empty entry gives null. A stored object whose class has since changed can
        // throw when it is read.
        if (text.isNullOrEmpty()) return null
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
    }

    /** Marks a textbook section as studied. */
    fun saveLearningProgress(bean: ItemTextBooksChildBean) {
        // Copies into a new HashSet because the set getStringSet returns must not be modified in
        // place.
        val ids = HashSet(sp.getStringSet(KEY_LEARNED, emptySet()) ?: emptySet())
        // Adding an id already present changes nothing, so studying a section again does not raise
        // the count.
        ids.add(bean.id.toString())
        sp.edit().putStringSet(KEY_LEARNED, ids).apply()
    }

    /** How many textbook sections were studied. */
    val learningProgress: Int
        get() = sp.getStringSet(KEY_LEARNED, emptySet())?.size ?: 0

    fun reset() {
        // Removes every key in this file, including the studied-section set.
        sp.edit().clear().apply()
    }

    companion object {
        private const val FILE_NAME = "user_data"
        private const val KEY_LEARNED = "learned_text_books"
        private val instance = SharePreferencesUserUtil()

        @JvmStatic
        fun getInstance(): SharePreferencesUserUtil = instance
    }
}
