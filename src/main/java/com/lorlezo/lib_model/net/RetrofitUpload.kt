/*
 * Holds a second set of Retrofit instances for uploads, built from a given OkHttpClient with one
 * instance per base URL. It covers five WebConstants hosts, using the same RxJava2 call adapter
 * and ResponseConverterFactory as RetrofitDefault. The builders match those in RetrofitDefault, so
 * any upload-specific behaviour has to come from the OkHttpClient handed in.
 */
package com.lorlezo.lib_model.net

import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.help.ResponseConverterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 功能描述: 上传增加retrofit封装
 */
class RetrofitUpload {
    /**
     * These snake-case fields use the same base URLs as the camel-case fields of RetrofitDefault;
     * this class has no update instance and no second BASE_URL instance.
     */
    var retrofit: Retrofit
    var retrofit_circle: Retrofit
    var retrofit_user: Retrofit
    var retrofit_im: Retrofit
    var retrofit_pay: Retrofit

    /**
     * All five builds run eagerly in the constructor, so every construction pays for five Retrofit
     * setups even if only one instance is used.
     */
    constructor(okHttpClient: OkHttpClient) {
        retrofit = Retrofit.Builder()
                .baseUrl(WebConstants.BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        retrofit_circle = Retrofit.Builder()
                .baseUrl(WebConstants.CIRCLE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        retrofit_user = Retrofit.Builder()
                .baseUrl(WebConstants.USER_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        retrofit_im = Retrofit.Builder()
                .baseUrl(WebConstants.IM_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()

        retrofit_pay = Retrofit.Builder()
                .baseUrl(WebConstants.PAY_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build()
    }
}
