package com.lorlezo.module_tiku.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku.fragment.TiKuSheetWrongFragment

/**
 * Hosts TiKuSheetWrongFragment; the intent's extras become its arguments.
 */
class TiKuSheetWrongActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = TiKuSheetWrongFragment()
}
