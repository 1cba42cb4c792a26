/*
 * initFragment builds the fragment from the app_id, app_type and mCategoryBean extras and keeps it
 * in mFragment. onBackPressed then hands each back press to that fragment's back.
 */
package com.lorlezo.module_forum.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.EditingExperienceTabFragment

/** Edits the experience tabs of a bank; leaving saves them when they changed. */
class EditingExperienceTabActivity : BaseFragmentActivity() {
    private var mFragment: EditingExperienceTabFragment? = null

    override fun initFragment(): Fragment {
        mFragment = EditingExperienceTabFragment.getInstance(
            intent.getStringExtra("app_id"), intent.getStringExtra("app_type"),
            intent.getSerializableExtra("mCategoryBean"))
        return mFragment!!
    }

    /**
     * super is not called, so the default finish does not run here; closing is left to the
     * fragment.
     */
    override fun onBackPressed() {
        mFragment?.back()
    }
}
