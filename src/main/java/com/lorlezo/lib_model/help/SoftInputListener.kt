/*
 * Keeps the latest soft keyboard height in an IntRef and, while the zoom image is hidden, resizes
 * the content area to fill the space above the keyboard.
 */
package com.lorlezo.lib_model.help

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import kotlin.jvm.internal.Ref

/**
 * Desc    监听软键盘高度
 */
class SoftInputListener(private val keyboardH: Ref.IntRef,
                        private val zoomImageView: ImageView,
                        private val llContent: LinearLayout) : KeyboardUtils.OnSoftInputChangedListener {


    override fun onSoftInputChanged(height: Int) {
        // Stored before the visibility check, so other readers of this IntRef get the current
        // height even when no resize happens.
        keyboardH.element = height
        // While the zoom image is visible the layout is left alone; when hidden, a height of 0 on
        // keyboard close restores the full screen height.
        if (zoomImageView.visibility == View.GONE) {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            params.height = ScreenUtils.getAppScreenHeight() - keyboardH.element
            llContent.layoutParams = params
        }
    }
}
