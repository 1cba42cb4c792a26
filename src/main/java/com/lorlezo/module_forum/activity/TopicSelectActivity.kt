/*
 * The three category extras go straight into TopicSelectFragment.getInstance, and the page title
 * is set in onCreate after super.onCreate.
 */
package com.lorlezo.module_forum.activity

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.TopicSelectFragment

/** The topic chooser of a new post (SendForumPresenter.goToSelectTopic, request code 100). */
class TopicSelectActivity : BaseFragmentActivity() {
    /**
     * Missing extras arrive as null, and getInstance accepts nulls.
     */
    override fun initFragment(): Fragment {
        return TopicSelectFragment.getInstance(intent.getStringExtra("category_id"),
            intent.getStringExtra("category_name"), intent.getStringExtra("category_child_id"))
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("选择话题")
    }
}
