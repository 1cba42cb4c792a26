/*
 * Hosts a ForumItemDetailsFragment for the "circle_id" extra and sets the "帖子详情" title after the
 * base onCreate has run.
 */
package com.lorlezo.module_forum.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.ForumItemDetailsFragment

class ForumItemDetailsActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        // is_go_comment defaults to false when the launcher did not set it.
        return ForumItemDetailsFragment.getInstance(intent.getStringExtra("circle_id"),intent.getBooleanExtra("is_go_comment",false))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("帖子详情")
    }
}
