/*
 * Pages a ViewPager through a list of fragments, with a title array read at the same positions.
 * The page count comes only from the fragment list. Either list can be replaced after construction
 * through the setters.
 */
package com.lorlezo.lib_model.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CommonPagerAdapter : FragmentPagerAdapter {

    var titleList = arrayOf<String>()
    var fragmentList = ArrayList<Fragment>()

    constructor(fm: FragmentManager):super(fm)

    constructor(fm: FragmentManager, titleList: Array<String>, fragmentList: ArrayList<Fragment>):super(fm) {
        this.titleList = titleList
        this.fragmentList = fragmentList
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    // Pages are kept alive; nothing is destroyed here
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // titleList must have at least getCount() entries, or this index throws.
        return titleList[position]
    }
    fun setTitleData(titleList:Array<String>) {
        this.titleList = titleList
    }
    /**
     * Clears and refills the existing list in place. A list passed to the constructor is the same
     * instance, so the caller's list changes too.
     */
    fun setContentData(contentList: List<Fragment>) {
        fragmentList.clear()
        fragmentList.addAll(contentList)
    }
}
