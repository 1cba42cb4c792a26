/*
 * Hosts a ConfirmOrderFragment under the confirm-order title and hands every back press to that
 * fragment.
 */
package com.lorlezo.module_find.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.R
import com.lorlezo.module_find.fragment.ConfirmOrderFragment

class ConfirmOrderActivity : BaseFragmentActivity() {

    /**
     * Created together with the activity, so initFragment and onBackPressed both reach the
     * fragment that is shown.
     */
    val f: ConfirmOrderFragment = ConfirmOrderFragment()

    override fun initFragment(): Fragment {
        return f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle(getString(R.string.confirm_order))
    }

    override fun onBackPressed() {
        // super is not called, so the activity closes only if the fragment closes it.
        f.onBackPressed()
    }

}
