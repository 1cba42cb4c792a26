/*
 * Full-screen host for MMTTwoCardFragment, hiding the status bar and default title layout after
 * the base onCreate has run. finish is overridden to play the top-in and bottom-out animations,
 * which are set after super.finish so they replace the default closing transition.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.fragment.man_machine_test.MMTTwoCardFragment

class MMTTwoCardActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        return MMTTwoCardFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarVisibility(mActivity, false)
        setHideDefaultayout()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_anim_in_top, R.anim.activity_anim_out_bottom)
    }
}
