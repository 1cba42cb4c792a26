package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.MyFollowFragment

/**
 * 我的关注, opened from the follow entry of the "my" page.
 */
class MyFollowActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment = MyFollowFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("我的关注")
    }
}
