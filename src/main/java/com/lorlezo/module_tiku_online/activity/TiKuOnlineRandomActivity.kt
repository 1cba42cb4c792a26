/*
 * Hosts the random-question fragment and titles the screen with the name TiKuOnLineHelper returns
 * for the "rand_question" key.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.module_tiku_online.fragment.TiKuOnlineRandomFragment

class TiKuOnlineRandomActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        // The arguments go in positionally as tab name, app id, app type, tab key, tab type, wrong
        // type. Since all are Strings, swapping two would still compile.
        return  TiKuOnlineRandomFragment.getInstance(TiKuOnLineHelper.getTabName("rand_question"), intent.getStringExtra("app_id"), intent.getStringExtra("app_type"),
        intent.getStringExtra("tab_key"), intent.getStringExtra("tab_type"), intent.getStringExtra("wrong_type"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The name is looked up again here rather than reused from initFragment.
        setDefaultTitle(TiKuOnLineHelper.getTabName("rand_question"))
    }
}
