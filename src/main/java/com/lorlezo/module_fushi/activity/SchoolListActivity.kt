/*
 * Hosts SchoolListFragment as the only fragment of the generic fragment activity, and gives the
 * screen the fixed title 院校查询 once the base onCreate has run.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.SchoolListFragment

/** The retest schools. */
class SchoolListActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = SchoolListFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("院校查询")
    }
}
