/*
 * Supplies a SmartRefreshLayout pull-to-refresh header built around one inflated image. While
 * dragging, onMoving scales that image with the pull distance, and onStateChanged sets the
 * launcher icon for the pull, release and refreshing states. The header moves with the content and
 * closes without delay when refreshing ends.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class MyRefreshHeader : LinearLayout, RefreshHeader {

    private var mImage: ImageView? = null
    private var mAnimRefresh: AnimationDrawable? = null
    private var mAnimPull: AnimationDrawable? = null

    /**
     * The four-argument constructor skips initView, so mImage stays null and every image
     * update here does nothing.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private fun initView() {
        // Inflates with this view as parent, so the layout's views become this header's children,
        // then keeps iv_refresh for later updates.
        mImage = View.inflate(context, R.layout.layout_my_refresh_header, this).findViewById(R.id.iv_refresh)
    }


    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate slides the header down together with the content.
        return SpinnerStyle.Translate
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        LogUtils.d("tester", this, "MyRefreshHeader.onFinish", "")
        // The result is the delay in milliseconds before the header closes; 0 closes it at once,
        // whether or not the refresh succeeded.
        return 0
    }
    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }


    override fun getView(): View {
        return this//真实的视图就是自己，不能返回null
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // None and ReleaseToTwoLevel leave the image untouched.
        when (newState) {
            RefreshState.None -> {
            }
            RefreshState.PullDownToRefresh -> {
                mImage?.setImageResource(R.mipmap.icon_launcher)
            }
            RefreshState.ReleaseToRefresh -> {
                mImage?.setImageResource(R.mipmap.icon_launcher)
            }
            RefreshState.Refreshing -> {
                mImage?.setImageResource(R.mipmap.icon_launcher)
            }
            RefreshState.ReleaseToTwoLevel -> {

            }
            else -> {}
        }
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // percent is the pull offset relative to header height, so pulling to half the height
        // scales the image to 0.5; from 1 onward the last scale below 1 is kept, not reset.
        if(percent<1){
            mImage?.scaleX=percent
            mImage?.scaleY=percent
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

}
