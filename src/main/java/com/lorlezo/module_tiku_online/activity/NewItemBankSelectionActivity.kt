package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.addtiku_new.NewItemBankSelectionFragment

/**
 * Hosts NewItemBankSelectionFragment.
 */
class NewItemBankSelectionActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = NewItemBankSelectionFragment.getInstance()

    // The fragment draws its own title and back, so the default bar is hidden.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
