/*
 * Binds each image URL in the list to a SubsamplingScaleImageView row through Glide. convert first
 * decodes the URL as a bitmap with no-cache options, then downloads the original file and hands
 * its path to the view. The row's tag keeps a late result from landing on a recycled row.
 * getImageScale decodes that same file again to pick the view's minimum zoom from the screen width
 * and height.
 */
package com.lorlezo.module_fushi.adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_fushi.R
import java.io.File

class SchoolMajorImgListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_chushi_school_detail_major_img) {

    override fun convert(helper: BaseViewHolder, item: String?) {

        // Null or empty URLs are skipped, so the view keeps whatever image it last showed when
        // this row is reused. The tag names the row's current item, so a late load for an earlier
        // item of a reused row is dropped.
        helper.itemView.tag = item
        if (!StringUtils.isEmpty(item)) {
            val manager = Glide.with(mContext)
            // Glide calls onResourceReady only after a successful load, so a URL that fails to
            // decode as a bitmap never starts the file download.
            manager.asBitmap().load(item).apply(GlideHelp.defaultNoCacheOptions()).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val width = resource.width
                    val height = resource.height
                    // Fetch the original file so the large image view can tile it
                    manager.downloadOnly().load(item).into(
                            object : SimpleTarget<File>() {
                                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                    if (helper.itemView.tag != item) return
                                    helper.getView<SubsamplingScaleImageView>(R.id.img_school_major).apply {
                                        setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                                        // The scale is measured against the full screen width, not
                                        // the view's own width.
                                        minScale = getImageScale(ScreenUtils.getScreenWidth(), resource.absolutePath)
                                        setImage(ImageSource.uri(resource.absolutePath))
                                    }
                                }
                            }
                    )
                }
            })
        }
    }

    /**
     * Returns 2 when the path is empty or the file can't be decoded. Otherwise it scales small
     * images, or narrow and tall ones, up to the given width, and leaves every other image at 1.
     */
    fun getImageScale(imgviewWidth: Int, path: String): Float {
        var scale = 2f
        if (StringUtils.isEmpty(path)) return scale
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bitmap == null) return scale
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        val mScreenHeight = ScreenUtils.getScreenHeight()
        // With width 1080 and screen height 1920, a 540x800 image gives 2.0 here. A 720x3000 image
        // falls to the next branch and gives 1.5. A 1200x800 image, or one exactly 1920 tall and
        // under 1080 wide, ends at 1.
        if (originalWidth < imgviewWidth && originalHeight < mScreenHeight)
            scale = imgviewWidth * 1.0f / originalWidth
        else if (originalWidth <= imgviewWidth && originalHeight > mScreenHeight)
            scale = imgviewWidth * 1.0f / originalWidth
        else
            scale = 1f
        return scale
    }
}
