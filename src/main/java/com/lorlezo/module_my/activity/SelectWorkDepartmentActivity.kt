package com.lorlezo.module_my.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.SelectWorkDepartmentFragment

class SelectWorkDepartmentActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("工作科室")
    }

    /**
     * A new fragment is built on each call to initFragment.
     */
    override fun initFragment(): Fragment? {
        return SelectWorkDepartmentFragment()
    }
}
