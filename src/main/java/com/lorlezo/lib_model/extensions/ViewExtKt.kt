/*
 * Adds View and RecyclerView helpers: chainable visibility changes, night-mode dimming, press
 * effects, throttled click handlers and grid layouts sized from the window width. Throttling keeps
 * its state in each view's tags. withTrigger or clickWithTrigger store a delay, and clickEnable
 * compares the current time with the last stored click time. A view without a stored delay reads
 * -1, so click lets every tap through unless withTrigger set a delay first.
 */
package com.lorlezo.lib_model.extensions

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.library.adapter.base.BaseQuickAdapter

import java.util.HashMap

/**
 * 设置所有点击的间隔，默认为600毫秒，推荐300毫秒
 */
fun <T : View> T.withTrigger(delay: Long = 600): T {
    // Stores the delay in the view's tag, where later checks by click and clickWithTrigger read
    // it.
    triggerDelay = delay
    return this
}


/**
 * 控制所有View是否需要处于夜间模式
 */
inline fun <T : View> T.applyNightMode(): T {
    if(NightModeUtil.isNightMode()){
        // Dims the whole view in night mode, and resets it to full opacity otherwise.
        alpha = 0.5F
    }else{
        alpha = 1F
    }
    return this
}


/**
 * 扩展函数：
 *      依托于ClickUtils执行View点击时的缩放效果
 */
inline fun <T : View> T.applyClickScale(): T {
    ClickUtils.applyPressedViewScale(this,-0.2F)
    return this
}

/**
 * 扩展函数：
 *      依托于ClickUtils执行View点击时的透明效果
 */
inline fun <T : View> T.applyClickAlpha(): T {
    ClickUtils.applyPressedBgDark(this)
    return this
}

/**
 * 点击事件的合理定义，间隔不足设定的点击间隔,则不会执行lambda
 */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener {
        // With no stored delay the -1 default makes this check always pass.
        if (clickEnable()) {
            block(it as T)
        }
    }

}

/**
 * 隐藏View:等同于Gone
 */
inline fun <T : View> T.gone() {
    visibility = View.GONE
}


/**
 * 显示View
 */
inline fun <T : View> T.visible() {
    visibility = View.VISIBLE
}

/**
 * 隐藏View:等同于Invisible
 */
inline fun <T : View> T.inVisible() {
    visibility = View.INVISIBLE
}

/** The call form some screens use: gone(view) / visible(view). */
fun gone(vararg views: View?) = views.forEach { it?.gone() }

fun visible(vararg views: View?) = views.forEach { it?.visible() }

fun <T : View> T.clickWithTrigger(time: Long = 300, block: (T) -> Unit) {
    // The delay is set at the same time as the listener, so this form throttles on its own.
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

/**
 * Tags keyed by fixed ids hold per-view state without subclassing, and read 0 and -1 until they
 * are set.
 */
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else 0
    set(value) {
        setTag(1123460103, value)
    }
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else -1
    set(value) {
        setTag(1123461123, value)
    }

private fun <T : View> T.clickEnable(): Boolean {
    var flag = false
    val currentClickTime = System.currentTimeMillis()
    if (currentClickTime - triggerLastTime >= triggerDelay) {
        flag = true
    }
    // The last time is updated even when a click is rejected. With a delay of 300, taps at 0, 200
    // and 450 let only the first through, because 450 - 200 is less than 300.
    triggerLastTime = currentClickTime
    return flag
}

fun <T : View> T.clickWithTrack(eventName: String, time: Long = 600, block: (T) -> Unit) {
    // Delegates to clickWithTrigger with a default delay of 600.
    clickWithTrigger(time) {
        block(it as T)
    }
}

fun <T : View> T.clickWithTrack(eventName: String, trackMap: HashMap<String, String>, time: Long = 600, block: (T) -> Unit) {
    clickWithTrigger(time) {
        block(it as T)
    }
}

/**
 *应用于View类型的RecyclerView
 */
fun RecyclerView.gridAutoFit80(): RecyclerView {
    // The column count is getWindowWidthPx divided by dp2px(60). A result of zero or less falls
    // back to 6 columns.
    val span = getWindowWidthPx(context) / dp2px(60, context)
    val manager = GridLayoutManager(context, if (span <= 0) 6 else span)
    manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // While a BaseQuickAdapter has no data, each item spans the full row. Otherwise every
            // item takes one column.
            return if (adapter is BaseQuickAdapter<*, *> && (adapter as BaseQuickAdapter<*, *>).data?.size == 0) manager.spanCount else 1
        }
    }
    layoutManager = manager
    return this
}

fun RecyclerView.gridAutoFit60(leftMargin:Float,rightMargin:Float): RecyclerView {
    // Both margins are taken off the window width before it is divided into columns.
    val span = (getWindowWidthPx(context) - SizeUtils.dp2px(leftMargin)-SizeUtils.dp2px(rightMargin)) / dp2px(60, context)
    val manager = GridLayoutManager(context, if (span <= 0) 6 else span)
    manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (adapter is BaseQuickAdapter<*, *> && (adapter as BaseQuickAdapter<*, *>).data?.size == 0) manager.spanCount else 1
        }
    }
    layoutManager = manager
    return this
}

/**
 * Short toast with the given text.
 */
fun android.content.Context.showToast(text: CharSequence) {
    // Uses the short duration, on the given context.
    android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show()
}
