/*
 * Hosts a CourseCollectFragment kept in a private field, so initFragment returns the instance
 * created with the activity; setHideDefaultayout runs after super.onCreate.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_course.fragment.CourseCollectFragment

class CourseCollectActivity : BaseFragmentActivity() {

    private val mFragment = CourseCollectFragment()

    override fun initFragment(): Fragment {
        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
