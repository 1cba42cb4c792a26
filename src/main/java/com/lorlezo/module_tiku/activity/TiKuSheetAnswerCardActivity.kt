package com.lorlezo.module_tiku.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku.fragment.TiKuSheetAnswerCardFragment

/**
 * Hosts TiKuSheetAnswerCardFragment; the intent's extras become its arguments.
 */
class TiKuSheetAnswerCardActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = TiKuSheetAnswerCardFragment()
}
