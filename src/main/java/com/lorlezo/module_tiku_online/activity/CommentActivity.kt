/*
 * Hosts a CommentFragment configured entirely from intent extras and hides the default title
 * layout.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_comment.fragment.CommentFragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity

class CommentActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        // Each string extra falls back to an empty string when absent; only ad_chapter_id is
        // passed on as possibly null.
        val tab_key = intent.getStringExtra("tab_key") ?: ""
        val comment_source = intent.getStringExtra("comment_source") ?: ""
        val question_id = intent.getStringExtra("question_id") ?: ""
        val user_id = intent.getStringExtra("user_id") ?: ""
        val tab_type = intent.getStringExtra("tab_type") ?: ""
        val sheet_id = intent.getStringExtra("sheet_id") ?: ""
        val app_type = intent.getStringExtra("app_type") ?: ""
        // The first seven arguments are positional, so their order must match newInstance's
        // parameter order; the eighth and ninth are fixed to null and an empty string, and
        // is_have_my_comment defaults to false.
        return CommentFragment
            .newInstance(
                tab_key,
                comment_source,
                question_id,
                user_id,
                tab_type,
                sheet_id,
                intent.getStringExtra("sheet_type") ?: "",
                null,
                "",
                appType = app_type,
                appID = intent.getStringExtra("app_id") ?: "",
                adChapterId = intent.getStringExtra("ad_chapter_id"),
                isHaveMyComment = intent.getBooleanExtra("is_have_my_comment", false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
