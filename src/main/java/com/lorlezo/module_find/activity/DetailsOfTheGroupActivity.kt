package com.lorlezo.module_find.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.fragment.DetailsOfTheGroupFragment

/**
 * Hosts DetailsOfTheGroupFragment; the intent's extras become its arguments.
 */
class DetailsOfTheGroupActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = DetailsOfTheGroupFragment()

    // The fragment draws its own title and back, so the default bar is hidden.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
