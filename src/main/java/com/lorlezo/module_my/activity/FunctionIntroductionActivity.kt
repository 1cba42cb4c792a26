/*
 * The ARouter path "/my/FunctionIntroductionActivity" leads to this activity, which hosts
 * FunctionIntroductionFragment. Its title comes from the "title" extra and falls back to 功能介绍 when
 * that extra is absent.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.FunctionIntroductionFragment

@Route(path = "/my/FunctionIntroductionActivity")
class FunctionIntroductionActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return FunctionIntroductionFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle(intent.getStringExtra("title") ?: "功能介绍")
    }
}
