/*
 * Hosts a wrong-question fragment built from the "app_id" and "app_type" extras, passing absent
 * ones as null, with a fixed title set after creation.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.WrongQuestionFragment

class WrongQuestionActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {

        return WrongQuestionFragment.getInstance(intent.getStringExtra("app_id"), intent.getStringExtra("app_type"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("我的错题")
    }
}
