/*
 * Hosts a CommentReplyFragment, switching the status bar to light mode and setting the default
 * title after the base onCreate has run.
 */
package com.lorlezo.module_tiku.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_comment.fragment.CommentReplyFragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity

class CommentReplyActivity : BaseFragmentActivity(){

    override fun initFragment(): Fragment {
        return CommentReplyFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setDefaultTitle("评论的回复")
    }

}
