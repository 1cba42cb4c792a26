/*
 * Hosts the order address editing screen: initFragment returns the fragment kept in the field, and
 * onCreate applies the light status bar mode, then the title.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.myorder.EditOrderAddressFragment

class EditOrderAddressActivity : BaseFragmentActivity() {

    var fragment: EditOrderAddressFragment =  EditOrderAddressFragment()
    override fun initFragment(): Fragment {
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after the base setup so the window already exists when the status bar mode is
        // changed.
        StatusBarUtil.setLightMode(this)
        setDefaultTitle("修改地址")
    }
}
