/*
 * Turns the file list into multipart parts via TiKuOnLineHelper and sends them through the shared
 * question-bank upload model's comment-image call, returning its observable.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.model.AllModelSingleton

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.io.File

/** Uploads comment images for the question bank. */
internal object UploadTiKuCommentImgFunction : Function<List<File>, Observable<String>> {
    override fun apply(t: List<File>): Observable<String> {
        return AllModelSingleton.getTiKuLineUploadModel().addCommentImg(TiKuOnLineHelper.filesToMultipartBodyForComment(t))
    }
}
