/*
 * Hosts one FuShiHomeFragment built from the app_id and app_type extras, titled 报考复试指导.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.FuShiHomeFragment

class FuShiHomeActivity : BaseFragmentActivity(){

    /**
     * getStringExtra yields null for any extra the launching intent did not set.
     */
    override fun initFragment(): Fragment {
        return FuShiHomeFragment.getInstance(intent.getStringExtra("app_id"),intent.getStringExtra("app_type"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("报考复试指导")
    }
}
