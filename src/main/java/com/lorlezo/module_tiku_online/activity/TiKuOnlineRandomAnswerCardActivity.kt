/*
 * Hosts a random answer-card fragment, titling the screen from the "title" extra or a fixed
 * default.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.TiKuOnlineRandomAnswerCardFragment

class TiKuOnlineRandomAnswerCardActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        return TiKuOnlineRandomAnswerCardFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TextUtils.isEmpty is true for null and for zero-length text, so both a missing and an
        // empty extra take the default title. Whitespace-only text is still used as the title.
        if(!TextUtils.isEmpty(intent.getStringExtra("title"))){
            setDefaultTitle(intent.getStringExtra("title"))
        }else{
            setDefaultTitle("随机组题")
        }

    }
}
