/*
 * Retrofit interface for three multipart POST endpoints that upload forum, circle and comment
 * images. Each sends a list of parts and returns an RxJava Observable of BaseObjectDto<String>.
 */
package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Description:专门上传图片到图片服务器
 */
interface TiKuLineUploadService {

    @Multipart
    @POST("/forum/upload_images")
    fun addForumImg(@Part multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>

    @Multipart
    @POST("/circle/upload_img")
    fun addCircleImg(@Part multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>

    @Multipart
    @POST("/comment/upload_img")
    fun addCommentImg(@Part multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>


}
