/*
 * Lets the hosted detail fragment handle the back press first.
 */
package com.lorlezo.module_tiku.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku.fragment.TiKuSheetDetailFragment

/**
 * Hosts TiKuSheetDetailFragment; the intent's extras become its arguments.
 */
class TiKuSheetDetailsActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = TiKuSheetDetailFragment()

    override fun onBackPressed() {
        // The activity closes unless the fragment returns false. An empty fragment list or a
        // different first fragment gives null, which also closes it.
        if ((supportFragmentManager.fragments.firstOrNull() as? TiKuSheetDetailFragment)?.onBackPressed() != false) super.onBackPressed()
    }
}
