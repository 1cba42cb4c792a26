/*
 * Converts the files into comment-style multipart parts via TiKuOnLineHelper and uploads them with
 * the shared IM upload model, returning its String observable.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.model.AllModelSingleton

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.io.File

/** Uploads course pics. */
internal object UploadCoursePicsFunction : Function<List<File>, Observable<String>> {
    override fun apply(t: List<File>): Observable<String> {
        return AllModelSingleton.getIMUploadModel().uploadCoursePic(TiKuOnLineHelper.filesToMultipartBodyForComment(t))
    }
}
