/*
 * Hosts a school-selection fragment under a fixed prompt title; no intent data is read.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.year.SelectSchoolFragment

class SelectSchoolActivity : BaseFragmentActivity() {
    /**
     * The return type is narrowed to SelectSchoolFragment, which Kotlin allows because an override
     * may return a subtype.
     */
    override fun initFragment(): SelectSchoolFragment {
        return SelectSchoolFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("请选择")
    }


}
