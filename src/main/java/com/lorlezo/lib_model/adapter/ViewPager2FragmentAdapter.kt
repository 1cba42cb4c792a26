/*
 * Feeds a ViewPager2 from a caller-supplied list of fragment instances. Each instance's hashCode
 * serves as its item id, so containsItem can tell which pages were removed after setData.
 * createFragment returns the stored instance instead of building a new one, and records its id.
 * refreshFragment and resetAllFragmentRefreshState act on LazyBaseFragmentForVp2 pages to replay
 * or reset their first-visible loading.
 */
package com.lorlezo.lib_model.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.fragment.LazyBaseFragmentForVp2
import com.lorlezo.lib_model.widget.SlidingAdapter

class ViewPager2FragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    SlidingAdapter(fragmentManager, lifecycle) {
    var fragments = ArrayList<Fragment>()
    /**
     * Ids recorded by createFragment; this class only writes to the set.
     */
    private val createdIds: HashSet<Long> = HashSet()

    fun setData(fragmentList: List<Fragment>) {
        LogUtils.d("tester", this, "ViewPager2FragmentAdapter.setData", "fragmentList", fragmentList.size)
        // Notifying after the clear lets the pager drop the old pages before the new list is added
        // and notified again.
        fragments.clear()
        notifyDataSetChanged()
        for (fragment in fragmentList) {
            fragments.add(fragment)
        }
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Must match the id rule in containsItem, or pages would be treated as removed.
        return fragments[position].hashCode().toLong()
    }

    /**
     * Only ids of fragments in the current list count as present.
     */
    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }


    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return "111"
    }

    override fun createFragment(position: Int): Fragment {
        createdIds.add(fragments[position].hashCode().toLong())
        return fragments[position]
    }

    fun refreshFragment(position: Int) {
        LogUtils.d(
            "tester", this,
            "ViewPager2FragmentAdapter.refreshFragment", "fragments.size", fragments.size
        )
        if (fragments.size > position) {
            var fragment = fragments[position]
            if (fragment is LazyBaseFragmentForVp2<*, *, *>) {
                // Only a page the user can currently see reruns its first-visible load.
                if (fragment.isUserVisible) {
                    fragment.onFragmentFirstVisible()
                }
            }
        }
    }

    fun resetAllFragmentRefreshState() {
        if (fragments.size > 0) {
            for (fragment in fragments) {
                if (fragment is LazyBaseFragmentForVp2<*, *, *>) {
                    // Clears each lazy page's first-visible state so its loading can run again.
                    fragment.resetFirstVisible()
                }
            }
        }
    }

    /**
     * Returns null when count is at or past the end of the list.
     */
    fun getFragment(count: Int): Fragment? {
        if (fragments.size > count) {
            return fragments[count]
        } else {
            return null
        }
    }
}
