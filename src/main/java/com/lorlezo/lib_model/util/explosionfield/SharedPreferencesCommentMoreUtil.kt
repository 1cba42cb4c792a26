package com.lorlezo.lib_model.util.explosionfield

import android.content.Context
import android.content.SharedPreferences

import com.blankj.utilcode.util.Utils

/**
 * Remembers which comments have their replies opened ("more"), keyed by comment id; cleared when a
 * comment screen starts afresh.
 */
class SharedPreferencesCommentMoreUtil private constructor() {
    private val sp: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("comment_more", Context.MODE_PRIVATE)

    fun putValue(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun getValue(key: String, defaultValue: String): String = sp.getString(key, defaultValue) ?: defaultValue

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        private val instance = SharedPreferencesCommentMoreUtil()

        @JvmStatic
        fun getInstance(): SharedPreferencesCommentMoreUtil = instance
    }
}
