/*
 * Hosts a HomeSearchFragment with the default title layout hidden; initFragment narrows its return
 * type to HomeSearchFragment.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.HomeSearchFragment

class HomeSearchActivity : BaseFragmentActivity() {
    override fun initFragment(): HomeSearchFragment {
        return HomeSearchFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
