/*
 * Shows one CourseHomeItemFragment per entry of tabList, with the page index passed to each
 * fragment. init swaps the list and notifies the pager; because getItemPosition always returns
 * POSITION_NONE, every existing page is destroyed and rebuilt on each refresh.
 */
package com.lorlezo.module_course.adapter

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.module_course.fragment.CourseHomeItemFragment

class AllCourseFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {


    var tabList = arrayListOf<CourseHomeTabBean>()

    override fun getItem(position: Int): Fragment {
        return CourseHomeItemFragment(position)
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    fun init(tabList: List<CourseHomeTabBean>) {
        // The cast succeeds only when the caller passes an ArrayList; any other List
        // implementation throws ClassCastException here.
        this.tabList = tabList as ArrayList<CourseHomeTabBean>
        notifyDataSetChanged()
    }

    override fun saveState(): Parcelable? {
        var bundle: Bundle? = super.saveState() as? Bundle
        // 清除保存的 Fragment 状态
        bundle?.putParcelable("states", null)
        return bundle
    }
}
