/*
 * Hosts a LocalVideoPlayFragment in a window flagged FLAG_SECURE.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.LocalVideoPlayFragment

class LocalVideoPlayActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        // Unlike the sibling activities, this creates a fresh fragment on every call instead of
        // keeping one in a field.
        return LocalVideoPlayFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate, so content never appears in a non-secure window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        );
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
