/*
 * Full-screen host for MMTOneQuestionFragment that hides the status bar and the default title
 * layout after the base onCreate; it keeps the default closing transition.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.man_machine_test.MMTOneQuestionFragment

class MMTOneQuestionActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        return MMTOneQuestionFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarVisibility(mActivity, false)
        setHideDefaultayout()
    }
}
