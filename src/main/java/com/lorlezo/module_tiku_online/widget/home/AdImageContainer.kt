package com.lorlezo.module_tiku_online.widget.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.lorlezo.lib_model.extensions.loadGifOrOther
import com.lorlezo.lib_model.extensions.loadGifOrOtherNoAnimate
import com.lorlezo.module_tiku_online.R

class AdImageContainer : RelativeLayout {

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        context?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdImageContainer, defStyleAttr, 0)
            // -1 means the scaleType attribute was absent; any other value is an index into
            // SCALE_TYPES.
            scaleType = typedArray.getInt(R.styleable.AdImageContainer_android_scaleType, -1)
            typedArray.recycle()
        }
        // initView must run before setScaleType, which writes to iv_image.
        initView()
        if (scaleType != -1) {
            // SCALE_TYPES is declared below this constructor, so its initializer has already run
            // by the time the constructor body reaches here.
            setScaleType(SCALE_TYPES[scaleType])
        }
    }

    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    lateinit var iv_label: ImageView
    lateinit var iv_image: ImageView
    var mContext: Context? = null
    var scaleType = -1
    /**
     * Index order follows the android:scaleType enum: 0 MATRIX through 7 CENTER_INSIDE, so index 6
     * gives CENTER_CROP.
     */
    private val SCALE_TYPES = arrayOf(ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE)

    private fun initView() {
        val view = View.inflate(mContext, R.layout.layout_tiku_ad_img_container, null)
        iv_image = view.findViewById(R.id.iv_image)
        iv_label = view.findViewById(R.id.iv_label)
        addView(view)
    }

    // FIT_XY also stretches the image view to fill the container
    private fun setScaleType(scaleType: ImageView.ScaleType) {
        iv_image.scaleType = scaleType
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            val params = LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            iv_image.layoutParams = params
        }
    }

    fun load(url: String) {
        iv_image.loadGifOrOtherNoAnimate(url)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setLabel(url: String) {
        // The label stays hidden until a label URL is set, and nothing here hides it again.
        iv_label.visibility = View.VISIBLE
        iv_label.loadGifOrOther(url)
    }

}
