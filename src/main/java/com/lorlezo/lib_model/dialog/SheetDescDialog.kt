/*
 * Builds a popup describing a question sheet: title, description, author, optional update time, a
 * rounded cover image, and a blurred copy of that image as the whole card's background. Everything
 * is inflated and filled in the constructor, and the Glide requests deliver the images later,
 * asynchronously. resetLayoutParams is a separate step that rescales margins, sizes and text
 * through MyScreenUtils. It relies on the views found in init, so it must run after construction.
 * Tapping the card dismisses the popup.
 */
package com.lorlezo.lib_model.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.MyScreenUtils
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.widget.BlurTransformation
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 描述	  考卷相关信息Dialog
 */
class SheetDescDialog(private val mContext: Context, private val sheetMoreBean: SheetInfoNewBean) : PopupWindow(mContext) {

    /**
     * Card background that receives the blurred image and also acts as the area that dismisses the
     * popup.
     */
    private var rootView: LinearLayout? = null
    private var img: RoundedImageView? = null
    private var logoLayout: RelativeLayout? = null
    private var updateIcon: ImageView? = null
    private var titleTextView: TextView? = null
    private var updateTimeTextView: TextView? = null
    private var logoIcon: ImageView? = null
    private var writerTextview: TextView? = null
    private var descTextView: TextView? = null
    private var imgLayout: LinearLayout? = null


    init {
        // Because a root is passed, LayoutInflater attaches the inflated layout to this new
        // LinearLayout and returns that wrapper, so view and contentView are the wrapper, not the
        // layout's own root.
        val view = LayoutInflater.from(mContext).inflate(R.layout.fragment_tiku_sheet_detail_des, LinearLayout(mContext))
        titleTextView = view.findViewById(R.id.tv_title)
        titleTextView?.text = sheetMoreBean.sheet_title
        descTextView = view.findViewById(R.id.tv_des)
        descTextView?.text = sheetMoreBean.desc
        writerTextview = view.findViewById(R.id.tv_writer)
        writerTextview?.text = "题单作者：${sheetMoreBean.nickname}"
        imgLayout = view.findViewById(R.id.image_layout)
        logoIcon = view.findViewById(R.id.logo_icon)
        logoLayout = view.findViewById(R.id.logo_layout)
        // The update-time view is always looked up, for resetLayoutParams, but filled only when utime
        // is present; utime must hold a numeric string or toLong throws.
        updateTimeTextView = view.findViewById(R.id.update_time_tv)
        if (!sheetMoreBean.utime.isNullOrEmpty()) {
            updateTimeTextView?.text = "更新时间: ${TimeUtil.getStringByLongDate(sheetMoreBean.utime.toLong())}"
        }
        rootView = view.findViewById(R.id.ll_bg)
        updateIcon = view.findViewById(R.id.updateIcon)
        // Custom target, so the finished blurred drawable becomes rootView's background instead of
        // being shown in an ImageView; it runs after init returns, when Glide completes the load.
        val target = object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                rootView?.background = resource
            }
        }
        //第三方方式实现高斯模糊效果
        val options = RequestOptions.bitmapTransform(BlurTransformation(mContext))

        // img_url must be non-null at this point; an empty string is still sent to Glide with the
        // same blur options.
        if (this.sheetMoreBean.img_url!!.isNotEmpty()) {
            Glide.with(mContext).load(this.sheetMoreBean.img_url).apply(options).into(target)
        } else {
            Glide.with(mContext).load("").apply(options).into(target)
        }
        img = view.findViewById(R.id.iv_pic)
        // The same URL, without blur and with GlideHelp's default options, fills the rounded cover
        // view.
        if (sheetMoreBean.img_url.isNullOrEmpty()) {
            Glide.with(mContext).load("").apply(GlideHelp.defaultOptions()).into(img!!)
        } else {
            Glide.with(mContext).load(sheetMoreBean.img_url).apply(GlideHelp.defaultOptions()).into(img!!)
        }
        rootView?.clickWithTrigger {
            dismiss()
        }
        // The popup has no background of its own, so the blurred card is what shows around the
        // content.
        setBackgroundDrawable(null)
        contentView = view
    }


    /**
     * Each cast assumes the parent type of that view in the inflated layout. Views in the logo row
     * and the update-time row use RelativeLayout params, the others LinearLayout params. A
     * different parent or a missing view makes the cast throw. Heights and margins go through
     * getConvertHeight, text sizes through getConvertFontSize.
     */
    fun resetLayoutParams() {
        var params = img?.layoutParams as LinearLayout.LayoutParams
        params.height = MyScreenUtils.getConvertHeight(158f)
        params.topMargin = MyScreenUtils.getConvertHeight(130f)
        img?.layoutParams = params
        img?.cornerRadius = MyScreenUtils.getConvertHeight(6f).toFloat()
        params = titleTextView?.layoutParams as LinearLayout.LayoutParams
        params.topMargin = MyScreenUtils.getConvertHeight(35f)
        params.marginEnd = MyScreenUtils.getConvertHeight(15f)
        params.marginStart = MyScreenUtils.getConvertHeight(15f)
        titleTextView?.layoutParams = params
        titleTextView?.textSize = MyScreenUtils.getConvertFontSize(19).toFloat()
        // The update-time view ends with start margin 18 and end margin 15 in converted units,
        // since the second assignment overrides the first start margin.
        var params1 = updateTimeTextView?.layoutParams as RelativeLayout.LayoutParams
        params1.marginStart = MyScreenUtils.getConvertHeight(15f)
        params1.marginEnd = MyScreenUtils.getConvertHeight(15f)
        updateTimeTextView?.layoutParams = params1
        params1 = updateTimeTextView?.layoutParams as RelativeLayout.LayoutParams
        params1.marginStart = MyScreenUtils.getConvertHeight(18f)
        updateTimeTextView?.layoutParams = params1
        updateTimeTextView?.textSize = MyScreenUtils.getConvertFontSize(13).toFloat()
        params = logoLayout?.layoutParams as LinearLayout.LayoutParams
        params.topMargin = MyScreenUtils.getConvertHeight(14f)
        logoLayout?.layoutParams = params
        // The logo icon and the update icon are both sized to a 12 by 12 converted square.
        params1 = logoIcon?.layoutParams as RelativeLayout.LayoutParams
        params1.width = MyScreenUtils.getConvertHeight(12f)
        params1.height = MyScreenUtils.getConvertHeight(12f)
        logoIcon?.layoutParams = params1
        params1 = writerTextview?.layoutParams as RelativeLayout.LayoutParams
        params1.marginStart = MyScreenUtils.getConvertHeight(18f)
        writerTextview?.layoutParams = params1
        writerTextview?.textSize = MyScreenUtils.getConvertFontSize(13).toFloat()
        params = descTextView?.layoutParams as LinearLayout.LayoutParams
        params.marginStart = MyScreenUtils.getConvertHeight(30f)
        params.marginEnd = MyScreenUtils.getConvertHeight(30f)
        params.topMargin = MyScreenUtils.getConvertHeight(22f)
        descTextView?.layoutParams = params
        descTextView?.textSize = MyScreenUtils.getConvertFontSize(13).toFloat()
        params1 = updateIcon?.layoutParams as RelativeLayout.LayoutParams
        params1.width = MyScreenUtils.getConvertHeight(12f)
        params1.height = MyScreenUtils.getConvertHeight(12f)
        updateIcon?.layoutParams = params1
    }

}
