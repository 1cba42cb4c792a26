/*
 * Builds a bottom coupon picker on top of CommonPopBuilder. Size, background, touch and dimming
 * settings pass straight through to it, while the coupon lists, the current pick and the submit
 * callback stay in this Builder. build registers a binding listener that fills ll_coupon_use with
 * clickable rows and ll_coupon_unuse with grey rows. The same listener wires tv_coupon_none and
 * tv_coupon_submit, highlights the current pick, then calls the caller's listener. The pick is
 * kept in the builder's nowCoupon, which the row handlers and submit share.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.CouponItemBean

/**
 * Bottom popup of the buyer's coupons for an order: the usable ones to pick one from (or none),
 * then the unusable ones greyed out; submit hands the pick (null for none) to the listener.
 */
class CouponPopWindow private constructor(private val window: CommonPopWindow) {

    fun interface ViewClickListener {
        /**
         * Called last during binding, after the coupon rows exist, with the view and layout id but
         * not the popup.
         */
        fun getChildView(view: View, layoutResId: Int)
    }

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int): CouponPopWindow {
        window.showAtLocation(parent, gravity, x, y)
        return this
    }

    class Builder {
        private val pop = CommonPopBuilder()
        private var layoutResId = 0
        private var listener: ViewClickListener? = null
        private var useList: List<CouponItemBean> = ArrayList()
        private var unUseList: List<CouponItemBean> = ArrayList()
        /**
         * The highlight compares by identity, so a preselected coupon must be the same object as
         * one in the usable list. Picks change this field on the builder, so a second build starts
         * from the last pick.
         */
        private var nowCoupon: CouponItemBean? = null
        private var submit: ((CouponItemBean?) -> Unit)? = null

        fun setView(layoutResId: Int) = apply { this.layoutResId = layoutResId; pop.setView(layoutResId) }
        fun setBackgroundDrawable(drawable: Drawable) = apply { pop.setBackgroundDrawable(drawable) }
        fun setSize(width: Int, height: Int) = apply { pop.setSize(width, height) }
        fun setOutsideTouchable(touchable: Boolean) = apply { pop.setOutsideTouchable(touchable) }
        fun setBackgroundDarkEnable(enable: Boolean) = apply { pop.setBackgroundDarkEnable(enable) }
        fun setBackgroundAlpha(alpha: Float) = apply { pop.setBackgroundAlpha(alpha) }
        fun setViewOnClickListener(listener: ViewClickListener) = apply { this.listener = listener }
        fun setUseCoupon(list: List<CouponItemBean>) = apply { useList = list }
        fun setUnUseCoupon(list: List<CouponItemBean>) = apply { unUseList = list }
        fun setNowCoupon(coupon: CouponItemBean?) = apply { nowCoupon = coupon }
        fun setSubmitClickLis(listener: (CouponItemBean?) -> Unit) = apply { submit = listener }

        fun build(context: Context): CouponPopWindow {
            // Assigned only after pop.build returns, which is before any click can happen, so
            // submit can dismiss the popup.
            var window: CommonPopWindow? = null
            pop.setViewOnClickListener { _, view, _ ->
                val rows = mutableListOf<Pair<TextView, CouponItemBean?>>()
                // The picked row turns red and the other selectable rows dark. Unusable rows are
                // not in rows, so they stay grey.
                fun mark() = rows.forEach { (v, c) -> v.setTextColor(if (c === nowCoupon) Color.parseColor("#FA6C58") else Color.parseColor("#333333")) }
                fun row(parent: LinearLayout, c: CouponItemBean, usable: Boolean) {
                    val v = TextView(context)
                    // The padding is in pixels, not dp.
                    v.setPadding(0, 24, 0, 24)
                    // A title "新人券" with full 100 and less 20 reads "新人券  满100减20". Null fields
                    // read as empty text and "0".
                    v.text = "${c.title ?: ""}  满${c.full ?: "0"}减${c.less ?: "0"}"
                    if (usable) {
                        rows.add(v to c)
                        v.setOnClickListener { nowCoupon = c; mark() }
                    } else {
                        v.setTextColor(Color.parseColor("#999999"))
                    }
                    parent.addView(v)
                }
                useList.forEach { row(view.findViewById(R.id.ll_coupon_use), it, true) }
                unUseList.forEach { row(view.findViewById(R.id.ll_coupon_unuse), it, false) }
                val none = view.findViewById<TextView>(R.id.tv_coupon_none)
                // The "none" row is paired with null, so it is highlighted when no coupon is
                // picked.
                rows.add(none to null)
                none.setOnClickListener { nowCoupon = null; mark() }
                mark()
                view.findViewById<View>(R.id.tv_coupon_submit).setOnClickListener {
                    // Submit passes the current pick, or null for none, and then closes the popup.
                    submit?.invoke(nowCoupon)
                    window?.dismiss()
                }
                listener?.getChildView(view, layoutResId)
            }
            // The binding listener runs inside build, so the rows exist before the popup is
            // returned.
            val built = pop.build(context)
            window = built
            return CouponPopWindow(built)
        }
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
