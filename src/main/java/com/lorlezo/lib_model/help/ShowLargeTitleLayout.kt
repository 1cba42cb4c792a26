/*
 * Switches to the large title layout: sizes the content to the space above the keyboard, hides the
 * zoom icon and send button, and shows the large title container.
 */
package com.lorlezo.lib_model.help

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import kotlin.jvm.internal.Ref

class ShowLargeTitleLayout(private val keyboardH: Ref.IntRef,
                           private val llContent: LinearLayout,
                           private val zoomImageView: ImageView,
                           private val rlLargeTitleLayout: RelativeLayout,
                           private val tvSend: TextView ) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // keyboardH is read at click time, so it holds the last stored keyboard height; e.g. a
        // 1920 px screen with an 800 px keyboard gives 1120 px, or the full height when it is 0.
        params.height = ScreenUtils.getAppScreenHeight() - keyboardH.element
        llContent.layoutParams = params
        // SoftInputListener resizes llContent only while its zoomImageView is GONE, so hiding it
        // keeps later keyboard changes applied.
        zoomImageView.gone()
        rlLargeTitleLayout.visible()
        tvSend.gone()
    }



}
