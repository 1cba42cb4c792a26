/*
 * The ARouter path "/my/PaySuccessActivity" leads to this activity. It builds PaySuccessFragment
 * from the goods_id, is_shop and order_app_id string extras, each null when absent, and hides the
 * base layout's default title bar instead of setting a title.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.PaySuccessFragment

@Route(path = "/my/PaySuccessActivity")
class PaySuccessActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return PaySuccessFragment.getInstance(intent.getStringExtra("goods_id"), intent.getStringExtra("is_shop"), intent.getStringExtra("order_app_id"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
