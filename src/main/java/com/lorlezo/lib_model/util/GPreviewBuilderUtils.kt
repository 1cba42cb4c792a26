/*
 * Opens a full-screen image preview through GPreviewBuilder from either an Activity or a Fragment.
 * Each dot variant hands the list and starting index to the builder with a dot indicator and
 * single fling and drag turned on, then starts it.
 */
package com.lorlezo.lib_model.util

import android.app.Activity
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.previewlibrary.GPreviewBuilder

object GPreviewBuilderUtils {

    fun showNumImgView(mContext: Activity, list: List<ImgViewBean>, position: Int) {
    }

    fun showNumImgView(mContext: Fragment, list: List<ImgViewBean>, position: Int) {
    }

    fun showDotImgView(mContext: Activity, list: List<ImgViewBean>, position: Int) {
        GPreviewBuilder.from(mContext)
                .setData(list)
                .setCurrentIndex(position)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .setSingleFling(true)
                .setDrag(true)
                .start()
    }

    fun showDotImgView(mContext: Fragment, list: List<ImgViewBean>, position: Int) {
        GPreviewBuilder.from(mContext)
                .setData(list)
                .setCurrentIndex(position)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .setSingleFling(true)
                .setDrag(true)
                .start()
    }

    /**
     * Wraps the single bean in a one-element list, so the position is used as an index into that
     * list.
     */
    fun showDotImgView(mContext: Activity, imgBean: ImgViewBean, position: Int) {
        showDotImgView(mContext, arrayListOf(imgBean), position)
    }

}
