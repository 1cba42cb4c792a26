/*
 * Hosts one ChuShiRankFragment configured by seven intent extras and hides the base default layout
 * instead of setting a title.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.ChuShiRankFragment

/**
 * 初试排名系统
 */
class ChuShiRankActivity : BaseFragmentActivity() {

    /**
     * rank_type falls back to 0 when the intent lacks it, and the six string extras arrive as null
     * if absent. The arguments are positional, so their order must match getInstance's parameter
     * order.
     */
    override fun initFragment(): Fragment {
        return ChuShiRankFragment.getInstance(
                intent.getIntExtra("rank_type", 0),
                intent.getStringExtra("school_id"),
                intent.getStringExtra("hospital_id"),
                intent.getStringExtra("major_id"),
                intent.getStringExtra("rank_des"),
                intent.getStringExtra("app_id"),
                intent.getStringExtra("app_type")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

}
