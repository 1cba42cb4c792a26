package com.lorlezo.module_forum.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.EditForumTabFragment

/** Edits the tabs of one forum section ("category_id"); answers ForumItemFragment's request 1105. */
class EditForumTabActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        setDefaultTitle("编辑栏目")
        return EditForumTabFragment.getInstance(intent.getStringExtra("category_id"))
    }
}
