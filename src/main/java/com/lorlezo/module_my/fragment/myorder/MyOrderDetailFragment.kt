/*
 * Shows the detail screen for one order and lets the user act on it according to its status. The
 * presenter delivers data to showOrderData, which stores it in orderData, fills the address,
 * learning and price lists, and calls setOrderInfo. setOrderInfo resets the header, timer and
 * buttons and then configures them for currentOrderStatus. The click handlers read orderData and
 * branch on the same status codes to navigate, delete, re-check goods or start payment, and
 * payment outcomes arrive in onPayResult. Awaiting-payment states run a 100 ms countdown held in
 * leftTime and timerD, which the back-press dialog also reads.
 */
package com.lorlezo.module_my.fragment.myorder

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.lorlezo.lib_model.Event.EventMessage
import com.lorlezo.lib_model.adapter.ShopBuyListAdapter
import com.lorlezo.lib_model.base.fragment.BasePaymentFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.bean.find.OrderSynBean
import com.lorlezo.lib_model.bean.find.PriceListData
import com.lorlezo.lib_model.extensions.applyClickScale
import com.lorlezo.lib_model.help.showMessageDialog
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.AppBarStateChangeListener
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.MyOrderAddressAdapter
import com.lorlezo.module_my.adapter.MyOrderDetailFlowAdapter
import com.lorlezo.module_my.contract.MyOrderDetailContract
import com.lorlezo.module_my.presenter.MyOrderDetailPresenter
import com.wind.me.xskinloader.SkinManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_my_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * 我的订单详情
 */
class MyOrderDetailFragment : BasePaymentFragment<String, MyOrderDetailContract.View, MyOrderDetailContract.Presenter>(),
        MyOrderDetailContract.View, View.OnClickListener {
    /**
     * Returned by getPresenter and also called directly by the click handlers and onEventResume.
     */
    var mPresenter = MyOrderDetailPresenter()
    /**
     * Null until the first non-null showOrderData call. Every click handler checks it first, so
     * clicks before data arrives do nothing, except back, which just finishes.
     */
    var orderData: OrderDetailData? = null
    var mAddressAdapter: MyOrderAddressAdapter? = null
    var mShopBuyAdapter: ShopBuyListAdapter? = null
    var mFlowAdapter: MyOrderDetailFlowAdapter? = null

    override fun getPresenter(): IPresenter<MyOrderDetailContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_my_order_detail
    }

    override fun initView() {
        // Pads the custom title bar by the status bar height so its content sits below the status
        // bar.
        tool_title_bar.setPadding(0, BarUtils.getStatusBarHeight(),0,0)
        btn_bottom_1.applyNightMode().applyClickScale()
        btn_bottom_2.applyNightMode().applyClickScale()
        initRecyclerView()
        addListener()
    }

    private fun addListener() {
        rl_back.clickWithTrigger {
            onBackPressed()
        }

        // Fades titleName out when the app bar is fully expanded and in when it is fully
        // collapsed. Other states leave its alpha where the last animation put it.
        app_bar_layout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state === State.EXPANDED) {
                    ViewCompat.animate(titleName).setDuration(200)
                            .setInterpolator(DecelerateInterpolator())
                            .alpha(0f)
                            .start()
                } else if (state === State.COLLAPSED) {
                    ViewCompat.animate(titleName).setDuration(200)
                            .setInterpolator(DecelerateInterpolator())
                            .alpha(1f)
                            .start()
                }
            }
        })

        tv_bottom_order_history.clickWithTrigger {
            // Opens the order flow page only once an order is loaded and its id is non-empty.
            if (orderData != null && orderData!!.orderid.checkNotEmpty()) {
                ARouter.getInstance().build("/my/MyOrderFlowActivity")
                        .withString("order_id", orderData!!.orderid)
                        .navigation()
            }
        }

        tv_order_number.clickWithTrigger {
            copyOrderNumber()
        }

        tv_order_number_expand.clickWithTrigger {
            copyOrderNumber()
        }

        // Toggles between the simple and expanded content blocks. setOrderInfo forces the expanded
        // block for statuses 2, 3, 4 and 6, so a first tap there collapses it.
        tv_expand_more.clickWithTrigger {
            if (ll_expand_con.visibility == View.VISIBLE) {
                ll_simple_con.visible()
                ll_expand_con.gone()
            } else {
                ll_simple_con.gone()
                ll_expand_con.visible()
            }
        }

        tv_see_agreement.clickWithTrigger {
            val orderDetailData = orderData
            if (orderDetailData != null) {
                val agreementBean = orderDetailData.agreement
                // The agreement page opens only when the agreement flag is "1". This is the same
                // condition setOrderInfo uses to show this link.
                if (agreementBean != null && "1" == agreementBean.agreement) {
                    ARouter.getInstance().build("/find/ShopServiceAgreementActivity")
                            .withString("web_view_url", agreementBean.agreement_addr)
                            .withString("from_type_", "order_detail")
                            .navigation()
                }
            }
        }

        // The action follows currentOrderStatus and matches the label setOrderInfo gave this
        // button. Codes 0, 2, 3 and 7 ask to delete the order, and 1 and 5 open the logistics web
        // page, with an empty url when view_url is null. Codes without a branch do nothing.
        btn_bottom_1.clickWithTrigger {
            orderData?.let {
                when (it.currentOrderStatus) {
                    0 -> {
                        //已失效
                        showDeleteOrderDialog()
                    }
                    1 -> {
                        //已付款，物流信息
                        ARouter.getInstance().build("/module_model/WebViewActivity")
                                .withString("web_view_url", it.view_url ?: "")
                                .withString("web_view_title", "物流信息")
                                .navigation()
                    }
                    2 -> {
                        //待付款，删除订单
                        showDeleteOrderDialog()
                    }
                    3 -> {
                        //删除订单
                        showDeleteOrderDialog()
                    }
                    5 -> {
                        //已付款，物流信息
                        ARouter.getInstance().build("/module_model/WebViewActivity")
                                .withString("web_view_url", it.view_url ?: "")
                                .withString("web_view_title", "物流信息")
                                .navigation()
                    }
                    7 -> {
                        //已失效，删除订单
                        showDeleteOrderDialog()
                    }
                }
            }
        }

        // Codes 0 and 7 (invalid order, "重新发起") ask the presenter whether the goods are off the
        // shelf, and the answer comes back in onCheckGoodsOfflineResult. Codes 1 and 5 open either
        // the existing appraisals or the appraisal form, depending on is_evaluate.
        btn_bottom_2.clickWithTrigger {
            orderData?.let {
                when (it.currentOrderStatus) {
                    0 -> {
                        //已失效，重新发起
                        mPresenter.checkGoodsOffLine(it.goods_id)
                    }
                    1 -> {
                        //已付款，晒单评价
                        orderData?.let { orderData ->
                            if ("1" == orderData.is_evaluate) {
                                //已评价
                                ARouter.getInstance().build("/find/GoodsAppraiseActivity")
                                        .withString("goods_id", orderData.goods_id)
                                        .withInt("type", 2)
                                        .withString("app_id", "".detailAppId())
                                        .withString("app_type", "".detailAppType())
                                        .navigation()
                            } else {
                                //去评价
                                ARouter.getInstance().build("/my/AppraiseActivity")
                                        .withString("order_item_order_id", orderData.orderid ?: "")
                                        .withString("order_item_order_time", orderData.utime_str ?: "")
                                        .withString("goods_id", orderData.goods_id ?: "")
                                        .withString("order_item_goods_img", orderData.thumb_img ?: "")
                                        .navigation()
                            }
                        }
                    }
                    5 -> {
                        //已付款，晒单评价
                        orderData?.let { orderData ->
                            if ("1" == orderData.is_evaluate) {
                                //已评价
                                ARouter.getInstance().build("/find/GoodsAppraiseActivity")
                                        .withString("goods_id", orderData.goods_id)
                                        .withInt("type", 2)
                                        .withString("app_id", "".detailAppId())
                                        .withString("app_type", "".detailAppType())
                                        .navigation()
                            } else {
                                //去评价
                                ARouter.getInstance().build("/my/AppraiseActivity")
                                        .withString("order_item_order_id", orderData.orderid ?: "")
                                        .withString("order_item_order_time", orderData.utime_str ?: "")
                                        .withString("goods_id", orderData.goods_id ?: "")
                                        .withString("order_item_goods_img", orderData.thumb_img ?: "")
                                        .navigation()
                            }
                        }
                    }
                    7 -> {
                        //已失效，重新发起
                        orderData?.let { orderData ->
                            mPresenter.checkGoodsOffLine(orderData.goods_id)
                        }
                    }
                }
            }
        }

        btn_start_pay.clickWithTrigger {
            orderData?.let {
                // Statuses 4 and 6 are paid group orders, so this button, labelled "查看我的团" there,
                // opens the group page. Every other status asks the presenter to check that the
                // order is still active before paying, with a null group flag treated as false.
                if (it.currentOrderStatus == 4 || it.currentOrderStatus == 6) {
                    //已付款：等待成团、未成团
                    ARouterUtils.goToDetailsOfTheGroup(it.goods_id, it.group_activity_id, "".detailAppId(), "".detailAppType())
                } else {
                    //其他：去支付
                    mPresenter.checkOrderActive(it, it.isGroupOrder ?: false)
                }
            }
        }

        btn_jump_group.clickWithTrigger {
            orderData?.let {
                ARouterUtils.goToDetailsOfTheGroup(it.goods_id, it.group_activity_id, "".detailAppId(), "".detailAppType())
            }
        }

        xll_service.clickWithTrigger {
            // Needs a logged-in user and a loaded order. Missing name, price and thumbnail are
            // sent as empty strings, while classify_id and classify_type are passed as they are.
            if (UserUtils.isLogin() && orderData != null) {
                ARouter.getInstance().build("/my/CustomCenterActivity")
                        .withString("app_id", orderData?.classify_id)
                        .withString("app_type", orderData?.classify_type)
                        .withBoolean("is_shop", true)
                        .withString("name", orderData?.goods_name ?: "")
                        .withString("price", orderData?.order_amount ?: "")
                        .withString("thumb_url", orderData?.thumb_img ?: "")
                        .navigation()
            }
        }
    }

    private fun copyOrderNumber() {
        orderData?.let {
            // Copies the raw orderid, not the displayed span that carries the label and the "复制"
            // suffix.
            if (it.orderid.checkNotEmpty()) {
                ClipboardUtils.copyText(it.orderid)
                ToastUtils.showShort("订单号已复制")
            }
        }
    }

    private fun showDeleteOrderDialog() {
        // Only a true result from the dialog callback sends a delete request, and only for a
        // non-empty order id. Success comes back through showDeleteOrderSuccess.
        showMessageDialog("订单一旦删除，无法恢复，确定要删除吗?", "取消", "删除", R.color.red_ed6b67, true) {
            if (it) {
                orderData?.let { orderData ->
                    if (orderData.orderid.checkNotEmpty()) {
                        mPresenter.requestDeleteOrder(orderData.orderid)
                    }
                }
            }
        }
    }

    /**
     * Creates the three lists once from initView. Later showOrderData calls only replace their
     * data, so the adapters must exist before any data arrives.
     */
    private fun initRecyclerView() {
        val layoutAddress = rv_address.linear()
        mAddressAdapter = MyOrderAddressAdapter()
        mAddressAdapter?.addChildClickViewIds(R.id.btn_modify_address)
        // Only the modify-address button is registered as a child click. It opens the address
        // editor for the current order id regardless of which row was tapped.
        mAddressAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.btn_modify_address -> {
                    orderData?.let {
                        ARouter.getInstance().build("/my/EditOrderAddressActivity")
                                .withString("order_id", it.orderid)
                                .navigation()
                    }
                }
            }
        }
        layoutAddress.adapter(mAddressAdapter!!)

        val layoutLearnList = rv_learn_list.linear()
        mShopBuyAdapter = ShopBuyListAdapter()
        layoutLearnList.adapter(mShopBuyAdapter!!)

        val layoutFlowList = rv_flow_list.linear()
        mFlowAdapter = MyOrderDetailFlowAdapter()
        layoutFlowList.adapter(mFlowAdapter!!)
    }

    /**
     * A null result is ignored, so the previously shown order and its views stay as they were.
     */
    override fun showOrderData(orderDetailData: OrderDetailData?) {
        if (orderDetailData != null) {
            this.orderData = orderDetailData

            mAddressAdapter?.setList(orderDetailData.address)
            mAddressAdapter?.setShowChangeButton(orderDetailData.isShowAddressEdit)

            setOrderInfo(orderDetailData)

            // The price flow is rebuilt only when price_list is non-null. A synthetic summary
            // entry comes first, built from order_amount and lines for quantity, price and
            // freight. Group, coupon and activity lines are added only when those fields are
            // non-empty.
            val priceList = orderDetailData.price_list
            if (priceList != null) {
                val flowList = ArrayList<PriceListData>()
                flowList.addAll(priceList)

                //增加默认的
                val defultList = arrayListOf<String>(
                        "购买数量：x" + orderDetailData.goods_quantity,
                        "商品价格：" + orderDetailData.goods_price,
                        "商品运费：" + orderDetailData.fee
                )
                if (orderDetailData.grounp_rule_str.checkNotEmpty()) {
                    defultList.add("团购优惠：" + orderDetailData.grounp_rule_str)
                }
                if (orderDetailData.coupon_less.checkNotEmpty()) {
                    defultList.add("优惠券：" + orderDetailData.coupon_less)
                }
                if (orderDetailData.coupon.checkNotEmpty()) {
                    defultList.add("活动优惠：" + orderDetailData.coupon)
                }

                // Inserted at index 0 so the summary always leads. For example, a price_list of
                // two entries gives three rows with the split line shown, and an empty price_list
                // gives one row with the line hidden.
                flowList.add(0, PriceListData(orderDetailData.order_amount, defultList))

                if (flowList.size > 1) {
                    view_split_line.visible()
                } else {
                    view_split_line.gone()
                }

                setOrderFlowList(flowList)
            }

            // A null jump_list leaves the learning section untouched and an empty one hides it.
            // Otherwise it is shown, with the tip line visible only for status 2 (awaiting
            // payment).
            val jumpList = orderDetailData.jump_list
            if (jumpList != null) {
                if (jumpList.size == 0) {
                    ll_jump_list_con.gone()
                } else {
                    ll_jump_list_con.visible()
                    if (orderDetailData.currentOrderStatus == 2) {
                        tv_jump_list_tips.visible()
                    } else {
                        tv_jump_list_tips.gone()
                    }

                    mShopBuyAdapter?.setList(jumpList)
                    mShopBuyAdapter?.setShowGoToButton(orderDetailData.isShowGoStudyBtn)
                }
            }
        }
    }

    /**
     * Posts the refresh string for the order list before closing, so the list no longer shows the
     * deleted order.
     */
    override fun showDeleteOrderSuccess() {
        ToastUtils.showShort("删除订单成功")
        EventBus.getDefault().post("REFRESH_MY_ORDER")
        finishActivity()
    }

    /**
     * Hands the order to the base class's startPay, which produces the onPayResult callback.
     */
    @Throws(JSONException::class)
    override fun startPayMent(order: OrderDetailData) {
        startPay(order)
    }

    /**
     * Answer to the off-shelf check from btn_bottom_2. When offline and a classify_type exists, it
     * builds an event url carrying that app_type for ADJumpUtils and also navigates to the home
     * page. When offline without one, it only shows a toast.
     */
    override fun onCheckGoodsOfflineResult(offline: Boolean) {
        orderData?.let { orderData ->
            if (offline) {//如果商品下架了
                if (orderData.classify_type.checkNotEmpty()) {
                    ToastUtils.showShort("原商品已下架，快来看看以下相似商品吧~")
                    val jumpUrl = "lorlezo://Event?event_code=jump_shop_list&app_type=" + orderData.classify_type
                    ADJumpUtils.jumpActivityNew(jumpUrl, "1", mActivity!!)
                    ARouter.getInstance().build("/app/HomePageActivity").navigation()
                } else {
                    ToastUtils.showShort("商品已下架")
                }
            } else {
                // A null is_qtt counts as "0". The H5 route needs both "1" and a non-empty
                // qtt_url, and everything else reopens the shop detail page for the same goods.
                val isQtt = orderData.is_qtt ?: "0"
                if ("1" == isQtt && orderData.qtt_url.checkNotEmpty()) {
                    ARouterUtils.gotoQuantitonH5(orderData.qtt_url ?: "", TiKuOnLineHelper.getCurrentAppId() ?: "",
                            TiKuOnLineHelper.getCurrentAppType() ?: "", orderData.goods_id, "0")
                } else {
                    ARouter.getInstance().build("/find/ShopDetailActivity")
                            .withString("goods_id", orderData.goods_id)
                            .withString("is_shop", "0")
                            .navigation()
                }
            }
        }
    }

    private fun setOrderFlowList(flowList: List<PriceListData>) {
        this.mFlowAdapter?.setList(flowList)
    }

    /**
     * Can run again on every refresh, possibly with a different status, so it first restores the
     * default header, price and button state. It also disposes any running countdown, so a status
     * 2 order refreshed to status 1 stops ticking and its timer text is cleared.
     */
    private fun setOrderInfo(orderDetailData: OrderDetailData) {
        iv_success.visible()

        tv_need_pay_price_title.visible()
        tv_need_pay_price.visible()
        tv_state_group.gone()
        ll_bottom_layout.visible()

        btn_start_pay.text = "去支付"
        tv_need_pay_price_title.text = "需付款："
        tv_need_pay_price.visible()
        timerD?.dispose()
        tv_timer.text = ""
        tv_timer.visible()

        btn_jump_group.gone()

        // The order-history link is hidden when o_status is "0" and shown for any other value,
        // including null.
        if ("0" == orderDetailData.o_status) {
            tv_bottom_order_history.gone()
        } else {
            tv_bottom_order_history.visible()
        }
        // Status codes: 0 and 7 mean invalid or refunded, 1 and 5 mean paid, and 2 and 3 mean
        // awaiting payment with a countdown. Code 4 is waiting for the group to fill and 6 is a
        // failed group. Any other code keeps the defaults set above.
        when (orderDetailData.currentOrderStatus) {
            0 -> {
                //已失效
                collapsing_layout.setContentScrimColor(ColorUtils.getColor(R.color.color_999999))
                // An o_status of "3" switches the invalid header to the refunded wording. The
                // button logic is the same either way.
                if ("3" == orderDetailData.o_status) {
                    tv_order_state_1.text = "订单已退款"
                    titleName.text = "订单已退款"
                } else {
                    tv_order_state_1.text = "订单已失效"
                    titleName.text = "订单已失效"
                }
                iv_success.gone()
                btn_bottom_1.text = "删除订单"
                // A pay_status of "5" hides the re-initiate button, so only deletion is offered.
                if ("5" == orderDetailData.pay_status) {
                    btn_bottom_2.gone()
                } else {
                    btn_bottom_2.visible()
                    btn_bottom_2.text = "重新发起"
                }
                rl_title_con_1.background = resources.getDrawable(R.drawable.bg_header_invalid_order)
                rl_title_con_1.visible()
                rl_title_con_2.gone()
            }
            1 -> {
                //已付款，物流信息，晒单评价
                //已付款
                collapsing_layout.setContentScrimColor(ColorUtils.getColor(if (NightModeUtil.isNightMode()) R.color.blue_3982f7_night else R.color.blue_3982f7))
                titleName.text = "已付款"

                btn_bottom_1.text = "查看物流"
                //0未评价 1已评价
                if ("0" == orderDetailData.is_evaluate) {
                    btn_bottom_2.visible()
                    btn_bottom_2.text = "晒单评价"
                } else {
                    btn_bottom_2.visible()
                    btn_bottom_2.text = "已评价"
                }

                rl_title_con_1.visible()
                rl_title_con_2.gone()

                // A paid group order also gets the button that jumps to its group page.
                if (orderDetailData.isGroupOrder) {
                    btn_jump_group.visible()
                }
            }
            2 -> {
                //待付款，删除订单
                collapsing_layout.setContentScrimColor(ColorUtils.getColor(if (NightModeUtil.isNightMode()) R.color.red_ed6b67_night else R.color.red_ed6b67))
                titleName.text = "等待支付"

                tv_need_pay_price.text = FormatUtils.formatPrice(orderDetailData.order_amount)
                ll_simple_con.gone()
                ll_expand_con.visible()
                mFlowAdapter?.showPriceTitleNeed()

                btn_bottom_1.text = "删除订单"
                btn_bottom_2.gone()

                rl_title_con_2.visible()
                rl_title_con_1.gone()

                // pay_down_time is read as whole seconds. A null, non-numeric or out-of-range
                // value becomes 0, and the catch keeps a bad value from breaking the screen.
                val downTime = try {
                    orderDetailData.pay_down_time?.toInt() ?: 0
                } catch (e: Exception) {
                    0
                }
                // Converted to milliseconds, so "900" gives 900000 ms, a 15 minute countdown. A
                // value of 0 makes the first tick stop the timer and hide tv_timer.
                leftTime = (downTime) * 1000L

                startTimer()
            }
            3 -> {
                //待付款，删除订单
                collapsing_layout.setContentScrimColor(ColorUtils.getColor(if (NightModeUtil.isNightMode()) R.color.red_ed6b67_night else R.color.red_ed6b67))
                titleName.text = "等待支付"

                tv_need_pay_price.text = FormatUtils.formatPrice(orderDetailData.order_amount)
                ll_simple_con.gone()
                ll_expand_con.visible()
                mFlowAdapter?.showPriceTitleNeed()

                btn_bottom_1.text = "删除订单"
                btn_bottom_2.gone()

                rl_title_con_2.visible()
                rl_title_con_1.gone()
                val downTime = try {
                    orderDetailData.pay_down_time?.toInt() ?: 0
                } catch (e: Exception) {
                    0
                }
                leftTime = (downTime) * 1000L
                startTimer()
            }
            4 -> {
                //等待成团
                tv_need_pay_price_title.visible()
                tv_need_pay_price.gone()
                tv_timer.gone()
                // end_time is taken as seconds and multiplied to milliseconds, with a null or
                // empty value read as 0 by checkNullOrEmptyReturn0. A missing diff_num shows 0.
                // The text is set once and not refreshed by the timer.
                tv_need_pay_price_title.text = "还需在 ${TimeUtil.getLongElapseTimeForShow5(orderDetailData.end_time.checkNullOrEmptyReturn0().toLong() * 1000L)} 邀请${orderDetailData.diff_num ?: "0"}位好友参团"
                btn_start_pay.text = "查看我的团"

                ll_bottom_layout.gone()
                collapsing_layout.setContentScrimColor(ColorUtils.getColor(if (NightModeUtil.isNightMode()) R.color.red_ed6b67_night else R.color.red_ed6b67))
                titleName.text = "已付款，等待成团"

                SkinManager.get().setViewBackground(iv_order_state_2, R.drawable.icon_my_order_detail_success)

                tv_order_state_2.text = "已付款，等待成团"

                ll_simple_con.gone()
                ll_expand_con.visible()
                mFlowAdapter?.showPriceTitleNeed()

                btn_bottom_2.gone()

                rl_title_con_2.visible()
                rl_title_con_1.gone()
            }
            6 -> {
                //未成团
                tv_need_pay_price_title.visible()
                // Adds 22 dp side margins for the long failure message. The cast assumes the view
                // sits in a LinearLayout and throws otherwise.
                tv_need_pay_price_title.layoutParams = (tv_need_pay_price_title.layoutParams as LinearLayout.LayoutParams).apply {
                    marginStart = SizeUtils.dp2px(22f)
                    marginEnd = SizeUtils.dp2px(22f)
                }
                tv_need_pay_price_title.text = "参团人数不足，拼团已失败。系统暂不支持原路退款，请联系售后客服手动退款。"
                tv_need_pay_price.gone()
                tv_timer.gone()
                btn_start_pay.text = "查看我的团"
                SkinManager.get().setTextViewColor(btn_start_pay, R.color.red_FC6554)

                ll_bottom_layout.gone()
                collapsing_layout.setContentScrimColor(ColorUtils.getColor(if (NightModeUtil.isNightMode()) R.color.red_ed6b67_night else R.color.red_ed6b67))
                titleName.text = "已付款，未成团"

                SkinManager.get().setViewBackground(iv_order_state_2, R.drawable.ic_fail_1)

                tv_order_state_2.text = "已付款，未成团"

                tv_need_pay_price.text = FormatUtils.formatPrice(orderDetailData.order_amount)
                ll_simple_con.gone()
                ll_expand_con.visible()
                mFlowAdapter?.showPriceTitleNeed()

                btn_bottom_1.text = "删除订单"
                btn_bottom_2.gone()

                rl_title_con_2.visible()
                rl_title_con_1.gone()
            }
            5 -> {
                //已付款，物流信息，晒单评价
                //已付款
                collapsing_layout.setContentScrimColor(ColorUtils.getColor(if (NightModeUtil.isNightMode()) R.color.blue_3982f7_night else R.color.blue_3982f7))
                titleName.text = "已付款"
                btn_bottom_1.text = "查看物流"
                //0未评价 1已评价
                if ("0" == orderDetailData.is_evaluate) {
                    btn_bottom_2.visible()
                    btn_bottom_2.text = "晒单评价"
                } else {
                    btn_bottom_2.visible()
                    btn_bottom_2.text = "已评价"
                }
                rl_title_con_1.visible()
                rl_title_con_2.gone()

                if (orderDetailData.isGroupOrder) {
                    btn_jump_group.visible()
                }
            }
            7 -> {
                //已失效
                collapsing_layout.setContentScrimColor(ColorUtils.getColor(R.color.color_999999))
                if ("3" == orderDetailData.o_status) {
                    tv_order_state_1.text = "订单已退款"
                    titleName.text = "订单已退款"
                } else {
                    tv_order_state_1.text = "订单已失效"
                    titleName.text = "订单已失效"
                }
                iv_success.gone()
                btn_bottom_1.text = "删除订单"
                if ("5" == orderDetailData.pay_status) {
                    btn_bottom_2.gone()
                } else {
                    btn_bottom_2.visible()
                    btn_bottom_2.text = "重新发起"
                }
                rl_title_con_1.background = resources.getDrawable(R.drawable.bg_header_invalid_order)
                rl_title_con_1.visible()
                rl_title_con_2.gone()
            }
        }

        // Requires mActivity to be non-null when data arrives.
        Glide.with(mActivity!!).load(orderDetailData.thumb_img).into(iv_icon)

        tv_title.text = orderDetailData.goods_name

        tv_des.text = orderDetailData.goods_property

        // SpanUtils applies setForegroundColor to the segment appended just before it, so only "
        // 复制" is coloured. The same span is reused for the simple and expanded blocks.
        val numberString = SpanUtils()
                .append("订单编号：  ")
                .append(orderDetailData.orderid)
                .append("   复制")
                .setForegroundColor(ColorUtils.getColor(R.color.color_3982f7))
                .create()

        tv_order_number.text = numberString
        tv_order_number_expand.text = numberString

        tv_order_price_title.text = "实付款"
        tv_order_price.text=FormatUtils.formatPrice(orderDetailData.order_amount)

        tv_out_time_expand.text = "有效期：" + orderDetailData.valid_time
        tv_out_time_expand_top.text = "有效期：" + orderDetailData.valid_time
        tv_pay_time_expand.text = "支付时间：" + orderDetailData.utime_str.emptyWithDefault("")

        // Unknown or null pay_type codes leave the payment method blank after the label.
        tv_pay_type_expand.text = "支付方式：" + when (orderDetailData.pay_type) {
            "2" -> "支付宝"
            "3" -> "银联"
            "4" -> "微信"
            "10" -> "兑换"
            else -> ""
        }

        // Reads the field rather than the parameter. showOrderData has already stored the same
        // object there before calling this.
        if (orderData != null) {
            val agreementBean = orderData!!.agreement
            if (agreementBean != null && "1" == agreementBean.agreement) {
                tv_see_agreement.visible()
            }
        }
        // Group orders show the group badge and change the learning-list tip to say content
        // unlocks once the group forms.
        if(orderDetailData.isGroupOrder){
            tv_state_group.visible()
            tv_jump_list_tips.text="成团后即可学习以下内容"
        }
    }

    /**
     * On success it opens the pay-success page for the loaded order, posts "pay_sucess" and
     * closes. On failure with a loaded order it opens the wait-pay page instead of showing a
     * toast.
     */
    override fun onPayResult(payMode: Int, success: Boolean, errorMsg: String, goodsType: Int, body: OrderSynBean?) {
        if (success) {
            orderData?.let {
                ARouterUtils.goToPaySuccessActivity(it.goods_id, "0", it.orderid)
            }
            EventBus.getDefault().post("pay_sucess")
            finishActivity()
        } else {
            val isGroupOrder = orderData?.isGroupOrder ?: false
            if (orderData != null) {
                ARouterUtils.goToWaitPay(
                        orderData?.orderid,
                        orderData?.order_amount,
                        orderData?.pay_down_time,
                        orderData?.pay_type,
                        Gson().toJson(orderData?.comment_label ?: arrayListOf<String>()),
                        orderData?.isGroupOrder ?: false,
                        if (isGroupOrder) orderData?.market_id else "",
                        "",
                        ""
                )
            } else {
                // Reached only when payment fails before any order is loaded. Pay modes other than
                // the three listed show nothing.
                if (payMode == PAY_MODE_WEIXIN) {
                    //支付失败
                    ToastUtils.showShort("微信支付：$errorMsg")
                } else if (payMode == PAY_MODE_ALIPAY) {
                    //支付失败
                    ToastUtils.showShort("支付宝支付：$errorMsg")
                } else if (payMode == PAY_MODE_UPPAY) {
                    //支付失败
                    ToastUtils.showShort("银联支付：$errorMsg")
                }
            }
        }
    }

    override fun initData() {

    }

    /**
     * Handled on the main thread. Type 10010 replaces the order_id argument with the message, so
     * the following postEventResume can reload a different order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(eventBean: EventMessage) {
        if (eventBean.type == 10010) {
            arguments?.putString("order_id", eventBean.msg)
            postEventResume()
        }
    }

    /**
     * Both the payment-success and order-detail refresh strings lead to the same reload path.
     * Other strings are ignored.
     */
    override fun receiveEvent(msg: String) {
        when (msg) {
            "pay_sucess" -> {
                postEventResume()
            }
            "REFRESH_ORDER_DETAIL" -> {
                postEventResume()
            }
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * For statuses 2 and 3 (awaiting payment), the leave dialog shows the remaining time taken
     * from leftTime. The page finishes only when the dialog callback reports false, and all other
     * cases, including no order, finish at once.
     */
    fun onBackPressed() {
        orderData?.let {
            if (it.currentOrderStatus == 2 || it.currentOrderStatus == 3) {
                DialogHelper.showOrderOutDialog(mActivity!!, it.orderid, it.comment_label
                        ?: arrayListOf(), "再想想", TimeUtil.getLongElapseTimeForShow3(leftTime)) {
                    if (!it) {
                        finishActivity()
                    }
                }
            } else {
                finishActivity()
            }
        } ?: let {
            finishActivity()
        }
    }

    /**
     * Reloads the order through the presenter, which in turn calls showOrderData.
     */
    override fun onEventResume() {
        mPresenter.refresh()
    }

    /**
     * Held so a new countdown or a status refresh can dispose the previous one, so that two timers
     * never tick together.
     */
    var timerD: Disposable? = null
    /**
     * Remaining payment time in milliseconds. It is set from pay_down_time, decreased by the timer
     * and read by onBackPressed.
     */
    var leftTime = 0L
    /**
     * Ticks every 100 ms on the io scheduler and handles each tick on the main thread, and errors
     * are swallowed. While leftTime exceeds 100 it drops by 100 and redraws. For example, 250
     * gives 150 and then 50, and the third tick disposes the timer and hides it.
     */
    fun startTimer(isGroup: Boolean = false, groupLeftCount: String = "") {
        timerD?.dispose()
        timerD = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (leftTime > 100L) {
                        leftTime -= 100L
                        setTimeText(true, isGroup, groupLeftCount)
                    } else {
                        timerD?.dispose()
                        setTimeText(false, isGroup, groupLeftCount)
                    }
                }, {
                })
        timerD?.let {
            // Also hands the subscription to the base class's addDispose.
            addDispose(it)
        }

    }

    /**
     * show is true while counting. The group form uses groupLeftCount as given, and the plain form
     * prefixes "剩余". A false value clears and hides tv_timer.
     */
    private fun setTimeText(show: Boolean, isGroup: Boolean, groupLeftCount: String) {
        if (show) {
            tv_timer.visible()
            val timeString = TimeUtil.getLongElapseTimeForShow4(leftTime)

            val showTime = StringBuilder()
                    .apply {
                        if (!isGroup) {
                            append("剩余: ")
                            append(timeString)
                        } else {
                            append("还需在 ")
                            append(timeString)
                            append(" 内邀请 ")
                            append(groupLeftCount)
                            append(" 位好友参团")
                        }
                    }

            tv_timer.text = showTime

        } else {
            tv_timer.text = ""
            tv_timer.gone()
        }
    }
}
