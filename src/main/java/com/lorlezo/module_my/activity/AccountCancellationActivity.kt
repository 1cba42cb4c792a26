package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.AccountCancellationFragment

@Route(path = "/my/AccountCancellationActivity")
class AccountCancellationActivity : BaseFragmentActivity() {
    /**
     * Set by the success page: the account is gone, so back leaves the whole flow instead of
     * returning to the code step.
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
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
