/*
 * Drives a one-second countdown shown in a TextView, held through a WeakReference so the timer
 * does not keep the view alive. startTimer builds and starts an Android CountDownTimer; while it
 * runs, the view is disabled and shows either a resend-code countdown or, when a color is set, an
 * mm:ss or h:mm:ss clock. onFinish re-enables the view and sets its final text, and cancle stops a
 * running countdown.
 */
package com.lorlezo.lib_model.help

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView

import java.lang.ref.WeakReference

class TimeDownHelper {
    private var timer: CountDownTimer? = null
    /**
     * The view may be gone by tick time, so every access goes through get() and is skipped on
     * null.
     */
    private var tvCodeWr: WeakReference<TextView>? = null
    /**
     * Empty selects the grey and blue code-resend styling; any other value must be a string
     * Color.parseColor accepts.
     */
    private var color = ""
    /**
     * Total countdown length in milliseconds; 60 seconds unless the three-argument constructor
     * sets it.
     */
    private var defaultTimer = (60 * 1000).toLong()

    constructor(tvCode: TextView) {
        tvCodeWr = WeakReference(tvCode)
    }

    constructor(tvCode: TextView, color: String, timer: Long) {
        tvCodeWr = WeakReference(tvCode)
        this.color = color
        defaultTimer = timer
    }

    fun startTimer() {
        // Starting one millisecond short means the first tick reports at most 59999 ms for a 60000
        // total, which divides to 59 rather than 60.
        timer = object : CountDownTimer(defaultTimer - 1, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvCodeWr?.get()?.run {
                    isClickable = false
                    isEnabled = false
                    if (color.isEmpty()) {
                        setTextColor(Color.parseColor("#cccccc"))
                        text = "(" + (millisUntilFinished / 1000).toString() + ")后重新获取"
                    } else {
                        // Only the exact string #ffffff gets the exam prefix; other colors show
                        // the bare clock.
                        if (color == "#ffffff") {
                            setTextColor(Color.parseColor(color))
                            // split the remaining seconds into hours, minutes and seconds
                            val sec = millisUntilFinished / 1000
                            var m = 0L
                            var s = sec
                            // Example: 3725 s gives m 62 and s 5; since m exceeds 60, h becomes 1
                            // and m 2, shown as 1:02:05. Exactly 3600 s keeps m at 60 and shows
                            // 60:00.
                            if (sec >= 60) {
                                m = sec / 60
                                s = sec % 60
                            }
                            var h = 0L
                            if (m > 60) {
                                h = m / 60
                                m %= 60
                            }
                            val hour = if (h > 0) "" + h + ":" else ""
                            val min = if (m >= 10) "$m:" else "0$m:"

                            val text = "距离考试还剩 " + hour + min + if (s >= 10) "$s" else "0$s"
                            setText(text)
                        } else {
                            // Same split as the #ffffff branch, without the prefix.
                            setTextColor(Color.parseColor(color))
                            val sec = millisUntilFinished / 1000
                            var m = 0L
                            var s = sec
                            if (sec >= 60) {
                                m = sec / 60
                                s = sec % 60
                            }
                            var h = 0L
                            if (m > 60) {
                                h = m / 60
                                m %= 60
                            }
                            val hour = if (h > 0) "" + h + ":" else ""
                            val min = if (m >= 10) "$m:" else "0$m:"

                            val text = "" + hour + min + if (s >= 10) "$s" else "0$s"
                            setText(text)
                        }
                    }
                }
            }

            override fun onFinish() {
                tvCodeWr?.get()?.run {
                    // Kept only when color is empty; the colored branch overwrites it.
                    text = "重新发送"
                    if (color.isEmpty()) {
                        setTextColor(Color.parseColor("#3982f7"))
                    } else {
                        setTextColor(Color.parseColor(color))
                        text = "开始考试"
                    }
                    isClickable = true
                    isEnabled = true
                }

                cancel()
            }
        }
        timer?.start()
    }

    /**
     * CountDownTimer.cancel skips onFinish, so the view stays disabled with its last tick text.
     */
    fun cancle() {
        timer?.cancel()
    }
}
