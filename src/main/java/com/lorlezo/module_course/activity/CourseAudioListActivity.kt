/*
 * Hosts a CourseAudioListFragment; the instance is built when the activity is constructed, and
 * initFragment returns that same instance each time.
 */
package com.lorlezo.module_course.activity

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.CourseAudioListFragment

class CourseAudioListActivity : BaseFragmentActivity() {

    val mFragment = CourseAudioListFragment()

    override fun initFragment(): Fragment {
        return mFragment
    }
}
