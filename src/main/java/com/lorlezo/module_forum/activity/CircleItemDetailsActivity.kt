/*
 * Hosts a CircleItemDetailsFragment built from five intent extras and sets the "帖子详情" title once
 * the base onCreate has run.
 */
package com.lorlezo.module_forum.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.CircleItemDetailsFragment

class CircleItemDetailsActivity :BaseFragmentActivity(){
    override fun initFragment(): Fragment {
        // form_type falls back to -1 when absent; the four string extras stay null when missing.
        return CircleItemDetailsFragment.getInstance(intent.getStringExtra("circle_id"),intent.getIntExtra("form_type", -1),intent.getStringExtra("json_content"),intent.getStringExtra("app_type"),intent.getStringExtra("app_id"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("帖子详情")
    }
}
