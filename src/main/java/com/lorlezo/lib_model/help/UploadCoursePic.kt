/*
 * RxJava mapping step that packs the files into the same multipart body used for comments and
 * returns the course picture upload observable from the IM upload model.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.model.AllModelSingleton
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

object UploadCoursePic : Function<List<File>, Observable<String>> {

    override fun apply(t: List<File>): Observable<String> {
        val multipartBody = TiKuOnLineHelper.filesToMultipartBodyForComment(t)
        return AllModelSingleton.getIMUploadModel().uploadCoursePic(multipartBody)
    }
}
