package com.lorlezo.lib_model.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.lorlezo.lib_model.R

/**
 * Start button of a mock exam. init() takes the server's clock and the exam times (milliseconds)
 * and picks the state: sign up while locked, rank list once handed in (or after the end), a wait
 * message before the start or after the entry window, otherwise start the exam.
 */
class MokaoEnterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RoundButton(context, attrs, defStyle) {

    interface MokaoButtonListener {
        fun onStartExam()
        fun onSignUp()
        fun onShowRankList()
    }

    private var listener: MokaoButtonListener? = null
    private var isInit = false
    private var serverTime = 0L
    private var initAt = 0L

    fun setListener(listener: MokaoButtonListener) {
        this.listener = listener
    }

    fun isInit(): Boolean = isInit

    /** The server's clock now: its time at init plus the time passed since. */
    fun getCurrentTime(): Long = serverTime + (SystemClock.elapsedRealtime() - initAt)

    fun init(isGuFen: Boolean, isUnlock: Boolean, isCommit: Boolean, buttonType: Boolean, currentTime: Long,
             startTime: Long, endTime: Long, examTime: Long, intoExamTime: Long) {
        serverTime = currentTime
        initAt = SystemClock.elapsedRealtime()
        isInit = true
        when {
            !isUnlock -> show(true, if (isGuFen) "报名估分" else "立即报名") { listener?.onSignUp() }
            isCommit || currentTime >= endTime -> show(true, "查看排名") { listener?.onShowRankList() }
            currentTime < startTime -> show(false, "考试未开始") {}
            intoExamTime > 0 && currentTime > startTime + intoExamTime -> show(false, "已超过入场时间") {}
            else -> show(true, "开始考试（时长${examTime / 60000}分钟）") { listener?.onStartExam() }
        }
    }

    private fun show(active: Boolean, label: String, onClick: () -> Unit) {
        text = label
        setBtnSolidColor(ContextCompat.getColor(context, if (active) R.color.blue_3982f7 else R.color.gray_cccccc))
        setTextColor(ContextCompat.getColor(context, R.color.white_ffffff))
        setOnClickListener { onClick() }
    }
}
