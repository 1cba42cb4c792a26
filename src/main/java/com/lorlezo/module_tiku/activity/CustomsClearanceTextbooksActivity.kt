package com.lorlezo.module_tiku.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku.fragment.CustomsClearanceTextbooksFragment

/**
 * Hosts CustomsClearanceTextbooksFragment, which draws its own title bar; the intent's extras
 * become its arguments.
 */
class CustomsClearanceTextbooksActivity : BaseFragmentActivity() {
    override fun useDefaultBar(): Boolean = false

    override fun initFragment(): Fragment = CustomsClearanceTextbooksFragment()
}
