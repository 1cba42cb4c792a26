/*
 * Configure the view with the set calls (layouts, updater, end listener); then start(endTime)
 * inflates a day view and three number parts, separated by two suffix views, and shows the time
 * left at once. A Runnable on a main-looper Handler re-runs show every second until show returns
 * false, then fires the end listener. reset cancels the pending tick and removes the views. start
 * calls reset, so a restart leaves only one tick pending, and so does ON_DESTROY once
 * registerLifecycle has been called.
 */
package com.lorlezo.lib_model.widget.group_buy.timer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Countdown to an end time (epoch milliseconds) shown as [days] hh : mm : ss, each part in a view
 * inflated from the given layouts; calls the end listener once when time runs out while it counts.
 */
class DigitalTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var subLayout = 0
    private var subParams: ViewGroup.LayoutParams? = null
    private var suffixLayout = 0
    private var suffixParams: ViewGroup.LayoutParams? = null
    private var dayLayout = 0
    private var dayParams: ViewGroup.LayoutParams? = null
    private var updater: TextViewUpdater? = null
    private var endListener: (() -> Unit)? = null
    private var endTime = 0L
    private var dayView: View? = null
    /**
     * Hours, minutes and seconds, in that order; null until start inflates them and again after
     * reset.
     */
    private val parts = arrayOfNulls<View>(3)
    /**
     * Bound to the main looper, so ticks run on the UI thread and may touch the views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // Reposts itself while time remains; the run that reaches zero ends the chain and
            // calls the end listener once.
            if (show()) handler.postDelayed(this, 1000) else endListener?.invoke()
        }
    }

    init {
        orientation = HORIZONTAL
    }

    /**
     * Ties the timer to the activity: on ON_DESTROY, reset cancels the pending tick and removes
     * the views.
     */
    fun registerLifecycle(activity: AppCompatActivity) {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) reset()
        })
    }

    fun setSubTimeView(layoutRes: Int, params: ViewGroup.LayoutParams?): DigitalTimerView {
        subLayout = layoutRes
        subParams = params
        return this
    }

    fun setSuffixView(layoutRes: Int, params: ViewGroup.LayoutParams?): DigitalTimerView {
        suffixLayout = layoutRes
        suffixParams = params
        return this
    }

    fun setDayTimeView(layoutRes: Int, params: ViewGroup.LayoutParams?): DigitalTimerView {
        dayLayout = layoutRes
        dayParams = params
        return this
    }

    fun setViewUpdater(updater: TextViewUpdater): DigitalTimerView {
        this.updater = updater
        return this
    }

    fun setEndListener(listener: () -> Unit): DigitalTimerView {
        endListener = listener
        return this
    }

    fun start(endTime: Long) {
        reset()
        this.endTime = endTime
        val inflater = LayoutInflater.from(context)
        // Explicit params win; otherwise the view keeps the params that inflate built from its
        // layout root against this parent.
        dayView = inflater.inflate(dayLayout, this, false).also { addView(it, dayParams ?: it.layoutParams) }
        for (i in parts.indices) {
            // Suffixes are added only before parts 1 and 2, giving part, suffix, part, suffix,
            // part.
            if (i > 0) inflater.inflate(suffixLayout, this, false).also { addView(it, suffixParams ?: it.layoutParams) }
            parts[i] = inflater.inflate(subLayout, this, false).also { addView(it, subParams ?: it.layoutParams) }
        }
        // One already over shows zeros: only a countdown that runs out calls the end listener.
        if (show()) handler.postDelayed(tick, 1000)
    }

    /** Shows the time left; false once it has run out. */
    private fun show(): Boolean {
        // Whole seconds left, floored at 0 for past end times; e.g. 90061000 ms left gives 90061
        // s.
        val left = maxOf(0L, endTime - System.currentTimeMillis()) / 1000
        val days = left / 86400
        dayView?.let {
            // The day view is hidden while less than a full day remains; 90061 s gives 1 day, so
            // it shows.
            it.visibility = if (days > 0) VISIBLE else GONE
            updater?.updateDay(it, "${days}天")
        }
        // For 90061 s: 3661 / 3600 = 1 hour, 61 / 60 = 1 minute, 1 second, shown as 01, 01, 01.
        val values = longArrayOf(left % 86400 / 3600, left % 3600 / 60, left % 60)
        for (i in parts.indices) parts[i]?.let { updater?.updateTime(it, "%02d".format(values[i])) }
        return left > 0
    }

    fun reset() {
        // Removing the callback first keeps a pending tick from running show on views that are
        // about to go.
        handler.removeCallbacks(tick)
        removeAllViews()
        dayView = null
        parts.fill(null)
    }
}
