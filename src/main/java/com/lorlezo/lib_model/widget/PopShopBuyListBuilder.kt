/*
 * Collects popup settings through chained setters, then build turns them into a CommonPopWindow
 * whose content is a vertical RecyclerView filled by a ShopBuyListAdapter. Setters only store
 * values and nothing is created until build. Every setter must therefore be called before build,
 * and each build call creates a fresh list and window from the values stored at that moment.
 */
package com.lorlezo.lib_model.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.adapter.ShopBuyListAdapter
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean

/**
 * Builder for the bottom popup that lists the items of a bought goods (one ShopBuyListAdapter row
 * each), the same size, background and dimming rules as CommonPopBuilder.
 */
class PopShopBuyListBuilder {
    private var mWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mOutsideTouchable = true
    private var mBackgroundDarkEnable = false
    private var mDarkAlpha = 1f
    private var mDrawable: Drawable? = null
    /**
     * Defaults to an empty list, so a popup built without setShopData shows no rows.
     */
    private var mList: List<ItemShopPropertyBean> = ArrayList()
    private var mShowGoToButton = true

    fun setBackgroundDrawable(drawable: Drawable) = apply { mDrawable = drawable }

    fun setSize(width: Int, height: Int) = apply {
        mWidth = width
        mHeight = height
    }

    fun setOutsideTouchable(outsideTouchable: Boolean) = apply { mOutsideTouchable = outsideTouchable }

    fun setBackgroundDarkEnable(darkEnable: Boolean) = apply { mBackgroundDarkEnable = darkEnable }

    fun setBackgroundAlpha(alpha: Float) = apply { mDarkAlpha = alpha }

    fun setShopData(list: List<ItemShopPropertyBean>) = apply { mList = list }

    /** A qtt goods is studied from the qtt page, so its rows show the go-to-study button only when showButton. */
    fun setIsQtt(isQtt: Boolean, showButton: Boolean) = apply { mShowGoToButton = !isQtt || showButton }

    fun build(context: Context): CommonPopWindow? {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ShopBuyListAdapter().apply {
            setShowGoToButton(mShowGoToButton)
            setList(mList)
        }
        val popupWindow = PopupWindow(recyclerView, mWidth, mHeight)
        // Focusable lets the popup take focus, so the back key dismisses it before the screen
        // beneath gets the event.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = mOutsideTouchable
        // Without a background set by the caller, a plain ColorDrawable is used, so the window
        // always has a background.
        popupWindow.setBackgroundDrawable(mDrawable ?: ColorDrawable())
        // A Context that is not an Activity passes null as the activity; dimming follows
        // mBackgroundDarkEnable and mDarkAlpha as stored.
        return CommonPopWindow(popupWindow, context as? Activity, mBackgroundDarkEnable, mDarkAlpha)
    }
}
