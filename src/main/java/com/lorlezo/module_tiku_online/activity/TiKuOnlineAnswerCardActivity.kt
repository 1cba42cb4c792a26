/*
 * Hosts an answer-card fragment created without arguments, and titles the screen from the intent's
 * "title" extra.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.AnswerCardFragment

class TiKuOnlineAnswerCardActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        return  AnswerCardFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")
        // A missing extra yields null, so the elvis operator passes an empty title instead of
        // null.
        setDefaultTitle(title ?: "")
    }
}
