/*
 * Sets the "栏目选择" title and hosts a CircleSelectAttentionFragment built from the "attention_id"
 * and "name" intent extras, either of which may be null.
 */
package com.lorlezo.module_forum.activity

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.CircleSelectAttentionFragment

class CircleSelectAttentionActivity :BaseFragmentActivity(){
    override fun initFragment(): Fragment {
        setDefaultTitle("栏目选择")
        return CircleSelectAttentionFragment.getInstance(intent.getStringExtra("attention_id"), intent.getStringExtra("name"))
    }
}
