package com.lorlezo.lib_model.widget

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 fragment adapter that also names its pages, for tab layouts bound to a ViewPager2.
 */
abstract class SlidingAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    abstract fun getPageTitle(position: Int): CharSequence
}
