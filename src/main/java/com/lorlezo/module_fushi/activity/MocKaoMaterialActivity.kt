/*
 * Hosts one MocKaoMaterialFragment configured by five intent extras, and hides the base default
 * layout.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.MocKaoMaterialFragment

class MocKaoMaterialActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        // rank_type defaults to 0 and from_type_ is read as a Boolean defaulting to false.
        // sheet_id, app_id and app_type are null when absent.
        return MocKaoMaterialFragment.getInstance(
                intent.getIntExtra("rank_type", 0),
                intent.getBooleanExtra("from_type_", false),
                intent.getStringExtra("sheet_id"),
                intent.getStringExtra("app_id"),
                intent.getStringExtra("app_type")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
