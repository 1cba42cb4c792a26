/*
 * Hosts the order detail screen without the default title bar, sets the dark status bar mode and
 * hands back presses to the fragment kept in the field.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.myorder.MyOrderDetailFragment

class MyOrderDetailActivity : BaseFragmentActivity() {

    var fragment: MyOrderDetailFragment =  MyOrderDetailFragment()

    override fun initFragment(): Fragment {
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setDarkMode(this)
        setHideDefaultayout()
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called here, so leaving the screen depends on what the
        // fragment's onBackPressed does.
        fragment.onBackPressed()
    }
}
