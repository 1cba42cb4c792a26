/*
 * Hosts one CircleAttentionFragment, created together with the activity, and hands every back
 * press to that fragment.
 */
package com.lorlezo.module_forum.activity

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.CircleAttentionFragment

class CircleAttentionActivity : BaseFragmentActivity() {
    val mFragment = CircleAttentionFragment.getInstance()

    override fun initFragment(): Fragment {
        setHideDefaultayout()
        return mFragment
    }

    /**
     * super is not called, so any back behaviour, including closing the screen, comes from the
     * fragment.
     */
    override fun onBackPressed() {
        mFragment.onBackPressed()
    }

}
