/*
 * Hosts one MocKaoRankFragment configured by thirteen intent extras, and hides the base default
 * layout.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.MocKaoRankFragment

/**
 * 模考排行
 */
class MocKaoRankActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        // Twelve extras are read as strings, including from_type_ and the numeric-looking
        // exam_score, ranking and total_num; each is null when missing. Only show_my is a Boolean,
        // defaulting to false. The arguments are positional, so their order must follow
        // getInstance.
        return MocKaoRankFragment.getInstance(
                intent.getStringExtra("sheet_id"),
                intent.getStringExtra("from_type_"),
                intent.getStringExtra("hospital_id"),
                intent.getStringExtra("hospital_name"),
                intent.getStringExtra("major_id"),
                intent.getStringExtra("major_name"),
                intent.getStringExtra("school_name"),
                intent.getStringExtra("app_id"),
                intent.getStringExtra("app_type"),
                intent.getStringExtra("exam_score"),
                intent.getStringExtra("ranking"),
                intent.getStringExtra("total_num"),
                intent.getBooleanExtra("show_my", false)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
