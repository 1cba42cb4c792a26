/*
 * Saves a bitmap as JPEG into the phone's album through ImageUtils and tells the user the outcome
 * with a toast.
 */
package com.lorlezo.lib_model.util

import android.content.Context
import android.graphics.Bitmap

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * Saves a picture (a poster, a QR code) to the phone's album.
 */
object DonwloadSaveImg {
    @JvmStatic
    fun donwloadImg(context: Context?, bitmap: Bitmap?) {
        // A null bitmap shows the failure toast without touching the album.
        if (bitmap == null) {
            ToastUtils.showShort("图片保存失败")
            return
        }
        val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
        // save2Album returns the saved file, or null when saving failed; that choice picks the
        // toast.
        ToastUtils.showShort(if (file != null) "图片已保存到相册" else "图片保存失败")
    }

    @JvmStatic
    fun downloadImg(context: Context?, bitmap: Bitmap?) = donwloadImg(context, bitmap)
}
