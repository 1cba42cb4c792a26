package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.AccountCancellationFragment

@Route(path = "/my/AccountCancellationActivity")
class AccountCancellationActivity : BaseFragmentActivity() {
    /**
     * Set by the success page: the account is gone, so back (and 返回首页) leaves the whole flow for
     * the home page (singleTask: the screens above it close) instead of returning to the code step.
     */
    var cancelSuccess = false

    override fun initFragment(): Fragment {
        return AccountCancellationFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("注销账号")
    }

    override fun onBackPressed() {
        if (cancelSuccess) {
            ARouter.getInstance().build("/app/HomePageActivity").navigation(this)
        } else {
            super.onBackPressed()
        }
    }
}
