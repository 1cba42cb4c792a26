/*
 * Hosts one ChuShiMaterialFragment built from the intent's app_id and app_type extras, with an
 * empty default title.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.ChuShiMaterialFragment

class ChuShiMaterialActivity : BaseFragmentActivity() {

    /**
     * A missing extra reaches the fragment as null.
     */
    override fun initFragment(): Fragment {
        return ChuShiMaterialFragment.getInstance(intent.getStringExtra("app_id"),intent.getStringExtra("app_type"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("")
    }
}
