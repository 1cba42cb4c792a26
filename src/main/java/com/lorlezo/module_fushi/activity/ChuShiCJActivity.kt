/*
 * Hosts one ChuShiCJFragment built from the intent's app_id and app_type extras, and sets an empty
 * default title.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.ChuShiCJFragment

class ChuShiCJActivity : BaseFragmentActivity() {

    /**
     * Either argument is null when the launching intent lacks that extra.
     */
    override fun initFragment(): Fragment {
        return ChuShiCJFragment.getInstance(
            intent.getStringExtra("app_id"),
            intent.getStringExtra("app_type")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("")
    }
}
