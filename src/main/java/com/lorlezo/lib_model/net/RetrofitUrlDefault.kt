package com.lorlezo.lib_model.net

import com.lorlezo.lib_model.help.ResponseConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 功能描述: 按给定地址组装Retrofit
 */
class RetrofitUrlDefault(okHttpClient: OkHttpClient, baseUrl: String) {
    var retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()
}
