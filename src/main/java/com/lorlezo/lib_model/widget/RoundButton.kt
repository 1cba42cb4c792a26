package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.lorlezo.lib_model.R

/**
 * Text button drawn on a rounded shape: solid colour, corner radius and border from the
 * RoundButton attributes; the solid colour can change at run time.
 */
open class RoundButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    private val shape = GradientDrawable()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton)
        shape.cornerRadius = a.getDimension(R.styleable.RoundButton_btnRadius, 0f)
        shape.setColor(a.getColor(R.styleable.RoundButton_btnSolidColor, 0))
        shape.setStroke(a.getDimensionPixelSize(R.styleable.RoundButton_btnStrokeWidth, 0),
            a.getColor(R.styleable.RoundButton_btnStrokeColor, 0))
        a.recycle()
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
            gravity = Gravity.CENTER
        }
        background = shape
    }

    fun setBtnSolidColor(color: Int) {
        shape.setColor(color)
        invalidate()
    }
}
