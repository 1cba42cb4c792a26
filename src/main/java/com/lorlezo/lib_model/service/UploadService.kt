/*
 * Retrofit interface for four multipart uploads: avatar, course pictures, feedback files and goods
 * comment images. Each takes a list of prebuilt MultipartBody parts and returns an RxJava
 * Observable. The avatar and goods comment calls share the ModifyUserIconBean response type,
 * course pictures get a string in BaseObjectDto, and feedback gets FeedBackResultBean.
 */
package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.personal.FeedBackResultBean
import com.lorlezo.lib_model.bean.personal.ModifyUserIconBean

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Description:专门上传图片到图片服务器
 */
interface UploadService {
    @Multipart
    @POST("/index.php/Register/Index/avatar")
    fun modifyUserIcon(@Part(value = "") multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean>

    @Multipart
    @POST("/index.php/Course/Media/uploadPics")
    fun uploadCoursePic(@Part(value = "") multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>

    /**
     * Unlike the image calls, this one wraps a FeedBackResultBean in BaseObjectDto.
     */
    @Multipart
    @POST("/home/add_feedback_file")
    fun uploadFeedbackFile(@Part(value = "") multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<FeedBackResultBean>>

    @Multipart
    @POST("/index.php/goods/GoodsComment/upload")
    fun uploadGoodsCommentImg(@Part(value = "") multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean>
}
