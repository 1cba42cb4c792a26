/*
 * The ARouter path "/my/AboutActivity" leads to this activity. It hosts AboutFragment in the
 * generic fragment container and titles the screen 关于我们.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.AboutFragment

@Route(path = "/my/AboutActivity")
class AboutActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return AboutFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("关于我们")
    }
}
