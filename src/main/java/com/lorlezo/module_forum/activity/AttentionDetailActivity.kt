/*
 * Hosts an AttentionDetailFragment built from the "attention_id" intent extra, which arrives as
 * null when the launcher omitted it.
 */
package com.lorlezo.module_forum.activity

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.AttentionDetailFragment

class AttentionDetailActivity :BaseFragmentActivity(){
    override fun initFragment(): Fragment {
        setHideDefaultayout()
        return AttentionDetailFragment.getInstance(intent.getStringExtra("attention_id"))
    }
}
