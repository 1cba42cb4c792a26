/*
 * Compresses the image at the given path with Luban using the application context, returning the
 * resulting files from a blocking get() call.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.base.BaseApplication

import io.reactivex.functions.Function

import java.io.File

import top.zibin.luban.Luban

/** Compresses local images to files. */
internal object CompressImagesFunction : Function<String, List<File>> {
    override fun apply(t: String): List<File> {
        return Luban.with(BaseApplication.context()).load(t).get()
    }
}
