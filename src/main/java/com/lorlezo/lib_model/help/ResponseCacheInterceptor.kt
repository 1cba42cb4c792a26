package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.NetworkUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor that lets OkhttpDefault's response cache serve replies: online a reply is
 * stored but always fetched again; offline the request asked "only-if-cached" and a stored reply
 * up to four weeks old is used.
 */
class ResponseCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val cacheControl = if (NetworkUtils.isAvailable()) "public, max-age=0"
        else "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", cacheControl)
            .build()
    }
}
