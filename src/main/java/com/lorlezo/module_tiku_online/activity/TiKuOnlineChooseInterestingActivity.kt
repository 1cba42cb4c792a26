/*
 * Builds the interest-choosing fragment from three string extras of the launching intent.
 */
package com.lorlezo.module_tiku_online.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.choose_interesting.TiKuOnlineChooseInterestingFragment

/**
 * Hosts TiKuOnlineChooseInterestingFragment, built from the route's extras.
 */
class TiKuOnlineChooseInterestingActivity : BaseFragmentActivity() {
    /**
     * A missing extra arrives as null.
     */
    override fun initFragment(): Fragment = TiKuOnlineChooseInterestingFragment.getInstance(intent.getStringExtra("from_type_"), intent.getStringExtra("mechanism_num"), intent.getStringExtra("mechanism_code"))
}
