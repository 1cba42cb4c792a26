/*
 * Hosts a note-list fragment built from the launching intent's "app_id" and "app_type" extras, and
 * sets a fixed title once created.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.NoteFragment

class NoteActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        // An absent extra reaches getInstance as null, because getStringExtra returns null for
        // missing keys.
        return NoteFragment.getInstance(intent.getStringExtra("app_id"), intent.getStringExtra("app_type"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("我的笔记")
    }
}
