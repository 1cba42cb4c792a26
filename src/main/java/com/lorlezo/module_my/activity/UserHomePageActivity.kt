/*
 * The ARouter path "/my/UserHomePageActivity" leads to this activity. It hosts
 * UserHomePageFragment from the lib_comment module and hides the base layout's default title bar.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_comment.fragment.UserHomePageFragment

@Route(path = "/my/UserHomePageActivity")
class UserHomePageActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return UserHomePageFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
