/*
 * Hosts a NetVideoPlayFragment in a window flagged FLAG_SECURE, which keeps its content out of
 * screenshots and off non-secure displays.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.NetVideoPlayFragment

class NetVideoPlayActivity : BaseFragmentActivity() {

    var mFragment = NetVideoPlayFragment()

    override fun initFragment(): Fragment {
        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is applied before super.onCreate, ahead of any content being set.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        );
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
