/*
 * The Builder forwards size, background, dimming and layout settings to a CommonPopBuilder and
 * keeps the addresses, animation style and caller listener itself. Its build registers a view
 * callback that fills the address container and then hands the view to the caller. The resulting
 * window is wrapped, and showAsBottom shows it at the bottom of the anchor's window.
 */
package com.lorlezo.lib_model.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.AddressData

/**
 * Bottom popup that lists an order's delivery addresses with the count sent to each, for the
 * buyer to confirm before the order is placed; the caller binds the confirm button.
 */
class ShopSureAddressWindow private constructor(private val window: CommonPopWindow) {

    /**
     * Receives the popup's content view together with the layout id given to setView.
     */
    fun interface ViewClickListener {
        fun getChildView(view: View, layoutResId: Int)
    }

    fun showAsBottom(anchor: View): ShopSureAddressWindow {
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        return this
    }

    class Builder {
        private val pop = CommonPopBuilder()
        /**
         * Stays 0 until setView is called; it is only passed back to the listener.
         */
        private var layoutResId = 0
        private var animationStyle = 0
        private var listener: ViewClickListener? = null
        private var addresses: List<AddressData> = ArrayList()

        fun setView(layoutResId: Int) = apply { this.layoutResId = layoutResId; pop.setView(layoutResId) }
        fun setBackgroundDrawable(drawable: Drawable) = apply { pop.setBackgroundDrawable(drawable) }
        fun setSize(width: Int, height: Int) = apply { pop.setSize(width, height) }
        fun setViewOnClickListener(listener: ViewClickListener) = apply { this.listener = listener }
        fun setOutsideTouchable(touchable: Boolean) = apply { pop.setOutsideTouchable(touchable) }
        fun setBackgroundDarkEnable(enable: Boolean) = apply { pop.setBackgroundDarkEnable(enable) }
        fun setBackgroundAlpha(alpha: Float) = apply { pop.setBackgroundAlpha(alpha) }
        fun setAnimationStyle(style: Int) = apply { animationStyle = style }
        fun setAddressData(list: List<AddressData>) = apply { addresses = list }

        fun build(context: Context): ShopSureAddressWindow {
            var popup: PopupWindow? = null
            // The layout given to setView must contain ll_sure_address_list, because one row per
            // address is added to it.
            pop.setViewOnClickListener { p, view, _ ->
                popup = p
                val rows = view.findViewById<LinearLayout>(R.id.ll_sure_address_list)
                for (a in addresses) {
                    val row = LayoutInflater.from(context).inflate(R.layout.adapter_shop_address, rows, false)
                    // Name and mobile are joined by two spaces. Province, city, region and detail
                    // are concatenated with no separator, and the count reads as x followed by
                    // buy_num, such as x2.
                    row.findViewById<TextView>(R.id.tv_shop_address_name).text = "${a.addr_name}  ${a.addr_mobile}"
                    row.findViewById<TextView>(R.id.tv_shop_address_detail).text = a.addr_province + a.addr_city + a.addr_region + a.addr_detail
                    row.findViewById<TextView>(R.id.tv_shop_address_num).text = "x${a.buy_num}"
                    // The plus and minus buttons of the shared row layout are hidden, so counts
                    // here are read-only.
                    row.findViewById<View>(R.id.iv_shop_address_minus).visibility = View.GONE
                    row.findViewById<View>(R.id.iv_shop_address_add).visibility = View.GONE
                    rows.addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
                // Runs after the rows are added, so the listener sees a filled list.
                listener?.getChildView(view, layoutResId)
            }
            val window = pop.build(context)
            // popup is assigned only inside the view callback, so the style applies only if that
            // callback already ran during pop.build.
            popup?.animationStyle = animationStyle
            return ShopSureAddressWindow(window)
        }
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
