package com.lorlezo.module_forum.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages of the experience categories: one fragment per tab, rebuilt whenever the tab list changes.
 */
class ViewMaterialFragmentPagerAdapter(
    fm: FragmentManager,
    private val context: Context,
    private val fragments: List<Fragment>
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
