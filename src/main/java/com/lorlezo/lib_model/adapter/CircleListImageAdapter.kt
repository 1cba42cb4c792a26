/*
 * Shows each image URL in a square grid cell whose side is one third of the screen width, after
 * taking off the given dp spacing and a fixed 10dp. The image is fetched with Glide as a full-size
 * bitmap. Results are applied through the cell's post queue, and only if the cell's tag still
 * holds the same URL. A successful load shows the long-image label when the bitmap is taller,
 * relative to its width, than the app screen, then hands the bitmap to the image view. A failed
 * load shows a fallback drawable.
 */
package com.lorlezo.lib_model.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.help.GlideHelp
import com.makeramen.roundedimageview.RoundedImageView

class CircleListImageAdapter(val spaceDP:Float) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_circle_img) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // Example: screen width 1080px at density 3 with spaceDP 30: 90px spacing plus 30px for
        // 10dp, so (1080 - 90 - 30) / 3 = 320px per cell.
        val nineImgWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(spaceDP) - SizeUtils.dp2px(10F))/3
        val rl_item = helper.getView<RelativeLayout>(R.id.rl_item)
        rl_item.layoutParams = ViewGroup.LayoutParams(nineImgWidth, nineImgWidth)
        LogUtils.d("debuglog","--------width------------",nineImgWidth)
        val tv_long_img = helper.getView<TextView>(R.id.tv_long_img)
        tv_long_img.visibility = View.GONE
        // Recycled holders get a new tag. Callbacks that arrive late for an old URL fail the tag
        // checks in the listener and are dropped.
        rl_item.tag = item
        Glide.with(mContext)
            .asBitmap()
            .load(item)
            .apply(GlideHelp.defaultAuidoPlayOptions())
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A null bitmap returns false, so Glide handles the event itself.
                    resource ?: return false
                    // post runs the view work on the UI thread, whatever thread the listener was
                    // called on.
                    rl_item.post {
                        if (rl_item.tag != item) return@post
                        // Example: a 1000x3000 bitmap has ratio 3.0. Against a 1080x2160 app
                        // screen (ratio 2.0) the long-image label is shown.
                        if ((resource.height.toFloat() / resource.width) > ScreenUtils.getAppScreenHeight()
                                .toFloat() / ScreenUtils.getAppScreenWidth().toFloat()
                        ) {
                            tv_long_img.visibility = View.VISIBLE
                        } else {
                            tv_long_img.visibility = View.GONE
                        }
                        Glide.with(helper.getView<View>(R.id.iv_img))
                            .load(resource).into(helper.getView<ImageView>(R.id.iv_img))
                    }
                    // Returning true marks the result as handled, so the bitmap reaches the image
                    // view only through the second Glide call above.
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    rl_item.post {
                        if (rl_item.tag != item) return@post
                        helper.getView<RoundedImageView>(R.id.iv_img)
                            .setImageDrawable(
                                mContext.resources
                                    .getDrawable(R.drawable.icon_audio_pic_details)
                            )
                    }
                    // Returning false leaves the failure to Glide's normal handling after the
                    // fallback drawable is set.
                    return false
                }
            })
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }
}
