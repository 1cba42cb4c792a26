/*
 * Hosts the developer options screen: initFragment returns the fragment kept in the field, and
 * onCreate adjusts the status bar before setting the title.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.DeveloperModeFragment

class DelevopActivity : BaseFragmentActivity() {

    var fragment: DeveloperModeFragment =  DeveloperModeFragment()
    override fun initFragment(): Fragment {
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only after the base onCreate has built the window, then the title is set.
        StatusBarUtil.setLightMode(this)
        setDefaultTitle("开发者选项")
    }
}
