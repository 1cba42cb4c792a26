package com.lorlezo.lib_model.help

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Runs after OkhttpDefault's sign interceptor. No caller says what it would encrypt, so the
 * signed request goes on as it is.
 */
class DataEncryptInterceptorNew : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
