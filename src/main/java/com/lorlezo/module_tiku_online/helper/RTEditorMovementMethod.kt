package com.lorlezo.module_tiku_online.helper

import android.text.method.LinkMovementMethod

/**
 * Movement method of rich analysis text: links and clickable spans answer taps.
 */
class RTEditorMovementMethod : LinkMovementMethod() {
    companion object {
        private var instance: RTEditorMovementMethod? = null

        @JvmStatic
        fun getInstance(): RTEditorMovementMethod {
            return instance ?: RTEditorMovementMethod().also { instance = it }
        }
    }
}
