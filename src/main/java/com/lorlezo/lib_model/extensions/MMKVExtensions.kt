package com.lorlezo.lib_model.extensions

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * Stores a String as it is and any other value as JSON (read back with decodeString and
 * GsonUtils.fromJson); null removes the key.
 */
fun MMKV.set(key: String, value: Any?) {
    when (value) {
        null -> removeValueForKey(key)
        is String -> encode(key, value)
        else -> encode(key, Gson().toJson(value))
    }
}
