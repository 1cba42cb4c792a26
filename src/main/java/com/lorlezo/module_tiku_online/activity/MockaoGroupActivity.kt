/*
 * Hosts MockaoGroupFragment, passing it app_id, app_type and category_id from the launching
 * intent.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.sheet.MockaoGroupFragment

class MockaoGroupActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment {
        val appId = intent.getStringExtra("app_id")
        val appType = intent.getStringExtra("app_type")
        // category_id is added to whatever arguments getInstance set; if those are null, the safe
        // call skips it.
        return MockaoGroupFragment.getInstance(appId, appType).apply { arguments?.putString("category_id", intent.getStringExtra("category_id")) }
    }

}
