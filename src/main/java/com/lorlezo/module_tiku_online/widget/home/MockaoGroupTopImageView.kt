/*
 * Draws several images from URLs as a fanned stack of cards inside a RelativeLayout. The card size
 * comes from the img_width and img_height attributes, and initData supplies the URLs and the step
 * between cards. Every measure pass with URLs present rebuilds the ImageViews and loads them with
 * Glide, so the children are recreated each time the view is measured.
 */
package com.lorlezo.module_tiku_online.widget.home

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.lorlezo.module_tiku_online.R

class MockaoGroupTopImageView : RelativeLayout {
    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet,0)
    constructor(context: Context?, attributeSet: AttributeSet?,i:Int): super(context, attributeSet, i) {
        init(context,attributeSet)
    }

    var mContext:Context? = null
    var imgUrls = listOf<String>()
    var imgMargin = 5f
    var imgWidth:Float = 80f
    var imgHeight:Float = 100f

    /**
     * getDimension returns pixels; without attributes the fields keep 80 and 100, which are also
     * used as pixels.
     */
    private fun init(context: Context?, attributeSet: AttributeSet?) {
        mContext = context
        if(attributeSet!= null && context!=null){
            val a = context.obtainStyledAttributes(attributeSet, R.styleable.mockaoGroupImage)
            imgWidth = a.getDimension(R.styleable.mockaoGroupImage_img_width, 80f)
            imgHeight = a.getDimension(R.styleable.mockaoGroupImage_img_height, 100f)
            a.recycle()
        }
    }

    fun initData(imgUrls: List<String>,imgMargin:Float){
        LogUtils.d("dev_tag", this, "MockaoGroupTopImageView.initData")
        this.imgUrls = imgUrls
        this.imgMargin = imgMargin
        // Measuring here runs onMeasure at once, and that creates the image children; passing 0
        // gives unspecified measure specs.
        measure(0,0)
        invalidate()
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        LogUtils.d("dev_tag", this, "MockaoGroupTopImageView.onMeasure",imgUrls.size)
        LogUtils.d("dev_tag", this, "MockaoGroupTopImageView.onLayout", "onLayout")
        // With an empty URL list the existing children are kept.
        if(imgUrls.isNotEmpty()){
            removeAllViews()
            for (i in imgUrls.indices){
                // With k = size - 1 - i steps from the front, each step trims width and height by
                // one margin and shifts the card right by two margins and down by one. Example:
                // three URLs, a 10 px step, 80 by 100 cards: child 0 is 60 by 80 at start 40 and
                // top 20, while child 2 is 80 by 100 at 0,0. All bottoms line up at 100, and the
                // back cards stick out to the right.
                val width = imgWidth - (imgUrls.size - 1 - i)*SizeUtils.dp2px(imgMargin)
                val height = imgHeight - (imgUrls.size - 1 - i)*SizeUtils.dp2px(imgMargin)
                val imgView = ImageView(mContext)
                addView(imgView)
                val layoutParams = LayoutParams(width.toInt(),height.toInt())
                layoutParams.marginStart = (imgUrls.size - 1 - i)*SizeUtils.dp2px(imgMargin) * 2
                layoutParams.topMargin = (imgUrls.size - 1 - i)*SizeUtils.dp2px(imgMargin)
                LogUtils.d("dev_tag", this, "MockaoGroupTopImageView.onMeasure","imgWidth",width)
                LogUtils.d("dev_tag", this, "MockaoGroupTopImageView.onMeasure","imgHeight",height)
                LogUtils.d("dev_tag", this, "MockaoGroupTopImageView.onMeasure","layoutParams.marginStart",layoutParams.marginStart)
                LogUtils.d("dev_tag", this, "MockaoGroupTopImageView.onMeasure","layoutParams.topMargin",layoutParams.topMargin)
                imgView.layoutParams =layoutParams
                imgView.scaleType = ImageView.ScaleType.FIT_XY
                // URLs load in reverse order, so the first URL goes to the last-added, full-size
                // child, which RelativeLayout draws above the others.
                Glide.with(this).load(imgUrls[imgUrls.size - i - 1]).into(imgView)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

}
