package com.lorlezo.module_tiku_online.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.NoteListFragment

/**
 * Hosts NoteListFragment; the route's extras become the fragment's arguments.
 */
class NoteListActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = NoteListFragment().apply { arguments = this@NoteListActivity.intent.extras }
}
