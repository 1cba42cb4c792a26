/*
 * Hosts a NewRankFragment built from intent extras and hides the default layout, so the fragment
 * has to supply its own header.
 */
package com.lorlezo.module_find.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.fragment.NewRankFragment

class NewRankActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        // An absent "rank_type" becomes 0, and absent string extras are passed on as null.
        return NewRankFragment.getInstance(intent.getStringExtra("sheet_id"),intent.getIntExtra("rank_type",0),intent.getStringExtra("app_id"),intent.getStringExtra("app_type"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

}
