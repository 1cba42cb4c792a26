package com.lorlezo.module_tiku_online.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.BookListFragment

/**
 * Hosts BookListFragment; the route's extras become the fragment's arguments.
 */
class BookListActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = BookListFragment().apply { arguments = this@BookListActivity.intent.extras }
}
