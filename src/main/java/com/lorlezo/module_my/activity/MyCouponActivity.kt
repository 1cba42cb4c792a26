/*
 * Hosts the coupon list and adds a right title icon that opens the use-coupon screen through
 * ARouterUtils.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.module_my.R
import com.lorlezo.module_my.fragment.MyCouponFragment

/**
 * 我的优惠券
 */
class MyCouponActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return MyCouponFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("我的优惠券")
        // Passes -2 for both sizes together with the drawable; the lambda runs on each tap of the
        // icon.
        setRightIconSize(-2, -2, R.drawable.comment_title_righe_img, {
            ARouterUtils.gotoUseCouponActivity()
        })
    }
}
