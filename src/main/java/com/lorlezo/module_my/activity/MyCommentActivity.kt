/*
 * Hosts the user's comment list with a title and clears the shared comment preferences store once
 * the screen is destroyed.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle

import com.lorlezo.lib_comment.fragment.MyCommentFragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.util.explosionfield.SharedPreferencesCommentMoreUtil

class MyCommentActivity : BaseFragmentActivity() {

    override fun initFragment(): MyCommentFragment {
        return MyCommentFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("我的评论")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown, so the saved comment state does not outlive this screen.
        SharedPreferencesCommentMoreUtil.getInstance().clear()
    }

}
