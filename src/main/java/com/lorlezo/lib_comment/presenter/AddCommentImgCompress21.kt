/*
 * Compresses the image at a path with Luban, as an RxJava mapping step from a path to compressed
 * files.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.base.BaseApplication

import io.reactivex.functions.Function

import java.io.File
import java.io.IOException

import top.zibin.luban.Luban

object AddCommentImgCompress21 : Function<String, List<File>> {
    @Throws(IOException::class)
    override fun apply(t: String): List<File>? {
        // get() compresses synchronously and can throw IOException.
        return Luban.with(BaseApplication.context()).load(t).get()
    }

}
