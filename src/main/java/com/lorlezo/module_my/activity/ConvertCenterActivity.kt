/*
 * The ARouter path "/my/ConvertCenterActivity" leads to this activity. It hosts
 * ConvertCenterFragment in the generic fragment container and titles the screen 兑换中心.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.ConvertCenterFragment

@Route(path = "/my/ConvertCenterActivity")
class ConvertCenterActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return ConvertCenterFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("兑换中心")
    }
}
