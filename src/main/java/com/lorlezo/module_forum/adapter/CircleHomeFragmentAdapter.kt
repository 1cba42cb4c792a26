/*
 * A ViewPager adapter that builds one CircleItemFragment per tab from the tab list, passing along
 * a shared category id, an attention flag and the current app type and id. Callers swap data
 * through changeData, and because every page reports POSITION_NONE, each change makes the pager
 * rebuild its pages through getItem. clear removes every fragment held by the fragment manager in
 * one immediate transaction and empties the container.
 */
package com.lorlezo.module_forum.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter

import com.lorlezo.lib_model.bean.Forum.CircleHomeItemTabBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.module_forum.fragment.CircleItemFragment

class CircleHomeFragmentAdapter(private val mFragmentManager: FragmentManager) : FragmentStatePagerAdapter(mFragmentManager) {

    /**
     * Each entry becomes one page; getCount and getItem both read this list, so it is only
     * replaced as a whole through changeData.
     */
    private var tabList = mutableListOf<CircleHomeItemTabBean>()
    private var cateId = ""
    private var showAttention = true

    /**
     * Replaces only the tabs and keeps the previous cateId and showAttention, which start as ""
     * and true.
     */
    fun changeData(tabList: MutableList<CircleHomeItemTabBean>) {
        this.tabList = tabList
        notifyDataSetChanged()
    }

    fun changeData(tabList: MutableList<CircleHomeItemTabBean>, cateId: String, showAttention: Boolean) {
        this.tabList = tabList
        this.cateId = cateId
        this.showAttention = showAttention
        notifyDataSetChanged()
    }

    /**
     * Type choice, checked in this order: flag "1" gives 1, otherwise is_official "1" gives 3,
     * otherwise 2; a tab with both set to "1" gets type 1. A null app type or id is passed on as
     * "".
     */
    override fun getItem(position: Int): Fragment {
        return when {
            "1" == tabList[position].flag -> {
                CircleItemFragment.getInstance(cateId ,
                        tabList[position].key, 1,
                        showAttention,
                        TiKuOnLineHelper.getCurrentAppType() ?: ""  , TiKuOnLineHelper.getCurrentAppId()
                                ?: "" )
            }
            "1" == tabList[position].is_official -> {
                CircleItemFragment.getInstance(cateId , tabList[position].key, 3, showAttention,TiKuOnLineHelper.getCurrentAppType() ?: "" ,TiKuOnLineHelper.getCurrentAppId() ?: "" )
            }
            else -> {
                CircleItemFragment.getInstance(cateId , tabList[position].key, 2, showAttention, TiKuOnLineHelper.getCurrentAppType()
                        ?: ""  , TiKuOnLineHelper.getCurrentAppId() ?: "" )
            }
        }
    }

    /**
     * Indexes the fragment manager's own list, not the tab list, and returns null when that list
     * has no entry at the position.
     */
    fun getFragment(position: Int): Fragment? {
        if (mFragmentManager.fragments.size > position) {
            return mFragmentManager.fragments[position]
        }
        return null
    }

    override fun getCount(): Int {
        return tabList.size
    }

    /**
     * Makes the pager treat every existing page as stale on notifyDataSetChanged, so the pages are
     * recreated from the new tab list.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    private var mCurTransaction: FragmentTransaction? = null

    /**
     * Removes every fragment the manager holds and commits at once, even after state is saved; any
     * exception only resets the pending transaction.
     */
    fun clear(container: ViewGroup) {
        try {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction()
            }
            for (i in 0 until mFragmentManager.fragments.size) {
                mCurTransaction?.remove(mFragmentManager.fragments[i])
            }
            mCurTransaction?.commitNowAllowingStateLoss()
            // Reset so that the next clear starts a fresh transaction instead of reusing one that
            // has already been committed.
            mCurTransaction = null
            mFragmentManager.fragments.clear()
            container.removeAllViews()
        } catch (e: Exception) {
            mCurTransaction = null
        }
    }

}
