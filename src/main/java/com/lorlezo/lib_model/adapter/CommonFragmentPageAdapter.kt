/*
 * Serves fragments from its own copy of a list; updatePage swaps that list, and
 * clearAllowingStateLoss removes the pager's fragments from the manager at once.
 */
package com.lorlezo.lib_model.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * Fragment pager over a list that can be swapped: updatePage replaces the pages, and
 * clearAllowingStateLoss drops the fragments already added to the manager.
 */
class CommonFragmentPageAdapter(private val fm: FragmentManager, fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>(fragments)

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * The id goes into the fragment's tag, so a new fragment at the same position gets a fresh tag
     * rather than the old instance.
     */
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    /**
     * Listed fragments stay put; others get POSITION_NONE and are removed by the pager.
     */
    override fun getItemPosition(`object`: Any): Int =
        if (fragments.contains(`object`)) PagerAdapter.POSITION_UNCHANGED else PagerAdapter.POSITION_NONE

    fun updatePage(list: List<Fragment>) {
        val copy = ArrayList(list)
        fragments.clear()
        fragments.addAll(copy)
        notifyDataSetChanged()
    }

    fun clearAllowingStateLoss() {
        val transaction = fm.beginTransaction()
        for (fragment in fm.fragments) {
            // "android:switcher:" is the tag prefix FragmentPagerAdapter gives its pages, so other
            // fragments in the manager are left alone.
            if (fragment.isAdded && fragment.tag?.startsWith("android:switcher:") == true) {
                transaction.remove(fragment)
            }
        }
        transaction.commitNowAllowingStateLoss()
    }
}
