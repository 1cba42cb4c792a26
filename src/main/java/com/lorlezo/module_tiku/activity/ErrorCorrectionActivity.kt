/*
 * Shows an ErrorCorrectionFragment as this screen's content, with a light-mode status bar and the
 * default title set once the base onCreate has finished.
 */
package com.lorlezo.module_tiku.activity

import android.os.Bundle
import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku.fragment.ErrorCorrectionFragment

class ErrorCorrectionActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(mActivity)
        setDefaultTitle("纠错")
    }

    override fun initFragment(): ErrorCorrectionFragment {
        return ErrorCorrectionFragment()
    }
}
