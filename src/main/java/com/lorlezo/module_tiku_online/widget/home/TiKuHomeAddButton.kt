/*
 * Custom view that inflates a text label and an image button, then plays a timed animation on
 * them. initAnim builds one reusable ValueAnimator that rotates the button, fades the label in and
 * slides the whole view sideways. checkAnimReset is the entry point: it creates that animator
 * lazily and restarts it only when it is idle.
 */
package com.lorlezo.module_tiku_online.widget.home

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlezo.module_tiku_online.R

class TiKuHomeAddButton : RelativeLayout {

    private lateinit var view: View
    private lateinit var tv_add_tiku: TextView
    var isAllowAnim = true
    private lateinit var btn_to_selection_tk: ImageView
    var mContext: Context? = null
    var animator: ValueAnimator? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    private fun initView() {
        // With a null parent the inflated root gets no layout params from its XML, so this view
        // sets wrap_content on itself instead.
        view = View.inflate(mContext, R.layout.layout_tiku_home_add_button, null)
        addView(view)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        try {
            tv_add_tiku = view.findViewById(R.id.tv_add_tiku)
            btn_to_selection_tk = view.findViewById(R.id.btn_to_selection_tk)
            val view = this
            val viewTreeObserver = view.viewTreeObserver
            if(viewTreeObserver.isAlive){
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }else{
                view.post(WaitForLayoutRunnable())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from 0 to 300 over 9000 ms. Only values between 100 and 200 change the views; outside
     * that band the last applied state holds.
     */
    fun initAnim() {
        animator = ValueAnimator.ofFloat(0.0f, 300.0f)
        animator?.setDuration(9000)
        animator?.addUpdateListener { animation ->
            val currentValue = animation.animatedValue as Float
            if (currentValue >= 100.0f && currentValue <= 200.0f) {
                val value = 100
                // absolute is 0 to 100 across the band and absolute1 is its complement. At 150
                // both are 50, giving rotation 45, alpha 0.5 and half the slide distance.
                val absolute = currentValue - value
                val absolute1 = value - absolute
                btn_to_selection_tk.rotation = 90.0f * absolute / value
                tv_add_tiku.alpha = absolute / value
                // The offset runs from the inflated child's width minus the button's width down to
                // 0. Both widths read 0 before layout, so the slide is 0 then.
                this.translationX = absolute1 / value.toFloat() * (this.view.width - btn_to_selection_tk.width.toFloat())
            }
        }
        // One reverse repeat plays the band forward and then backward. The view ends with rotation
        // 0, alpha 0 and the full offset.
        animator?.repeatMode = ValueAnimator.REVERSE
        animator?.repeatCount = 1
    }

    fun checkAnimReset() {
        if (animator == null) {
            initAnim()
        }
        // Calls made while the animation is running are ignored, so it is never restarted midway.
        if (animator?.isRunning != true) {
            isAllowAnim = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // On API 22 and above, playback starts 30% of the way in, which shortens the wait
                // before the active band. Older versions start from 0.
                animator?.setCurrentFraction(0.3f)
            }
            animator?.start()
        }
    }

    inner class WaitForLayoutRunnable : Runnable {

        override fun run() {
        }
    }
}
