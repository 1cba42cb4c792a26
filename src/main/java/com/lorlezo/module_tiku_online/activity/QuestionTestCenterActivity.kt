/*
 * Hosts a test-center fragment created without arguments, then hides the title's bottom line and
 * paints the window background through SkinManager.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.fragment.test_center.QuestionTestCenterFragment
import com.wind.me.xskinloader.SkinManager

class QuestionTestCenterActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        return QuestionTestCenterFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideTitleBottomLine()
        // The decor view is the window's root view, so this background sits behind the whole
        // screen's content rather than behind one child.
        SkinManager.get().setViewBackground(window.decorView, R.drawable.ic_test_center_bg)
    }
}
