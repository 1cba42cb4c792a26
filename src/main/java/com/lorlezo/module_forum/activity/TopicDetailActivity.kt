/*
 * Calls setHideDefaultayout and hosts a TopicDetailFragment for the "topic_id" extra, with
 * category_can_change defaulting to false.
 */
package com.lorlezo.module_forum.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.TopicDetailFragment

class TopicDetailActivity : BaseFragmentActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
    override fun initFragment(): Fragment {
        return TopicDetailFragment.getInstance(intent.getStringExtra("topic_id"),intent.getBooleanExtra("category_can_change", false))
    }
}
