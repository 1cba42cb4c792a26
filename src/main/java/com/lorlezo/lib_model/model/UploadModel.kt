/*
 * Wraps UploadService calls that each take a list of multipart parts. Some methods return the
 * service Observable unchanged. Others flatMap it through WebManager.flatResult so that only the
 * unwrapped result is emitted.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.bean.personal.FeedBackResultBean
import com.lorlezo.lib_model.bean.personal.ModifyUserIconBean
import com.lorlezo.lib_model.service.UploadService

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
 * 类 名: UploadModel
 * 描 述: 上传model
 */
class UploadModel constructor(private var mService: UploadService) {


    /**
     * Returns the service Observable as is, with no flatResult step, so subscribers receive the
     * whole ModifyUserIconBean.
     */
    fun modifyUserIcon(multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean> {
        return mService.modifyUserIcon(multipartBody)
    }

    /**
     * This is the same unmodified pass-through as modifyUserIcon, and it is also typed
     * ModifyUserIconBean.
     */
    fun uploadGoodsCommentImg(multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean> {
        return mService.uploadGoodsCommentImg(multipartBody)
    }

    /**
     * 问题反馈上传文件
     */
    fun uploadFeedbackFile(multipartBody: List<MultipartBody.Part>): Observable<FeedBackResultBean> {
        // Unwrapped by WebManager.flatResult, so subscribers get a FeedBackResultBean, not the
        // raw service response.
        return mService.uploadFeedbackFile(multipartBody).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 上传图片
     */
    fun uploadCoursePic(multipartBody: List<MultipartBody.Part>): Observable<String> {
        // The method reference gives the same flatResult step as the lambda in uploadFeedbackFile,
        // here emitting a String.
        return mService.uploadCoursePic(multipartBody).flatMap(UploadCoursePicMapper::apply)
    }
}
