/*
 * The ARouter path "/my/EditUserInfoActivity" leads to this activity. It hosts
 * EditUserInfoFragment in the generic fragment container and titles the screen 个人资料.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.EditUserInfoFragment

@Route(path = "/my/EditUserInfoActivity")
class EditUserInfoActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return EditUserInfoFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("个人资料")
    }
}
