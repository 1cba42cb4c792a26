/*
 * Builds one Retrofit per backend base URL when constructed, and all of them share the
 * OkHttpClient passed in. Callers pick the instance that matches the host a service interface
 * belongs to. Every instance gets the same RxJava2 call adapter and ResponseConverterFactory, so
 * service methods can return RxJava2 types and every body goes through that converter. The fields
 * are set once in the constructor, and nothing in this class rebuilds them.
 */
package com.lorlezo.lib_model.net

import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.help.ResponseConverterFactory
import com.lorlezo.lib_model.util.Util

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 功能描述: 组装不同地址的Retrofit
 */
class RetrofitDefault {
    /**
     * Each property is a separate Retrofit that differs from the others only in its base URL; they
     * share one OkHttpClient, and with it its connection pool and interceptors.
     */
    var retrofit: Retrofit
    var retrofitCircle: Retrofit
    var retrofitIM: Retrofit
    var retrofitPay: Retrofit
    var retrofitUser: Retrofit
    var retrofitTiKuLine: Retrofit
    var retrofitUpdate: Retrofit

    constructor(okHttpClient: OkHttpClient) {
        // Retrofit.Builder.baseUrl throws IllegalArgumentException for a malformed URL, and
        // Retrofit requires a base URL with a path to end in '/', so a bad WebConstants value
        // fails here at construction rather than on the first request.
        retrofit = Retrofit.Builder()
                .baseUrl(WebConstants.BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        retrofitCircle = Retrofit.Builder()
                .baseUrl(WebConstants.CIRCLE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        retrofitIM = Retrofit.Builder()
                .baseUrl(WebConstants.IM_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        retrofitPay = Retrofit.Builder()
                .baseUrl(WebConstants.PAY_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        retrofitUser = Retrofit.Builder()
                .baseUrl(WebConstants.USER_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        // Uses the same WebConstants.BASE_URL as retrofit, so the two reach the same host through
        // distinct instances.
        retrofitTiKuLine = Retrofit.Builder()
                .baseUrl(WebConstants.BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        // Util.getUpdateUrl() is read only once, here; if it later returns a different URL,
        // retrofitUpdate follows it only after a new RetrofitDefault is built.
        retrofitUpdate = Retrofit.Builder()
                .baseUrl(Util.getUpdateUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()
    }

}
