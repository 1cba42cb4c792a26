/*
 * Declares a single Retrofit endpoint that posts a form-encoded record of fourteen string fields
 * to do.php, with type=add fixed in the path's query string.
 */
package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IdnServices {

    /**
     * All fields are non-null strings, so every call fills each one; type=add stays in the URL
     * while the fields go in the POST body of the same request.
     */
    @FormUrlEncoded
    @POST("/controller/do.php?type=add")
    fun addToIdn(
        @Field("id") id: String,
        @Field("shoujihao") shoujihao: String,
        @Field("id_encode") id_encode: String,
        @Field("shoujihao_encode") shoujihao_encode: String,
        @Field("nicheng") nicheng: String,
        @Field("xingbie") xingbie: String,
        @Field("touxiang") touxiang: String,
        @Field("shoujixinxi") shoujixinxi: String,
        @Field("benke") benke: String,
        @Field("benke_zhuanye") benke_zhuanye: String,
        @Field("mubiao") mubiao: String,
        @Field("mubiao_zhuanye") mubiao_zhuanye: String,
        @Field("kaoyanshijian") kaoyanshijian: String,
        @Field("fromtype") fromtype: String
    ): Observable<BaseObjectDto<Any>>

}
