/*
 * RxJava mapping step that compresses the image at the given path with Luban on the calling thread
 * and returns the files; IOException propagates.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.base.BaseApplication
import io.reactivex.functions.Function
import java.io.File
import java.io.IOException
import top.zibin.luban.Luban

object CompressImageComment:Function<String, List<File>> {
    @Throws(IOException::class)
    override fun apply(t: String): List<File> {
        return Luban.with(BaseApplication.context())
                .load(t)
                .get();
    }
}
