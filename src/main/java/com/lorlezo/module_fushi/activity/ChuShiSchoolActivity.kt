/*
 * Hosts one ChuShiSchoolFragment built from the app_id and app_type extras, titled 选择学校.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.ChuShiSchoolFragment

class ChuShiSchoolActivity : BaseFragmentActivity() {
    /**
     * The return type is narrowed to ChuShiSchoolFragment, which Kotlin allows for an override
     * because it is a Fragment subtype.
     */
    override fun initFragment(): ChuShiSchoolFragment {
        return ChuShiSchoolFragment.getInstance(intent.getStringExtra("app_id"),intent.getStringExtra("app_type"))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("选择学校")
    }
}
