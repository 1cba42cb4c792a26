/*
 * Shows the image whose URL arrives in the host activity's intent under "url", loaded by Glide as
 * a bitmap into the function_introduction_img view. If the bitmap is no taller than the app
 * screen, it is shown directly. A taller bitmap goes through setBitmapToImg, which re-encodes it
 * as PNG, decodes it in horizontal strips of up to 3000 pixels with BitmapRegionDecoder, and
 * redraws the strips top to bottom onto one full-size bitmap before showing it. The presenter
 * instance is handed to the base class through getPresenter.
 */
package com.lorlezo.module_my.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.FunctionIntroductionContract
import com.lorlezo.module_my.presenter.FunctionIntroductionPresenter

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException

class FunctionIntroductionFragment : BasePresenterFragment<String, FunctionIntroductionContract.View, FunctionIntroductionContract.Presenter>(), FunctionIntroductionContract.View {
    /**
     * Single presenter instance, returned by getPresenter so the base class works with this same
     * object.
     */
    var mPresenter = FunctionIntroductionPresenter()
    private var img_url = ""
    override fun getPresenter(): IPresenter<FunctionIntroductionContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_function_introduction
    }

    override fun initView() {
        // Reads the URL from the host activity's intent, so mActivity must already be set when
        // initView runs.
        img_url = mActivity.intent.getStringExtra("url")
        Glide.with(mActivity).asBitmap().load(img_url).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Screen height is the threshold, e.g. a 2000-pixel-tall image on a 2340-pixel
                // screen is shown as is.
                if (resource.height <= ScreenUtils.getAppScreenHeight()) {
                    requireView().findViewById<ImageView>(R.id.function_introduction_img).setImageBitmap(resource)
                } else {
                    setBitmapToImg(resource)
                }
            }
        })
    }

    private fun setBitmapToImg(resource: Bitmap) {
        try {
            val baos = ByteArrayOutputStream()
            // Quality 100 is ignored for PNG, so the encoded copy loses nothing, and the region
            // decoder then reads from these bytes.
            resource.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val isBm = ByteArrayInputStream(baos.toByteArray())
            var regionRect: Rect = Rect()
            val bitmapDecoder = BitmapRegionDecoder.newInstance(isBm, true)
            val width = bitmapDecoder.width
            val height = bitmapDecoder.height
            val options = BitmapFactory.Options()
            // Example: height 7500 gives 2 full strips and 1500 left over.
            val topbitmap: Int = height / 3000    //完整的3000像素分块数
            val lastHeight = height % 3000
            val bitmapList: ArrayList<Bitmap> = ArrayList()
            // Height under 3000 yields zero full strips, so the original bitmap is drawn as the
            // single piece.
            if (topbitmap == 0) {
                //不足一块时直接使用原图
                bitmapList.add(resource)
            } else {
                for (i in 0 until topbitmap) {
                    // Strip i covers rows 3000*i up to 3000*(i+1), e.g. 3000 to 6000 for i = 1,
                    // across the full width.
                    regionRect.set(0, 0 + 3000 * i, width, 3000 * (i + 1))
                    bitmapList.add(bitmapDecoder.decodeRegion(regionRect, options))
                }
                if (lastHeight > 0) {
                    // The remainder strip runs from the end of the last full strip to the bottom,
                    // e.g. 6000 to 7500.
                    regionRect = Rect(0, 3000 * topbitmap, width, height)
                    bitmapList.add(bitmapDecoder.decodeRegion(regionRect, options))
                }
            }
            var leftTop = 0f
            // Target has the decoder's full dimensions, so the strips laid end to end fill it
            // exactly.
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint()
            for (bitmap in bitmapList) {
                canvas.drawBitmap(bitmap, 0f, leftTop, paint)
                // Each strip is drawn below the previous one: offsets 0, 3000, 6000 in the 7500
                // example.
                leftTop += bitmap.height
            }
            requireView().findViewById<ImageView>(R.id.function_introduction_img).setImageBitmap(result)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
