/*
 * Hosts a paper-review fragment fed from the "app_id", "app_type" and "tab_type" extras, and shows
 * a fixed title with the default back control.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.man_machine_test.ReviewPapersFragment

class ReviewPapersActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        // Absent extras arrive in getInstances as null, since getStringExtra returns null for
        // missing keys.
        return ReviewPapersFragment.getInstances(intent.getStringExtra("app_id"),
                intent.getStringExtra("app_type"), intent.getStringExtra("tab_type"))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("回顾试卷")
        showDefaultBack()
    }

}
