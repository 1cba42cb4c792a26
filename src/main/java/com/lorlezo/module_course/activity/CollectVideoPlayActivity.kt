/*
 * Hosts one CollectVideoPlayFragment, which is created with the activity and returned by
 * initFragment.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.CollectVideoPlayFragment

class CollectVideoPlayActivity : BaseFragmentActivity() {

    var mFragment = CollectVideoPlayFragment()

    override fun initFragment(): Fragment {
        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // FLAG_SECURE is set before super.onCreate, so the window is already secure when content
        // is attached; this blocks screenshots and display on non-secure screens.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        );
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
