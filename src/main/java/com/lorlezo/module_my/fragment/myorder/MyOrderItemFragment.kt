/*
 * Shows one tab of the user's orders as a refreshable, pageable list and runs per-order actions
 * and payment from it. Pull-to-refresh and load-more call the presenter's getOrderList, whose
 * answers arrive in showOrderList, disableLoadMore and enableLoadMore. Tapping a row opens the
 * order details. Tapping its function button sends the order to the presenter, which answers
 * through onCheckGoodsOfflineResult or startPayMent. startPayMent stores the order in
 * currentSelect before paying, so that onPayResult can route to the success or wait-pay screen.
 */
package com.lorlezo.module_my.fragment.myorder

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.fragment.BasePaymentFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.bean.find.OrderSynBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.AntiShake
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.MyOrderNewAdapter
import com.lorlezo.module_my.contract.MyOrderItemContract
import com.lorlezo.module_my.presenter.MyOrderItemPresenter
import kotlinx.android.synthetic.main.fragment_my_order_item.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

class MyOrderItemFragment :
    BasePaymentFragment<String, MyOrderItemContract.View, MyOrderItemContract.Presenter>(),
    MyOrderItemContract.View, View.OnClickListener {
    companion object {
        /**
         * Builds the fragment with the given value stored under the "from" argument key; a null
         * value is stored as it is.
         */
        fun getInstance(from: String?): MyOrderItemFragment {
            val fragment = MyOrderItemFragment()
            val bundle = Bundle()
            bundle.putString("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created with the fragment and returned by getPresenter; list loading and order checks go
     * through this instance, and its isRefreshLoading flag gates both click handlers.
     */
    var mPresenter = MyOrderItemPresenter()

    override fun getPresenter(): IPresenter<MyOrderItemContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_my_order_item
    }

    override fun initData() {
    }

    override fun initView() {
        initRecyclerView()
        initRefreshLayout()
    }


    private fun initRefreshLayout() {
        // Pull-to-refresh asks for getOrderList(true) and load-more for getOrderList(false);
        // showOrderList ends either one.
        refresh_layout.setOnRefreshListener {
            mPresenter.getOrderList(true)
        }
        refresh_layout.setOnLoadMoreListener {
            mPresenter.getOrderList(false)
        }
        // Starts a refresh while the view is built, so the first page loads through the refresh
        // listener above without a user gesture.
        refresh_layout.autoRefresh(100, 250, 1.0f, false)
    }

    var mAdapter: MyOrderNewAdapter? = null
    private fun initRecyclerView() {
        rv_list.linear().adapter(getAdapter())
    }

    /**
     * Creates a new adapter and keeps it in mAdapter for showOrderList. Each click is dropped
     * while the presenter is refreshing or when shakeUtils.check(this, 1000) returns true.
     */
    private fun getAdapter(): BaseQuickAdapter<*, *> {
        mAdapter = MyOrderNewAdapter()
        mAdapter!!.setEmptyView(showNullDataView())
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            if(mPresenter.isRefreshLoading){
                return@setOnItemClickListener
            }
            if (shakeUtils.check(this,1000)){
                return@setOnItemClickListener
            }
            (adapter.data[position] as? OrderDetailData)?.apply {
                ARouterUtils.goToOrderDetails(orderid)
            }
        }
        mAdapter!!.addChildClickViewIds(R.id.btn_function)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if(mPresenter.isRefreshLoading){
                return@setOnItemChildClickListener
            }
            if (shakeUtils.check(this,1000)){
                return@setOnItemChildClickListener
            }
            (adapter.data[position] as? OrderDetailData)?.apply {
                // Only btn_function is registered for child clicks; statuses other than 0, 2, 3, 6
                // and 7 do nothing.
                if (view.id == R.id.btn_function) {
                    when (currentOrderStatus) {//0待付款1未开始2进行中3已结束4已取消5拼团失败（退款中）6退款中7已退款
                        0, 7 -> {
                            // Statuses 0 and 7 first ask whether the goods are offline; the answer
                            // comes back in onCheckGoodsOfflineResult.
                            mPresenter.checkGoodsOffLine(this)
                        }
                        6 -> {
                            ToastUtils.showShort("抱歉，系统暂不支持自动退款，请联系【售后客服】手动退款")
                        }
                        2, 3 -> {
                            // Statuses 2 and 3 pass the order and its isGroupOrder flag to the
                            // presenter for an activity check.
                            mPresenter.checkOrderActive(this, isGroupOrder)
                        }
                    }
                }
            }
        }
        return mAdapter!!
    }


    /**
     * Stops both loading indicators before looking at the list, so they end even when list is
     * null; a null list leaves the adapter data as it was.
     */
    override fun showOrderList(list: MutableList<OrderDetailData>?) {
        finishLoading()
        if (list != null && mAdapter != null) {
            mAdapter!!.setList(list)
        }
    }

    override fun disableLoadMore() {
        refresh_layout.finishLoadMoreWithNoMoreData()
    }

    override fun enableLoadMore() {
        refresh_layout.resetNoMoreData()
    }


    override fun onClick(v: View?) {

    }

    /**
     * Order whose payment is in progress; set by startPayMent and read by onPayResult, which falls
     * back to payMode toasts while it is still null.
     */
    var currentSelect: OrderDetailData? = null
    @Throws(JSONException::class)
    override fun startPayMent(order: OrderDetailData) {
        currentSelect = order
        startPay(order)
    }

    /**
     * For offline goods with a classify_type, shows a shop list of that type and then opens the
     * home page; without a classify_type it only shows a toast.
     */
    override fun onCheckGoodsOfflineResult(offline: Boolean, order: OrderDetailData) {
        if (offline) {
            if (checkNotEmpty(order.classify_type)) {
                ToastUtils.showShort("原商品已下架，快来看看以下相似商品吧~")
                ADJumpUtils.jumpActivityNew(
                    "lorlezo://Event?event_code=jump_shop_list&app_type=${order.classify_type}",
                    "1",
                    mActivity
                )
                ARouter.getInstance().build("/app/HomePageActivity").navigation()
            } else {
                ToastUtils.showShort("商品已下架")
            }
        } else {
            // A null is_qtt counts as "0", so only an explicit "1" with a non-empty qtt_url opens
            // the H5 page; every other order opens the shop detail screen with is_shop "0".
            if ("1" == (order.is_qtt ?: "0") && checkNotEmpty(order.qtt_url)) {
                ARouterUtils.gotoQuantitonH5(
                    order.qtt_url ?: "",
                    TiKuOnLineHelper.currentAppId ?: "",
                    TiKuOnLineHelper.currentAppType ?: "",
                    order.goods_id, "0"
                )
            } else {
                ARouter.getInstance().build("/find/ShopDetailActivity")
                    .withString("goods_id", order.goods_id)
                    .withString("is_shop", "0").navigation()
            }
        }
    }

    fun finishLoading() {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun onPayResult(
        payMode: Int,
        success: Boolean,
        errorMsg: String,
        goods_type: Int,
        bean: OrderSynBean?
    ) {
        // Success posts "pay_sucess" and closes the activity; receiveEvent below also handles that
        // event by refreshing.
        if (success) {
            currentSelect?.apply {
                ARouterUtils.goToPaySuccessActivity(goods_id, "0", orderid)
            }
            EventBus.getDefault().post("pay_sucess")
            finishActivity()
        } else if (currentSelect != null) {
            // On failure with a stored order, opens the wait-pay screen with its amount and
            // timing; comment_label goes as JSON, with null becoming an empty array, and market_id
            // is sent only for group orders.
            val isGroupOrder = currentSelect!!.isGroupOrder
            ARouterUtils.goToWaitPay(
                currentSelect?.orderid,
                currentSelect?.order_amount,
                currentSelect?.pay_down_time,
                currentSelect?.pay_type,
                Gson().toJson(currentSelect?.comment_label ?: arrayListOf<String>()),
                isGroupOrder,
                if (isGroupOrder) currentSelect?.market_id else "", "", ""
            )
        } else {
            // Without a stored order, a toast names the payment channel; an unmatched payMode
            // shows nothing.
            when (payMode) {
                PAY_MODE_WEIXIN -> ToastUtils.showShort("微信支付：$errorMsg")
                PAY_MODE_ALIPAY -> ToastUtils.showShort("支付宝支付：$errorMsg")
                PAY_MODE_UPPAY -> ToastUtils.showShort("银联支付：$errorMsg")
            }
        }
    }

    override fun onEventResume() {
        refresh_layout.autoRefresh()
    }

    /**
     * Both events call postEventResume; onEventResume above restarts the refresh.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "pay_sucess" -> {
                postEventResume()
            }
            "REFRESH_MY_ORDER" -> {
                postEventResume()
            }
        }
    }

    val shakeUtils = AntiShake()

}
