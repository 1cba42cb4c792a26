package com.lorlezo.module_course.activity

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_course.fragment.CourseLiveListFragment

/**
 * This activity hosts CourseLiveListFragment, the live calendar; its title bar shows the month.
 */
class CourseLiveListActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        // The fragment reads its parameters from this activity's intent.
        return CourseLiveListFragment()
    }
}
