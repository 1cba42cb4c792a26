/*
 * Hosts a TopicSearchFragment for the "category_id" extra and, after setHideDefaultayout, applies
 * the black_66000000 colour through changeBgColor.
 */
package com.lorlezo.module_forum.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.fragment.TopicSearchFragment

class TopicSearchActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        return TopicSearchFragment.getInstance(intent.getStringExtra("category_id"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
        // Called after the base onCreate and setHideDefaultayout, so the colour is applied once
        // the base setup has run.
        changeBgColor(R.color.black_66000000)
    }
}
