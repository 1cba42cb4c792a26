/*
 * Turns image URL strings into ImgViewBean entries for the GPreviewBuilder viewer, and opens that
 * viewer. All builders except toImgListNoBig drop null, empty or whitespace-only URLs. Each bean
 * is stamped with the visible on-screen rectangle of the tapped view. showPreviewImg passes
 * toImgList's output straight to the viewer, while imgUrlExist and formatUploadImg are standalone
 * URL helpers.
 */
package com.lorlezo.lib_model.help

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.previewlibrary.GPreviewBuilder

import java.net.HttpURLConnection
import java.net.URL

object ConvertImgUtils {

    /**
     *将图片url集合转化为ImgViewBean集合,并记录imgview的边界信息
     */
    fun toImgList(view: View, list: List<String?>): List<ImgViewBean> {
        // Keeps input order but drops blank entries, so the result can be shorter than the input;
        // showPreviewImg remaps the tapped index to allow for this.
        var imgList = ArrayList<ImgViewBean>()
        for (i in list.indices) {
            if (!StringUtils.isTrimEmpty(list[i])) {
                var bean = ImgViewBean(list[i])
                var rect = Rect()
                // Each bean gets its own Rect, but all are filled from the same view, so every
                // bean carries that one view's bounds.
                view.getGlobalVisibleRect(rect)
                bean.bounds = rect
                imgList.add(bean)
            }
        }
        return imgList
    }
    /**
     *将图片url转化为ImgViewBean,并记录imgview的边界信息
     */
    fun toImgList(view: View, imgUrl: String): List<ImgViewBean> {
        var imgList = ArrayList<ImgViewBean>()
        if (!StringUtils.isTrimEmpty(imgUrl)) {
            var bean = ImgViewBean(imgUrl)
            var rect = Rect()
            view.getGlobalVisibleRect(rect)
            bean.bounds = rect
            imgList.add(bean)
        }
        return imgList
    }


    /**
     * Unlike toImgList it adds the URL even when blank, so the result always has exactly one
     * entry.
     */
    fun toImgListNoBig(view: View, imgUrl: String): List<ImgViewBean> {
        var imgList = ArrayList<ImgViewBean>()
        var bean = ImgViewBean(imgUrl)
        var rect = Rect()
        view.getGlobalVisibleRect(rect)
        bean.bounds = rect
        imgList.add(bean)
        return imgList
    }

    fun toImgBean(view: View, imgUrl: String?): ImgViewBean? {
        var img: ImgViewBean? = null
        if (!StringUtils.isTrimEmpty(imgUrl)) {
            img = ImgViewBean(imgUrl)
            var rect = Rect()
            view.getGlobalVisibleRect(rect)
            img.bounds = rect
        }
        return img
    }

    fun toImgBeanNoBig(view: View, imgUrl: String?): ImgViewBean? {
        var img: ImgViewBean? = null
        if (!StringUtils.isTrimEmpty(imgUrl)) {
            img = ImgViewBean(imgUrl!!)
            var rect = Rect()
            view.getGlobalVisibleRect(rect)
            img.bounds = rect
        }
        return img
    }

    /**
     * Runs a blocking GET on the calling thread and returns true only for a 200 response; an
     * exception while reading the response code yields false.
     */
    fun imgUrlExist(imgUrl: String): Boolean{
        var url = URL(imgUrl)
        var conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.setRequestProperty("Content-type", "image/jpeg");

        return try {
            var con = conn.responseCode
            con == HttpURLConnection.HTTP_OK
        }catch (e: Exception){
            false
        }
    }
    /**
     * 显示图片预览的方法
     * context 上下文
     * view 点击的imgview
     * list 图片集合
     * index 当前点击第几张图片
     */
    fun showPreviewImg(context: Context?, view: View?, list: List<String?>?, index: Int = 0){
        // The context must be an Activity because it is cast for GPreviewBuilder; a null argument
        // or an empty list does nothing.
        if ( context != null && view != null && list != null && list.size > 0){
            var i = index
            if (i >= list.size){
                i = 0
            }
            var imgs = toImgList(view, list)
            if (i > 0) {
                // Subtracts the blank entries before the index, since toImgList dropped them. For
                // example, [a, blank, b] with index 2 has one blank before it, so the index
                // becomes 1, which is b in imgs. A tapped blank entry with no image after it can
                // push the index to imgs.size, so it is reset to 0.
                i -= list.subList(0, i).count { StringUtils.isTrimEmpty(it) }
                if (i >= imgs.size) {
                    i = 0
                }
            }
            GPreviewBuilder.from((context as Activity))
                .setData(imgs)
                .setCurrentIndex(i)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .setSingleFling(true)//是否支持滑动退出
                .setIsScale(true)//是否可缩放
                .setFullscreen(false)//是否全屏
                .setDrag(true)//是否拖拽退出
                .start()//启动
        }
    }

    fun showPreviewImg(context: Context?, view: View?, imgUrl: String?){
        // This check uses isEmpty rather than isTrimEmpty, so a whitespace-only URL gets through,
        // but toImgList then hands the viewer an empty list.
        if (context != null && view != null && !StringUtils.isEmpty(imgUrl)){
            GPreviewBuilder.from((context as Activity))
                    .setData(toImgList(view, imgUrl!!))
                    .setCurrentIndex(0)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .setSingleFling(true)//是否支持滑动退出
                    .setIsScale(true)//是否可缩放
                    .setFullscreen(false)//是否全屏
                    .setDrag(true)//是否拖拽退出
                    .start()//启动
        }
    }


    /**
     * Keeps the URL from its first "/Uploads" onward, so x/Uploads/a.jpg becomes /Uploads/a.jpg. A
     * URL without it is returned unchanged, and a null or empty URL becomes an empty string.
     */
    fun formatUploadImg(imgUrl: String?): String? {
        var img: String? = imgUrl
        if (imgUrl.isNullOrEmpty()) {
            img = ""
        } else {
            if (imgUrl.contains("/Uploads")) {
                img = imgUrl.substring(imgUrl.indexOf("/Uploads"))
            }
        }
        return img
    }
}
