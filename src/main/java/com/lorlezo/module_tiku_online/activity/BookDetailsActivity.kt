package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.BookDetailsFragment

/**
 * Hosts BookDetailsFragment; the route's extras become the fragment's arguments.
 */
class BookDetailsActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = BookDetailsFragment().apply { arguments = this@BookDetailsActivity.intent.extras }

    // The fragment draws its own title and back, so the default bar is hidden.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
