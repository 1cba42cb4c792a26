package com.lorlezo.module_find.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.fragment.ShopDetailFragment

/**
 * Hosts ShopDetailFragment; the intent's extras become its arguments.
 */
class ShopDetailActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = ShopDetailFragment()

    /** The fragment closes its reviews first, then leaves. */
    override fun onBackPressed() {
        (supportFragmentManager.fragments.firstOrNull() as? ShopDetailFragment)?.onBackPressed() ?: super.onBackPressed()
    }
}
