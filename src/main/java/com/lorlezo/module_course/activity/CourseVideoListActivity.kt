package com.lorlezo.module_course.activity

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_course.fragment.CourseVideoListFragment

/**
 * This activity hosts CourseVideoListFragment, a course's lesson list.
 */
class CourseVideoListActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        // The fragment reads its parameters from this activity's intent.
        return CourseVideoListFragment()
    }
}
