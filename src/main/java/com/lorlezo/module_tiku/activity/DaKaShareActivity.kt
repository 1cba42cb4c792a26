package com.lorlezo.module_tiku.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku.fragment.DaKaShareFragment

/**
 * Hosts DaKaShareFragment; the intent's extras become its arguments.
 */
class DaKaShareActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = DaKaShareFragment()

    // The fragment draws its own title and back, so the default bar is hidden.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
