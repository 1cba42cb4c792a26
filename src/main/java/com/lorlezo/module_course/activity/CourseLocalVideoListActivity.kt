/*
 * Hosts a CourseDownLocalFragment created with the activity. onCreate adds nothing beyond the base
 * class, so returning that instance from initFragment is the only customisation.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_course.fragment.CourseDownLocalFragment

class CourseLocalVideoListActivity : BaseFragmentActivity() {

    var mFragment = CourseDownLocalFragment()

    override fun initFragment(): Fragment {
        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
