package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.TiKuLineUploadService

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
 * 类 名: TiKuLineUploadModel
 * 描 述: 题库线上文件上传model
 */
class TiKuLineUploadModel constructor(private val mService: TiKuLineUploadService) {


    /**
     * The service response is passed through WebManager.flatResult in flatMap, so subscribers
     * receive only the String result.
     */
    fun addCommentImg(multipartBody: List<MultipartBody.Part>): Observable<String> {
        return mService.addCommentImg(multipartBody).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Same pattern as addCommentImg, but for the circle image endpoint and its own mapper.
     */
    fun addCircleImg(multipartBody: List<MultipartBody.Part>): Observable<String> {
        return mService.addCircleImg(multipartBody).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Same pattern as addCommentImg, but for the forum image endpoint and its own mapper.
     */
    fun addForumImg(multipartBody: List<MultipartBody.Part>): Observable<String> {
        return mService.addForumImg(multipartBody).flatMap { WebManager.flatResult(it) }
    }

}
