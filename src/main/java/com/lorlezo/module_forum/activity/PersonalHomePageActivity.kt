/*
 * Hosts a PersonalHomePageFragment built from seven intent extras, after calling
 * setHideDefaultayout in onCreate.
 */
package com.lorlezo.module_forum.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.PersonalHomePageFragment

/**
 * 个人首页
 */
class PersonalHomePageActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
    override fun initFragment(): Fragment {
        // The first four extras are passed as they are, possibly null; app_type, app_id and
        // tab_key are replaced by "" when absent.
        return PersonalHomePageFragment.getInstance(intent.getStringExtra("to_user_id"),intent.getStringExtra("circle_id"),intent.getStringExtra("big_user_id"),intent.getStringExtra("program_key"),intent.getStringExtra("app_type")?:"",intent.getStringExtra("app_id")?:"",intent.getStringExtra("tab_key")?:"")
    }
}
