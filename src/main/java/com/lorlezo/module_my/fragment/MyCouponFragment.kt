/*
 * The presenter's coupons arrive through showCouponList and go into a quick adapter that draws one
 * text row per coupon. The list lays out vertically and shows a logo view with a no-coupons
 * message when it holds nothing.
 */
package com.lorlezo.module_my.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.MyCouponContract
import com.lorlezo.module_my.presenter.MyCouponPresenter

/** The user's coupons: title, and the amount taken off an order of at least full. */
class MyCouponFragment : BasePresenterFragment<String, MyCouponContract.View, MyCouponContract.Presenter>(), MyCouponContract.View {

    private val mPresenter = MyCouponPresenter()
    val mAdapter = object : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.item_my_coupon) {
        override fun convert(helper: BaseViewHolder, item: CouponItemBean) {
            // Missing fields fall back: a null title becomes empty, and a null full or less
            // becomes 0. For example, title X, full 100 and less null reads "X  满100减0".
            helper.setText(R.id.tv_my_coupon_title, "${item.title ?: ""}  满${item.full ?: "0"}减${item.less ?: "0"}")
        }
    }

    override fun initLayoutId(): Int = R.layout.fragment_my_coupon

    override fun getPresenter(): IPresenter<MyCouponContract.View> = mPresenter

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_my_coupon).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        // The empty view shows whenever the adapter holds no rows, including before the first list
        // arrives.
        mAdapter.setEmptyView(showLogoNullDataView("暂无优惠券"))
    }

    override fun showCouponList(list: MutableList<CouponItemBean>) {
        // setNewData replaces rather than appends, so each call shows only the latest list.
        mAdapter.setNewData(list)
    }
}
