package com.lorlezo.lib_model.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * Fragment pager over a caller-owned list; every notifyDataSetChanged rebuilds the pages so a
 * changed list shows at once.
 */
class ViewPagerDataChangeAdapter(fm: FragmentManager, val context: Context, private val fragments: List<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
