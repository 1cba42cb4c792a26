/*
 * The presenter fetches the coupons and passes them as a mutable list to showCouponList.
 * MyCouponFragment hands that list straight to its adapter.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.CouponItemBean

/** The user's coupons, listed on the my-coupons page. */
interface MyCouponContract {
    interface View : IBaseView {
        fun showCouponList(list: MutableList<CouponItemBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getCouponList()
    }
}
