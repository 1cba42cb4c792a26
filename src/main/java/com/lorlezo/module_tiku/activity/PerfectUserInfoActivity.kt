/*
 * Shows a PerfectUserInfoFragment built from the is_need_avatar extra (default false) and hides
 * the default title bar.
 */
package com.lorlezo.module_tiku.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku.fragment.PerfectUserInfoFragment

class PerfectUserInfoActivity : BaseFragmentActivity() {
    /**
     * There is no super call, so the back key neither closes this screen nor pops fragments.
     */
    override fun onBackPressed() {

    }

    override fun initFragment(): Fragment {
        val instance = PerfectUserInfoFragment.getInstance(intent.getBooleanExtra("is_need_avatar",false))
        fragment = instance
        return instance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }


    var fragment: PerfectUserInfoFragment? = null

}
