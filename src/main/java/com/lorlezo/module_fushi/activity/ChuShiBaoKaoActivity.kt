/*
 * Hosts one ChuShiBaoKaoFragment built from the launching intent's app_id and app_type extras, and
 * titles the screen 初试报考.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.ChuShiBaoKaoFragment

class ChuShiBaoKaoActivity : BaseFragmentActivity() {

    /**
     * getStringExtra returns null for a missing key, so either argument can be null here.
     */
    override fun initFragment(): Fragment {
        return ChuShiBaoKaoFragment.getInstance(
            intent.getStringExtra("app_id"),
            intent.getStringExtra("app_type")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("初试报考")
    }
}
