package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView with JavaScript and DOM storage switched on.
 */
class CommonWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
