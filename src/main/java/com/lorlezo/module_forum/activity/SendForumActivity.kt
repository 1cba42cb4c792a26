/*
 * Hosts a SendForumFragment built from category and topic extras and keeps a reference to it so
 * back presses can be routed to it.
 */
package com.lorlezo.module_forum.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.SendForumFragment

class SendForumActivity : BaseFragmentActivity() {
    /**
     * Stays null until initFragment runs; onBackPressed relies on it being set by then.
     */
    private var mFragment: SendForumFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
    override fun initFragment(): Fragment {
        mFragment = SendForumFragment.getInstance(
                intent.getStringExtra("category_id"),
                intent.getStringExtra("category_name"),
                intent.getStringExtra("category_child_id"),
                intent.getStringExtra("category_child_name"),
                intent.getStringExtra("topic_id"),
                intent.getStringExtra("topic_name"),
                intent.getBooleanExtra("category_can_change", false)
        )
        // The !! cannot fail here because the field was assigned just above.
        return mFragment!!
    }

    /**
     * With super not called, back does nothing while mFragment is null, and otherwise only what
     * the fragment does.
     */
    override fun onBackPressed() {
        mFragment?.onBackPressed()
    }
}
