/*
 * Pager with no pages until setContentData copies a list in and notifies the pager.
 */
package com.lorlezo.lib_model.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Fragment pager whose pages are set after construction with setContentData.
 */
class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    fun setContentData(list: List<Fragment>) {
        fragments.clear()
        fragments.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Keyed by object identity, so each distinct fragment gets its own tag even in a reused slot.
     */
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    override fun getItemPosition(`object`: Any): Int {
        // A fragment still present reports its current index; a removed one gets POSITION_NONE and
        // is destroyed.
        val index = fragments.indexOf(`object`)
        return if (index >= 0) index else POSITION_NONE
    }

    override fun getCount(): Int = fragments.size
}
