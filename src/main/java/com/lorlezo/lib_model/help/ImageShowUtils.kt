/*
 * Opens an image preview on top of the current Activity, built with GPreviewBuilder, either for a
 * list of URLs or for a single URL. Each URL is wrapped in an ImgViewBean whose bounds are the
 * tapped view's on-screen rectangle, and it can first be rewritten to its "_b" variant by
 * getBigPic. The same object also runs photo picking behind a storage permission check, and turns
 * relative image paths into absolute ones using WebConstants.BASE_URL. The context passed to
 * either preview method must be an Activity, because both cast it directly.
 */
package com.lorlezo.lib_model.help

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.extensions.changeCorrectFormat as changeCorrectFormatExt
import com.previewlibrary.GPreviewBuilder

object ImageShowUtils {
    fun showPreviewImg(
        context: Context?,
        view: View?,
        list: List<String>?,
        currentIndex: Int = 0,
        transBig: Boolean = true,
        //是否只展示当前点击的图片
        showCurrentOnly: Boolean = false
    ): Boolean {
        context ?: return false
        view ?: return false
        if (list.isNullOrEmpty()) {
            return false
        }
        // An index past the end of the list falls back to the first image rather than failing.
        var index = currentIndex
        if (index >= list.size) {
            index = 0
        }
        // Blank URLs are left out of the preview list, so the shown position skips them too.
        var shown = index
        // For example, with ["a", "", "b"] and currentIndex 2, one blank sits before the tap, so
        // shown becomes 1, which is "b" in the two-item filtered list.
        if (index > 0) {
            shown -= list.subList(0, index).count { StringUtils.isTrimEmpty(it) }
            // If the tapped entry is itself blank, shown can reach the filtered size. For example,
            // ["a", ""] with index 1 gives shown 1 against one non-blank URL, so it resets to 0.
            if (shown >= list.count { !StringUtils.isTrimEmpty(it) }) shown = 0
        }

        // The cast throws ClassCastException if the context is not an Activity.
        GPreviewBuilder.from(context as Activity)
            .setData(
                if (!showCurrentOnly) {
                    toImgList(view, list, transBig)
                } else {
                    // When showing only the tapped image, the single-item list starts at
                    // position 0.
                    toImgList(view, list[index], transBig)
                }
            )
            .setCurrentIndex(if (showCurrentOnly) 0 else shown)
            .setType(GPreviewBuilder.IndicatorType.Dot)
            .setSingleFling(false)//是否支持上滑关闭预览界面
            .setIsScale(true)//是否禁用图片缩放功能 默认启动
            .setFullscreen(false)//是否全屏显示 默认全屏
            .setDrag(true)//设置是否可以拖动或下拉关闭,本功能会和ViewPage滑动有冲突
            .start()
        // Returns false only for a null context, a null view, or a null or empty list. Otherwise
        // the preview has been started.
        return true
    }

    fun showPreviewImg(
        context: Context?,
        view: View?,
        imgUrl: String?,
        transBig: Boolean = true
    ) {
        context ?: return
        view ?: return
        // StringUtils.isEmpty rejects both null and "", which is what lets imgUrl!! below go
        // through.
        if (StringUtils.isEmpty(imgUrl)) {
            return
        }
        GPreviewBuilder.from(context as Activity)
            .setData(toImgList(view, imgUrl!!, transBig))
            .setCurrentIndex(0)
            .setType(GPreviewBuilder.IndicatorType.Dot)
            .setSingleFling(false)//是否支持上滑关闭预览界面
            .setIsScale(true)//是否禁用图片缩放功能 默认启动
            .setFullscreen(false)//是否全屏显示 默认全屏
            .setDrag(true)//设置是否可以拖动或下拉关闭,本功能会和ViewPage滑动有冲突
            .start()
    }

    /**
     * Skips blank or whitespace-only entries. Each kept bean gets the same rectangle, the view's
     * global visible bounds read at the time of the call.
     */
    private fun toImgList(
        view: View,
        list: List<String>,
        transBig: Boolean = true
    ): List<ImgViewBean> {
        val list1: MutableList<ImgViewBean> = ArrayList()
        for (i in list.indices) {
            if (!StringUtils.isTrimEmpty(list[i])) {
                var s = list[i]
                if (transBig) {
                    s = getBigPic(s)
                }
                val bean = ImgViewBean(s)
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                bean.setBounds(rect)
                list1.add(bean)
            }
        }
        return list1
    }

    /**
     * Returns an empty list when imgUrl is blank, and otherwise a list with one bean.
     */
    private fun toImgList(
        view: View,
        imgUrl: String,
        transBig: Boolean = true
    ): List<ImgViewBean> {
        val list = mutableListOf<ImgViewBean>()
        if (!StringUtils.isTrimEmpty(imgUrl)) {
            val bean = ImgViewBean(
                if (transBig) {
                    getBigPic(imgUrl)
                } else {
                    imgUrl
                }
            )
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            bean.setBounds(rect)
            list.add(bean)
        }
        return list
    }

    /**
     * Inserts "_b" before the last dot unless the name already ends in "_b" or "_B". For example,
     * "pic.jpg" becomes "pic_b.jpg" and "pic_b.jpg" stays as it is. With no dot, lastIndexOf
     * returns -1 and substring throws; the exception is caught and the input is returned
     * unchanged.
     */
    fun getBigPic(img: String): String {
        var img = img
        try {
            if (!StringUtils.isTrimEmpty(img)) {
                val s =
                    img.substring(0, img.lastIndexOf("."))
                if (!(s.endsWith("_b") || s.endsWith("_B"))) {
                    val s1 =
                        img.substring(img.lastIndexOf("."), img.length)
                    img = "${s}_b$s1"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return img
    }

    /**
     * Delegates to the String? extension imported under another name, because this method's own
     * name would otherwise shadow it.
     */
    fun changeCorrectFormat(url: String?): String {
        return url.changeCorrectFormatExt()
    }

    /**
     * 选择图片
     *
     * @param mContext
     * @param maxSelectCount 一次选择最大图片数
     */
    fun selectPhotos(
        mContext: Activity,
        maxSelectCount: Int,
        isAvatar: Boolean
    ) {
        // The has callback starts SelectPhotosAction and the nd callback shows the permission_1
        // dialog.
        PermissionManager.storage(mContext,
            has = {
                SelectPhotosAction(mContext, maxSelectCount, isAvatar).invoke()
            },
            nd = {
                DialogHelper.showNeedPermissionDialog2(
                    mContext,
                    mContext.getResources().getString(R.string.permission_1)
                )
            })
    }


    /**
     * 选择图片
     *
     * @param mContext
     * @param fragment
     * @param maxSelectCount 一次选择最大图片数
     */
    fun selectPhotos(
        mContext: Activity,
        fragment: Fragment,
        maxSelectCount: Int,
        isAvatar: Boolean
    ) {
        // Same flow as above, except that the picker is launched from the fragment while the
        // permission check and the dialog use the Activity.
        PermissionManager.storage(mContext,
            has = {
                SelectPhotosFragmentAction(fragment, maxSelectCount, isAvatar).invoke()
            },
            nd = {
                DialogHelper.showNeedPermissionDialog2(
                    mContext,
                    mContext.getResources().getString(R.string.permission_1)
                )
            })
    }


    /** 追加完整绝对地址 */
    fun appendImgUrlHttp(url: String?): String {
        var fullUrl = ""
        // A null or empty url yields "" rather than a bare base address.
        if (url == null || url.isEmpty()) return ""
        // Any url containing "http" anywhere is kept as is. Otherwise "img/a.png", for example,
        // becomes BASE_URL + "/img/a.png".
        if (url.contains("http")) {
            fullUrl = url
        } else {  //拼接url
            fullUrl = WebConstants.BASE_URL + "/" + url
        }
        return fullUrl
    }

}
