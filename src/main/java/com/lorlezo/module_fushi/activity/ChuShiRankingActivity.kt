/*
 * Hosts one ChuShiRankingFragment built from the app_id and app_type extras, under the title
 * 知行考试排名系统.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.ChuShiRankingFragment

class ChuShiRankingActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("知行考试排名系统")
    }

    /**
     * Missing extras are passed on as null.
     */
    override fun initFragment(): Fragment {
        return ChuShiRankingFragment.getInstance( intent.getStringExtra("app_id"),intent.getStringExtra("app_type"))
    }
}
