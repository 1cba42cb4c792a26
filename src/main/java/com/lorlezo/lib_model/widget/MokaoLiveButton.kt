/*
 * Shows a rounded button for a mock exam's live session or video explanation, whose colour, label
 * and click action follow a MokaoLiveButtonBean. A caller sets listener, then calls init, which
 * maps the bean to one of four state codes and redraws the button from that state. Calling init
 * again with a new bean replaces the label and click handler. Every click goes to a
 * MokaoButtonListener callback, and a bean whose is_unlock is "0" routes clicks to onUnlock
 * instead.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.tiku.MokaoLiveButtonBean
import com.lorlezo.lib_model.util.NightModeUtil
import io.reactivex.disposables.Disposable
import java.util.Date

class MokaoLiveButton : RoundButton {

    private var disposable: Disposable? = null

    var isInit = false
    var listener: MokaoButtonListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        initView()
    }

    private var mContext: Context? = null
    private fun initView() {
    }

    /**
     * Order matters: refreshView switches on currentState, so refreshState must run first or the
     * view would show the previous bean's state.
     */
    fun init(mokaoLiveButtonBean: MokaoLiveButtonBean) {
        refreshState(mokaoLiveButtonBean)
        refreshView(mokaoLiveButtonBean)
        isInit = true
    }

    private var currentState = WAIT_LIVE

    /**
     * type "0" wins over chat_on_air; otherwise "1" gives ON_AIR, "3" gives LOOK_BACK and any
     * other value, such as "2", gives WAIT_LIVE.
     */
    private fun refreshState(mokaoLiveButtonBean: MokaoLiveButtonBean) {
        if (mokaoLiveButtonBean.type == "0") {
            currentState = VIDEO_EXPLAIN
        } else {
            try {
                currentState = when (mokaoLiveButtonBean.chat_on_air) {
                    "1" -> {
                        ON_AIR
                    }
                    "3" -> {
                        LOOK_BACK
                    }
                    else -> {
                        WAIT_LIVE;
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun refreshView(mokaoLiveButtonBean: MokaoLiveButtonBean) {
        // Drops the handler from an earlier init, so a branch below that sets none leaves no stale
        // callback behind.
        setOnClickListener(null)
        when (currentState) {
            WAIT_LIVE -> {
                // With an empty start time nothing is redrawn, so the text and colour from any
                // earlier init remain.
                if (!StringUtils.isEmpty(mokaoLiveButtonBean.chat_started_time)){
                    try {
                        // chat_started_time holds epoch seconds, hence the *1000 to milliseconds,
                        // e.g. "90" becomes 90000; a non-numeric value throws, the catch swallows
                        // it and the button stays unchanged.
                        val date = TimeUtils.date2String(Date(mokaoLiveButtonBean.chat_started_time.toLong()*1000),"MM-dd HH:mm")
                        setActive(true, "${date} ${mokaoLiveButtonBean.chat_title}")
                        if (mokaoLiveButtonBean.is_unlock != "0") {
                            setOnClickListener {
                                // Clicks while waiting reuse onAirLive.
                                listener?.onAirLive(mokaoLiveButtonBean)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            ON_AIR -> {
                // The only state drawn inactive, with the color_F16E69 fill instead of blue.
                setActive(false, "正在直播：${mokaoLiveButtonBean.chat_title}")
                if (mokaoLiveButtonBean.is_unlock != "0") {
                    setOnClickListener {
                        listener?.onAirLive(mokaoLiveButtonBean)
                    }
                }
            }
            LOOK_BACK -> {
                setActive(true, "看回放：${mokaoLiveButtonBean.chat_title}")
                if (mokaoLiveButtonBean.is_unlock != "0") {
                    setOnClickListener {
                        listener?.onLookBack(mokaoLiveButtonBean)
                    }
                }
            }
            VIDEO_EXPLAIN -> {
                setActive(true, "查看视频解析")
                if (mokaoLiveButtonBean.is_unlock != "0") {
                    setOnClickListener {
                        listener?.onVideoExplain(mokaoLiveButtonBean)
                    }
                }
            }
            else -> {

            }
        }

        // Runs last so it overrides any state handler; the branches above also skip theirs when
        // is_unlock is "0", so these beans reach only onUnlock.
        if (mokaoLiveButtonBean.is_unlock == "0") {
            setOnClickListener {
                listener?.onUnlock(mokaoLiveButtonBean)
            }
        }
    }

    /**
     * Night mode dims the button to half opacity. active picks blue_3982f7 as the fill, otherwise
     * color_F16E69, with white text either way; the label is an icon, a 20 dp gap, then text.
     */
    private fun setActive(active: Boolean, text: String) {
        if (NightModeUtil.isNightMode()) {
            alpha = 0.5f
        } else {
            alpha = 1f
        }
        if (active) {
            setBtnSolidColor(ColorUtils.getColor(R.color.blue_3982f7))
            setTextColor(ColorUtils.getColor(R.color.white_ffffff))
        } else {
            setBtnSolidColor(ColorUtils.getColor(R.color.color_F16E69))
            setTextColor(ColorUtils.getColor(R.color.white_ffffff))
        }
        setText(SpanUtils().
                appendImage(R.drawable.icon_tiku_find_intro_video,2).
                appendSpace(SizeUtils.dp2px(20f)).
                        append(text)
                .create())
    }

    override fun onDetachedFromWindow() {
        disposable?.dispose()
        super.onDetachedFromWindow()
    }

    interface MokaoButtonListener {
        fun onVideoExplain(mokaoLiveButtonBean: MokaoLiveButtonBean)
        fun onLookBack(mokaoLiveButtonBean: MokaoLiveButtonBean)
        fun onAirLive(mokaoLiveButtonBean: MokaoLiveButtonBean)
        fun onWaitLive()
        fun onUnlock(mokaoLiveButtonBean: MokaoLiveButtonBean)
    }

    /**
     * State codes that refreshView compares against; only WAIT_LIVE is a val, the others are
     * settable only inside this class.
     */
    companion object {

        val WAIT_LIVE = 0//模考未直播

        var ON_AIR = 1//模考正在直播中
            private set
        var LOOK_BACK = 2//模考已结束
            private set

        var VIDEO_EXPLAIN = 3//视频解析
            private set
    }
}
