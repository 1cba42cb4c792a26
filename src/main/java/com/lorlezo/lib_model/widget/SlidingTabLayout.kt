package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The app's sliding tab bar for a ViewPager: the flyco SlidingTabLayout under the app's name.
 */
open class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    com.flyco.tablayout.SlidingTabLayout(context, attrs, defStyle) {

    /**
     * Shows these titles as tabs without a page list of the caller's: the tabs then drive a
     * ViewPager of empty pages that is never shown, so clicks and setCurrentTab work as usual.
     */
    fun setNewData(titles: ArrayList<String>) {
        val pager = androidx.viewpager.widget.ViewPager(context)
        pager.adapter = object : androidx.viewpager.widget.PagerAdapter() {
            override fun getCount() = titles.size
            override fun isViewFromObject(view: android.view.View, obj: Any) = view === obj
            override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any = android.view.View(context)
            override fun destroyItem(container: android.view.ViewGroup, position: Int, obj: Any) {}
        }
        setViewPager(pager, titles.toTypedArray())
    }
}
