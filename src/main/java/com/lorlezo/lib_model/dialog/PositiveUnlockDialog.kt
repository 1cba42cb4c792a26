/*
 * An image dialog offering an unlock by review. It loads the picture with Glide, shows two titles
 * and calls the listener from the review button after closing. When isQuantitong is true, a
 * further text row is shown that closes the dialog and opens the web view route with
 * quantitongUrl. resetLayoutParams is separate from onCreate and must be called by the owner to
 * narrow the window.
 */
package com.lorlezo.lib_model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R

/**
 * Unlock by a good review: shows the picture and the two lines of text, and the review button
 * reports to the listener; with isQuantitong a second line offers the 全科通 page instead.
 */
class PositiveUnlockDialog @JvmOverloads constructor(
    context: Context,
    private val unlockImg: String?,
    private val titleA: String?,
    private val titleB: String?,
    private val isQuantitong: Boolean = false,
    private val quantitongUrl: String? = null,
    private val quantitongServiceId: String? = null,
    private val quantitongText: String? = null
) : Dialog(context, R.style.reportDialog) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnClickListener {
        fun onClick()
    }

    private var listener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_positive_unlock)
        // Glide loads the picture asynchronously, so the image may appear after the dialog does.
        Glide.with(context).load(unlockImg).into(findViewById<ImageView>(R.id.iv_unlock_img))
        findViewById<TextView>(R.id.tv_title_a).text = titleA
        findViewById<TextView>(R.id.tv_title_b).text = titleB
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_go_praise).setOnClickListener {
            dismiss()
            listener?.onClick()
        }
        findViewById<TextView>(R.id.tv_quantitong).apply {
            // Only visibility depends on isQuantitong; the text and click handler are set in both
            // cases.
            visibility = if (isQuantitong) View.VISIBLE else View.GONE
            text = quantitongText
            setOnClickListener {
                dismiss()
                // The target page reads its address from the "web_view_url" extra; a null
                // quantitongUrl is passed through as it is.
                ARouter.getInstance().build("/module_model/WebViewActivity")
                    .withString("web_view_url", quantitongUrl)
                    .navigation(context)
            }
        }
    }

    /** Sizes the dialog to 80% of the current screen width. */
    fun resetLayoutParams() {
        // Changes only the width: on a 1080-pixel screen it becomes (int) (1080 × 0.8) = 864, and
        // the height keeps its current value.
        window?.attributes = window?.attributes?.apply { width = (ScreenUtils.getAppScreenWidth() * 0.8f).toInt() }
    }
}
