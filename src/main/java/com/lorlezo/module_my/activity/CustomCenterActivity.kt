/*
 * Hosts the customer-contact screen: the base activity gets its only fragment from initFragment,
 * and the title is set after the base onCreate has run.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.customer.CustomCenterFragment

class CustomCenterActivity : BaseFragmentActivity() {

    /**
     * Created together with the activity, so each call to initFragment returns this same instance.
     */
    var fragment: CustomCenterFragment = CustomCenterFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("联系客服")
    }

    override fun initFragment(): Fragment {
        return fragment
    }

}
