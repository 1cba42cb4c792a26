/*
 * Hosts a pending-payment fragment built from many intent extras under the wait-for-pay title. It
 * keeps a reference to that fragment so back presses can be handed to it.
 */
package com.lorlezo.module_find.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.R
import com.lorlezo.module_find.fragment.WaitForPayFragment

class WaitForPayActivity : BaseFragmentActivity() {

    /**
     * Stays null until initFragment runs. onBackPressed uses a safe call, so a back press before
     * then does nothing.
     */
    var f: WaitForPayFragment? = null
    override fun initFragment(): Fragment {
        // "is_group" defaults to false, and any absent string extra is passed as null.
        f = WaitForPayFragment.getInstance(intent.getStringExtra("order_id"), intent.getStringExtra("price"),
            intent.getStringExtra("down_time"),intent.getStringExtra("pay_type"),intent.getStringExtra("label"),
            intent.getBooleanExtra("is_group",false),intent.getStringExtra("market_id"),intent.getStringExtra("app_id"),intent.getStringExtra("app_type"))
        return f!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle(getString(R.string.wait_for_pay))
    }

    override fun onBackPressed() {
        // super is not called, so leaving this screen is entirely up to the fragment.
        f?.onBackPressed()
    }

}
