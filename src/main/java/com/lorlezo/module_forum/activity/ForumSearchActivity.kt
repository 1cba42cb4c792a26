/*
 * Calls setHideDefaultayout in onCreate and hosts a ForumSearchExperienceFragment built from the
 * "app_id" and "app_type" intent extras.
 */
package com.lorlezo.module_forum.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.ForumSearchExperienceFragment

class ForumSearchActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
    override fun initFragment(): Fragment {
        return ForumSearchExperienceFragment.getInstance(intent.getStringExtra("app_id"),intent.getStringExtra("app_type"))
    }
}
