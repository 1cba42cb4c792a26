/*
 * Hosts BookSubjectFragment and sets the title from the intent: a "wrong_type" extra of "default"
 * uses the "title" extra, or empty if absent; any other value, including a missing extra, gives
 * 专属错题本.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.BookSubjectFragment

class BookChaptersActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        return BookSubjectFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra("wrong_type") == "default") {
            setDefaultTitle(intent.getStringExtra("title") ?: "")
        } else {
            setDefaultTitle("专属错题本")
        }
    }
}
