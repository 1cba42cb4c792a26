/*
 * Calls setHideDefaultayout, then hosts an ExperienceFragment built from the "title", "app_id" and
 * "app_type" intent extras.
 */
package com.lorlezo.module_forum.activity

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.ExperienceFragment

class ExperienceActivity :BaseFragmentActivity(){
    override fun initFragment(): Fragment {
        setHideDefaultayout()
        return ExperienceFragment.getInstance(intent.getStringExtra("title"),intent.getStringExtra("app_id"),intent.getStringExtra("app_type"))
    }
}
