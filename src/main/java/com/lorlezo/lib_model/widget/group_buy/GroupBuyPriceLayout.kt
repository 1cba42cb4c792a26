/*
 * Shows a group-buy price block: a formatted price, a struck-through reference price, a formatted
 * group label, an optional image label and a countdown. Every constructor ends in the
 * three-argument one, which inflates the layout and looks up the child views once. Callers then
 * call setData, which resets the countdown, fills the views and starts the timer again with the
 * given end time.
 */
package com.lorlezo.lib_model.widget.group_buy

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.dp2px
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.widget.group_buy.timer.DigitalTimerView
import com.lorlezo.lib_model.widget.group_buy.timer.TextViewUpdater

class GroupBuyPriceLayout : RelativeLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // mContext is assigned before initView because the inflation there uses it.
        mContext = context
        initView()
    }

    var baseTimer: DigitalTimerView? = null
    var tv_price: TextView? = null
    var tv_price_line: TextView? = null
    var tv_group_label: TextView? = null
    var iv_second_label: ImageView? = null
    var mContext: Context? = null
    lateinit var contentView: View

    private fun initView() {
        contentView = inflate(mContext, R.layout.layout_group_buy_layout, this)
        baseTimer = contentView.findViewById(R.id.base_timer)
        tv_price = contentView.findViewById(R.id.tv_price)
        tv_price_line = contentView.findViewById(R.id.tv_price_line)
        tv_group_label = contentView.findViewById(R.id.tv_group_label)
        iv_second_label = contentView.findViewById(R.id.iv_group_second_label)
        // The timer is tied to a lifecycle only when the view's context is itself an
        // AppCompatActivity; any other context skips the registration.
        val activity = context as? AppCompatActivity
        if (activity != null) {
            baseTimer?.registerLifecycle(activity)
        }

    }

    fun setData(
        price: String,
        groupBuyLabel: String,
        secondLabel: String?,
        priceLine: String,
        endTime: String,
        timerEndListener: (String) -> Unit
    ) {
        reset()
        var endTimeL = 0L
        try {
            // The end time string is parsed and multiplied by 1000, so "90" gives 90000; if
            // parsing throws, endTimeL stays 0 and the timer is started with 0.
            endTimeL = "${endTime}".toLong() * 1000
        } catch (e: Exception) {
        }
        tv_price?.text = FormatUtils.formatPrice(price)
        tv_price_line?.text = priceLine
        tv_group_label?.text = FormatUtils.formatPrice(groupBuyLabel)
        // Assigning to flags makes strike-through the paint's whole flag set rather than adding it
        // to the flags already there.
        tv_price_line?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The image label is loaded with Glide and shown only for a non-empty value; otherwise the
        // view is hidden.
        if (checkNotEmpty(secondLabel)) {
            iv_second_label?.apply {
                applyNightMode()
                Glide.with(this).load(secondLabel).into(this)
                visible()
            }
        } else {
            iv_second_label?.gone()
        }
        baseTimer?.apply {
            // Digit cells are 18dp square, and the day cell is 18dp high with content width. The
            // end listener hands back the original endTime string, not the parsed value.
            setSubTimeView(R.layout.item_group_buy_timer_text, ViewGroup.LayoutParams(18.dp2px(),18.dp2px()))
                .setSuffixView(R.layout.item_group_buy_timer_spliter, null)
                .setDayTimeView(
                    R.layout.item_group_buy_timer_day_text,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,18.dp2px())
                )
                .setViewUpdater(TextViewUpdater(R.id.text1, R.id.text1))
                .setEndListener { timerEndListener(endTime) }
                .start(endTimeL)
        }
    }

    private fun reset() {
        baseTimer?.reset()
    }
}
