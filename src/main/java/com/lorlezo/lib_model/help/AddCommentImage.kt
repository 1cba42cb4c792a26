/*
 * RxJava mapping step that builds a multipart body from the given files with TiKuOnLineHelper and
 * returns the Observable<String> from the upload model's addCommentImg.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.model.AllModelSingleton
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

object AddCommentImage : Function<List<File>, Observable<String>> {
    override fun apply(t: List<File>): Observable<String> {
        val multipartBody = TiKuOnLineHelper.filesToMultipartBodyForComment(t)
        return AllModelSingleton.getTiKuLineUploadModel()
                .addCommentImg(multipartBody)
    }
}
