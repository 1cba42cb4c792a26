package com.lorlezo.module_tiku_online.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.addtiku_new.NewItemBankSelectionFragment

/**
 * Hosts NewItemBankSelectionFragment.
 */
class NewItemBankSelectionActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = NewItemBankSelectionFragment.getInstance()
}
