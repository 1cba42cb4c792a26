/*
 * Drives an order-confirmation screen. It reads the chosen goods, quantity, spec list and
 * group-buy flags from the host activity's intent, shows them, and keeps a payable total current
 * as quantity, shipping addresses, freight and coupon change. Quantity changes go through
 * calculateBuyNum, which updates the address list footer and then either asks the presenter for
 * freight or recomputes the total. Freight comes back through calculateTotalDeliveryPrice, which
 * computes the no-coupon total and requests coupons; showCouponList then produces the
 * coupon-adjusted total. Submitting checks addresses, per-address quantities and an optional input
 * panel before passing every priced field to the presenter's addOrder, and payment outcomes arrive
 * in onPayResult.
 */
package com.lorlezo.module_find.fragment

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.adapter.AdapterShopAddress
import com.lorlezo.lib_model.base.fragment.BasePaymentFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.bean.find.GrounpRule
import com.lorlezo.lib_model.bean.find.OrderSynBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.applyClickAlpha
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.RecyclerDecorationHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.widget.CouponPopWindow
import com.lorlezo.lib_model.widget.ShopSureAddressWindow
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.ConfirmOrderContract
import com.lorlezo.module_find.presenter.ConfirmOrderPresenter

import kotlinx.android.synthetic.main.fragment_confirm_order.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

/**
 * Serves as the contract View for ConfirmOrderPresenter and as the click listener for the address,
 * coupon and buy-now views. The presenter is created eagerly in mPresenter and is also returned by
 * getPresenter.
 */
class ConfirmOrderFragment : BasePaymentFragment<String, ConfirmOrderContract.View, ConfirmOrderContract.Preseneter>(), ConfirmOrderContract.View, View.OnClickListener {
    /**
     * Set to true only after the panel's name and code pass validation. Once it is set,
     * showServiceInputDialog goes straight to addOrder instead of showing the panel again.
     */
    var isCompleteInput: Boolean = false
    /**
     * Coupon currently applied; null means none. Its id is sent with the order.
     */
    private var nowCoupon: CouponItemBean? = null
    override fun getPresenter(): IPresenter<ConfirmOrderContract.View> = mPresenter
    override fun initLayoutId(): Int {
        return R.layout.fragment_confirm_order
    }

    /**
     * Sum of the unit prices of every entry in oneList, rounded to one decimal. Tiered group-rule
     * prices replace it only in local copies during total calculation.
     */
    var goodsPrice: Float = 0f
    /**
     * Copy of the no-coupon total. It is passed to the presenter when the coupon picker is opened.
     */
    var noCouponPrice: Float = 0f
    /**
     * Fixed discount taken from goodsInfo.offline_coupons in initData. Both totals subtract it,
     * and it is sent with the order.
     */
    private var preferentialPrice: Float = 0f
    /**
     * Freight for the current addresses and quantity. Only the two calculateTotalDeliveryPrice
     * callbacks set it.
     */
    private var totalDeliveryPrice: Float = 0f
    /**
     * Payable amount at two decimals. It holds the no-coupon total until calculateGoodsCouponPrice
     * overwrites it with the coupon-adjusted one.
     */
    var totalPrice: Float = 0f
    var goodsInfo: GoodsDetailData? = null
    var selectPayType = "0"
    var mPresenter: ConfirmOrderPresenter = ConfirmOrderPresenter()
    /**
     * Total purchase quantity. With several address rows, the per-row quantities in mAdapter must
     * add up to it before an order can be placed.
     */
    var currentNum: Int = 1
    var oneList: ArrayList<GoodsOneItemData> = ArrayList()
    var selectStr = ""
    /**
     * Id of the address most recently passed to setAddressInfo, sent with the order.
     */
    private var add_id = "0"
    /**
     * Upper bound for currentNum, read from the intent. A value of zero blocks increments in
     * calculateBuyNum and blocks adding addresses.
     */
    private var maxBuyCount = Integer.MAX_VALUE
    private lateinit var mAdapter: AdapterShopAddress
    private lateinit var mAddAddress: LinearLayout
    private lateinit var mFooterView: View
    /**
     * Adapter row whose address is being replaced. While it is -1, setAddressInfo appends instead
     * of replacing.
     */
    private var nowAddressClickPosition = -1
    /**
     * Last address received in setAddressInfo. While it is null, quantity changes recompute the
     * total locally instead of requesting freight.
     */
    private var currentAddress: AddressData? = null

    /**
     * In group-buy mode, group_price is used, the rule, discount and coupon rows are hidden, and
     * the market and group activity ids are added to the order.
     */
    private var isFromGroup = false
    private var groupActivityId = ""
    var inputName = ""
    var inputCode = ""
    /**
     * Coupon deduction as a string. "0" means no coupon deduction and also selects which coupon
     * label is shown.
     */
    private var lessMoneny = "0"
    override var appId: String = ""
    override var appType: String = ""
    /**
     * Reads the launch extras and wires all inputs. The casts on shop_select_goods_info and
     * shop_select_one_list need those extras to be present, or they throw.
     */
    override fun initView() {
        super.initView()
        // If shop_buy_num is missing, this defaults to 0, and setAddressAndDelivery then skips its
        // initial calculateBuyNum call.
        currentNum = mActivity.intent.getIntExtra("shop_buy_num", 0)
        goodsInfo = mActivity.intent.getSerializableExtra("shop_select_goods_info") as GoodsDetailData
        selectStr = mActivity.intent.getStringExtra("shop_select_goods_str") ?: ""
        maxBuyCount = mActivity.intent.getIntExtra("shop_max_buy_count", Int.MAX_VALUE)
        appId = mActivity.intent.getStringExtra("app_id") ?: ""
        appType = mActivity.intent.getStringExtra("app_type") ?: ""
        isFromGroup = mActivity.intent.getBooleanExtra("is_from_group", false)
        groupActivityId = mActivity.intent.getStringExtra("group_activity_id") ?: ""
        oneList.clear()
        oneList.addAll(mActivity.intent.getSerializableExtra("shop_select_one_list") as ArrayList<GoodsOneItemData>)
        // Only the first click in each 500 ms window is handled, so a burst of taps changes the
        // quantity once. The lower bound of 1 is checked here and again in calculateBuyNum.
        RxView.clicks(confirm_order_reduce_num).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (currentNum > 1) {
                calculateBuyNum(0, false, 0)
            }
        }
        RxView.clicks(confirm_order_add_num).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (currentNum < maxBuyCount) {
                calculateBuyNum(1, false, 0)
            } else {
                ToastUtils.showShort("已经达到最大购买数量")
            }
        }
        confirm_order_address_layout.setOnClickListener(this)
        confirm_order_coupon_layout.setOnClickListener(this)
        confirm_order_buy_now.setOnClickListener(this)
        mAdapter = AdapterShopAddress()
        rv_address.setLayoutManager(LinearLayoutManager(mActivity))
        if (NightModeUtil.isNightMode()) {
            rv_address.addItemDecoration(RecyclerDecorationHelper(resources.getDimensionPixelSize(R.dimen.dp_12), resources.getColor(R.color.gray_333333)))
        } else {
            rv_address.addItemDecoration(RecyclerDecorationHelper(resources.getDimensionPixelSize(R.dimen.dp_12), resources.getColor(R.color.gray_f5f5f5)))
        }
        // A zero change duration makes row updates appear immediately when per-address quantities
        // change.
        rv_address.itemAnimator?.changeDuration = 0
        rv_address.setAdapter(mAdapter)
        // Inflated once. calculateBuyNum attaches it only when more than one unit is bought, so
        // each unit can go to a different address.
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.footer_shop_address, null)
        mAddAddress = mFooterView.findViewById(R.id.ll_add_address)
        RxView.clicks(mAddAddress).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Rows are capped at currentNum because every address needs at least one unit. Request
            // code 2 tells onActivityResult that this is a new address.
            if (maxBuyCount != 0 && mAdapter.data.size < currentNum) {
                ARouter.getInstance().build("/find/AddressManagerActivity")
                        .withString("address_list", Gson().toJson(mAdapter.getAddressIds()))
                        .navigation(mActivity, 2)
            } else {
                ToastUtils.showShort("已达到最大地址数,无法添加新的收货地址")
            }
        }
        // Remembers the tapped row and opens the address screen with request code 1, so
        // setAddressInfo replaces that row's address.
        mAdapter.setAddressClick { position ->
            nowAddressClickPosition = position
            ARouter.getInstance().build("/find/AddressManagerActivity")
                    .withString("address_list", Gson().toJson(mAdapter.getAddressIds()))
                    .navigation(mActivity, 1)
        }
        mAdapter.setchangeBuyNumListener {
            calculateBuyNum(3, true, 0)
        }
        // A row's quantity never drops below 1.
        mAdapter.setminusNumListener { position, buyNum ->
            if (buyNum > 1) {
                mAdapter.minusNumByPosition(position)
                calculateBuyNum(0, true, position)
            }
        }
        // A row's quantity can rise to currentNum. The sum across rows is checked only in
        // checkAddOrder.
        mAdapter.setAddNumListener { position, buyNum ->
            if (buyNum < currentNum) {
                mAdapter.addNumByPosition(position)
                calculateBuyNum(1, true, position)
            } else {
                ToastUtils.showShort("已经是最大了")
            }
        }
        ptl_pay.init("2") {
            selectPayType = it
        }
        /*** 消费输入面板上的点击 ***/
        rl_service_input.clickWithTrigger { }
        iv_title_bg.applyNightMode()
        btn_confirm.applyNightMode()
        iv_order_group_1.applyNightMode()
        iv_order_group_2.applyNightMode()
        iv_order_group_3.applyNightMode()

        clear_icon_2.clickWithTrigger {
            et_auth_code.setText("")
        }

        // The name must be 2 to 6 characters and the code exactly 15 or 18 characters. Only then
        // are both stored, the flag set and the order placed.
        btn_confirm.clickWithTrigger {
            val name = et_name.text.toString()
            val code = et_auth_code.text.toString()
            if (name.checkEmpty() || name.length < 2 || name.length > 6 || code.checkEmpty() || (code.length != 15 && code.length != 18)) {
                ToastUtils.showShort("请检查输入")
            } else {
                inputName = et_name.text.toString()
                inputCode = et_auth_code.text.toString()
                isCompleteInput = true
                addOrder(goodsInfo)
            }
        }
    }

    /**
     * Initialize data.
     */
    override fun initData() {
        // Relies on initView having filled goodsInfo, oneList and the flags. setAddressAndDelivery
        // at the end starts the pricing chain.
        if (this.isFromGroup) {
            ll_group_header.visible()
            rb_group_icon.visible()
        } else {
            ll_group_header.gone()
            rb_group_icon.gone()
        }
        goodsInfo?.apply {
            Glide.with(mActivity).load(this.thumb_url).apply(GlideHelp.roundedCornersOptions()).into(confirm_order_goods_img)
            confirm_order_goods_name.text = this.goods_name
            confirm_order_goods_select_info.text = selectStr
            confirm_order_buy_num.text = currentNum.toString()
            if (!this.grounp_rule_str.isNullOrEmpty() && !isFromGroup) {
                confirm_order_group_rule_layout.visibility = View.VISIBLE
                line_rule.visible()
                confirm_order_group_rule.text = this.grounp_rule_str
            } else {
                confirm_order_group_rule_layout.visibility = View.GONE
                line_rule.gone()
            }
            // Example: offline_coupons "5" shows "-¥5.00" and sets preferentialPrice to 5.0.
            if (!this.offline_coupons.isNullOrEmpty() && this.offline_coupons != "0" && !isFromGroup) {
                confirm_order_preferential_layout.visibility = View.VISIBLE
                line_preferential.visible()
                this.offline_coupons?.let { coupons ->
                    val string = String.format("%.2f", coupons.toFloat())
                    confirm_order_preferential.text = "-¥$string"
                    preferentialPrice = coupons.toFloat()
                }
            } else {
                confirm_order_preferential_layout.visibility = View.GONE
                line_preferential.gone()
            }
            if (isFromGroup) {
                confirm_order_coupon_layout.gone()
            } else {
                confirm_order_coupon_layout.visible()
            }
            setAddressAndDelivery()

            // The same agreement value "1" later sends checkAddOrder through the input panel
            // before ordering.
            if ("1" == this.agreement){
                tv_note.text = this.agreement_intro
                tv_agreement.visible()
                tv_agreement.applyClickAlpha()
                tv_agreement.clickWithTrigger {
                    ARouterUtils.goToAgreementActivity(goods_id)
                }
            }
        }
    }


    /**
     * Shows the exit dialog with the presenter's current order id. The activity finishes only when
     * the callback reports false.
     */
    fun onBackPressed() {
        DialogHelper.showOrderOutDialog(mActivity, mPresenter.mOrderId, goodsInfo?.comment_label
                ?: arrayListOf()) {
            if (!it) {
                finishActivity()
            }
        }
    }

    /***设置地址和运费***/
    private fun setAddressAndDelivery() {
        // isAddress and isDeliveryPrice are overwritten on each pass, so the last entry in oneList
        // decides them, while the prices of all entries are summed.
        for (index in this.oneList.indices) {
            isAddress = this.oneList[index].is_address == "1"
            isDeliveryPrice = this.oneList[index].is_delivery_price == "1"
            goodsPrice += when {
                // A null or empty group price counts as 0.0. The non-group branches prefer
                // price_discount over price.
                isFromGroup -> ((this.oneList[index].group_price?.ifEmpty { "0.0" }
                        ?: "0.0").toFloat())
                TextUtils.isEmpty(this.oneList[index].price_discount) -> this.oneList[index].price.toFloat()
                else -> this.oneList[index].price_discount.toFloat()
            }
        }
        // The added 0.001 lifts floats stored just under a half. For example, 9.95f is about
        // 9.9499998 and would round to 9.9; with the nudge it rounds to 10.0.
        goodsPrice = BigDecimal(goodsPrice + 0.001).setScale(1, RoundingMode.HALF_UP).toDouble().toFloat()
        confirm_order_goods_price.text = FormatUtils.formatPriceOne0("¥${FormatUtils.formatFloatPrice(goodsPrice)}")
        // When addresses are needed, the default address is requested. The isAdapter=true call
        // skips the increment and only runs the footer and freight-or-total step.
        if (isAddress) {
            mPresenter.getDefaultAddress()
            if (currentNum > 0) {
                calculateBuyNum(1, true, 0)
            }
        } else {
            confirm_order_address_layout.visibility = View.GONE
        }
        calculateGoodsTotalPrice()
    }

    /**处理商品购买数量**/
    private fun calculateBuyNum(type: Int, isAdapter: Boolean, position: Int) {

        when (type) {
            /***购买数量--减***/
            0 -> {
                if (!isAdapter) {
                    if (currentNum > 1) {
                        currentNum -= 1
                        // Rows beyond the new quantity are dropped because each needs at least one
                        // unit. A lone row follows currentNum down.
                        if (this.mAdapter.getData().size > currentNum) {
                            mAdapter.removeOtherData(currentNum)
                        }
                        if (this.mAdapter.getData().size == 1) {
                            mAdapter.minusNumFirstPosition()
                        }
                        confirm_order_buy_num.text = currentNum.toString()
                    }
                }
            }

            /***购买数量--加***/
            1 -> {
                if (!isAdapter) {
                    if (maxBuyCount != 0 && currentNum < maxBuyCount) {
                        currentNum += 1
                        if (this.mAdapter.getData().size == 1) {
                            mAdapter.addNumFirstPosition()
                        }
                        confirm_order_buy_num.text = currentNum.toString()
                    } else {
                        ToastUtils.showShort("已达到最大购买数量")
                    }
                }
            }

            /***单个地址时同步购买数量***/
            3 -> {
                if (this.mAdapter.getData().size == 1) {
                    this.mAdapter.getData()[0].buy_num = currentNum
                }
            }
        }
        if (isAddress) {
            // The add-address footer shows only when more than one unit is bought. Dropping back
            // to 1 resets the rows with changeFirstToOne and removes it.
            if (currentNum == 1 && mAdapter.footerLayoutCount > 0) {
                mAdapter.changeFirstToOne()
                mAdapter.removeAllFooterView()
            } else if (currentNum > 1 && mAdapter.footerLayoutCount < 1) {
                mAdapter.addFooterView(mFooterView)
            }

            // Without a chosen address, freight cannot be priced, so the total uses the current
            // freight. Otherwise the freight request returns through calculateTotalDeliveryPrice.
            if (currentAddress == null) {
                calculateGoodsTotalPrice()
            } else {
                mPresenter.getDeliveryPrice(goodsInfo?.goods_id ?: "", mAdapter.getData(), oneList)
            }
        } else {
            calculateGoodsTotalPrice()
        }


    }

    /*** 计算商品的总价 逻辑***/
    private fun calculateGoodsTotalPrice() {
        // The no-coupon total must come first because the coupon request is keyed on it.
        // showCouponList then applies the first coupon returned. goodsInfo and its goods_id must
        // be non-null here.
        calculateGoodsUnCouponPrice()
        mPresenter.getCouponList("$totalPrice", goodsInfo!!.goods_id!!, isFromGroup)
    }

    /*** 计算商品的总价 (不用优惠券)逻辑***/
    var groupRuleList = ArrayList<GrounpRule>()
    /**
     * A rule whose min..max range contains currentNum replaces the unit price, and the last
     * matching rule wins. Example: goodsPrice 10, currentNum 3, rule 2–5 at 8, freight 6, discount
     * 2 gives 8×3−2+6 = 28.00.
     */
    private fun calculateGoodsUnCouponPrice() {
        var goods_price_rule = goodsPrice
        if (!isFromGroup) {
            groupRuleList.clear()
            goodsInfo?.grounp_rule?.apply {
                groupRuleList.addAll(this)
            }
            for (i in groupRuleList) {
                val max = i.max.toInt()
                val min = i.min.toInt()
                if (min > currentNum || max < currentNum) {
                    continue
                } else {
                    LogUtils.d("当前的折扣---> " + i.price + "  价格--->" + totalPrice)
                    goods_price_rule = i.price.toFloat()
                }
            }
        }
        LogUtils.d("总运费 ---------->$totalDeliveryPrice")
        totalPrice = BigDecimal(goods_price_rule * currentNum - preferentialPrice + totalDeliveryPrice+0.001).setScale(2, RoundingMode.HALF_UP).toDouble().toFloat()
        noCouponPrice = totalPrice
        // Shown with one decimal, although the stored value keeps two.
        val string = String.format("%.1f", totalPrice)
        confirm_order_pay_total_price.text = FormatUtils.formatPrice("¥$string")
        if (isDeliveryPrice) {
            confirm_order_delivery_layout.visibility = View.VISIBLE
            line_delivery.visible()
            confirm_order_delivery.text = "¥$totalDeliveryPrice"
        } else {
            confirm_order_delivery_layout.visibility = View.GONE
            line_delivery.gone()
        }
    }


    /**
     * The address layout opens the address screen with request code 1 and no list. The coupon
     * layout asks the presenter for coupons against the no-coupon total, and they come back in
     * showCouponPop.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            /***减去购买num***/
            R.id.confirm_order_reduce_num -> {
                calculateBuyNum(0, false, 0)
            }
            /***加上购买num***/
            R.id.confirm_order_add_num -> {
                if (currentNum < maxBuyCount) {
                    calculateBuyNum(1, false, 0)
                } else {
                    ToastUtils.showShort("已经达到最大购买数量")
                }
            }
            /***选择地址***/
            R.id.confirm_order_address_layout -> {
                ARouter.getInstance().build("/find/AddressManagerActivity")
                        .navigation(mActivity, 1)
            }
            /***添加订单***/
            R.id.confirm_order_buy_now -> {
                goodsInfo?.apply {
                    checkAddOrder(this)
                }

            }
            /***显示优惠券***/
            R.id.confirm_order_coupon_layout -> {
                mPresenter.getCouponUnList(noCouponPrice.toString(), goodsInfo!!.goods_id!!)
            }
        }
    }

    /***校验数量和服务协议***/
    private fun checkAddOrder(goodsInfo: GoodsDetailData?) {

        if (!addressIsOk()) {

            ToastUtils.showShort("请选择地址")

            return

        }
        if (this.mAdapter.getData().size > 1) {
            if (this.mAdapter.getTotalNum() != currentNum) {
                ToastUtils.showShort("购买数量和邮寄物品数量不一致")
            } else {
                ShopSureAddressWindow.newBuilder()
                        .setView(R.layout.pop_shop_address) //设置自定义的布局
                        .setBackgroundDrawable(BitmapDrawable())
                        .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setViewOnClickListener(ShopSureAddressWindow.ViewClickListener { view, _ ->
                            // 确认多个收货地址后继续下单
                            view.findViewById<View>(R.id.tv_sure).setOnClickListener {
                                if ("1" == goodsInfo?.agreement) {
                                    showServiceInputDialog(goodsInfo)
                                } else {
                                    addOrder(goodsInfo)
                                }
                            }
                        })
                        .setOutsideTouchable(false)
                        //设置背景透明度
                        .setBackgroundDarkEnable(true)
                        .setBackgroundAlpha(0.6f)
                        .setAnimationStyle(R.style.anim_shop_address)
                        .setAddressData(this.mAdapter.getData())

                        .build(mActivity)
                        .showAsBottom(rl_layout)
            }
        } else goodsInfo?.apply {
            if ("1" == this.agreement){
                showServiceInputDialog(goodsInfo)
            }else{
                addOrder(goodsInfo)
            }
        }
    }

    /*** 点击返回相应的界面数据***/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 2 is handled. Request 1 replaces or appends a picked address, and
        // request 2 appends a newly added one. Both need the select_Address_info extra.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            when (requestCode) {
                1 -> {
                    setAddressInfo(data?.getSerializableExtra("select_Address_info") as AddressData, false)
                }
                2 -> {
                    setAddressInfo(data?.getSerializableExtra("select_Address_info") as AddressData, true)
                }
            }
            val selectData = data?.getSerializableExtra("select_Address_info") as AddressData
            LogUtils.d("requestCode  $requestCode  select info--->${selectData.toString()}")

        }

    }

    /*** 展示输入参保信息框***/
    fun showServiceInputDialog(goodsInfo: GoodsDetailData?) {
        // The panel's own confirm button validates and orders. This method only shows the panel
        // until that has succeeded once.
        if (isCompleteInput) {
            addOrder(goodsInfo)
        } else {
            rl_service_input.visible()
        }
    }

    /*** 添加订单***/
    fun addOrder(goodsInfo: GoodsDetailData?) {
        // Sends totalPrice formatted to two decimals, freight and discount via Float.toString, and
        // the market and group activity ids only in group mode. Nothing is sent when goodsInfo is
        // null.
        goodsInfo?.let {
            this.mPresenter.addOrder(it, add_id, totalDeliveryPrice.toString(), currentNum.toString(),
                    String.format("%.2f", totalPrice), "", "", "", "", preferentialPrice.toString(),
                    mAdapter.data, this.nowCoupon?.id, inputName, inputCode, if (isFromGroup) {
                goodsInfo.market_id
            } else "", if (isFromGroup) {
                groupActivityId
            } else "")
        }


    }

    /***选择地址，更新地址信息***/
    override fun setAddressInfo(addressInfo: AddressData, isAddNew: Boolean) {
        // An address with buy_num 0 takes the whole quantity if it is the first row, otherwise 1.
        // New addresses are appended and refreshed through calculateBuyNum type 2. Picked ones
        // replace the tapped row, or are appended if no row was tapped. Freight is requested only
        // when both flags are true.
        currentAddress = addressInfo
        if (currentAddress?.buy_num == 0) {
            if (mAdapter.data.size == 0) {
                currentAddress?.buy_num = currentNum
            } else {
                currentAddress?.buy_num = 1
            }
        }
        confirm_order_address_layout.visibility = View.GONE
        tv_address_line_top.visibility = View.VISIBLE
        tv_address_line_bottom.visibility = View.VISIBLE
        rv_address.visibility = View.VISIBLE
        if (isAddNew) {
            this.mAdapter.addData(addressInfo)
            calculateBuyNum(2, false, 0)
        } else {
            if (nowAddressClickPosition == -1) {
                this.mAdapter.addData(addressInfo)
            } else {
                this.mAdapter.changeAddress(nowAddressClickPosition, addressInfo)
            }
        }
        add_id = addressInfo.addr_id
        if (isAddress && isDeliveryPrice) {
            mPresenter.getDeliveryPrice(goodsInfo?.goods_id ?: "", mAdapter.getData(), oneList)
        } else {
            confirm_order_delivery_layout.visibility = View.GONE
        }
    }

    override fun getPayType(): String {
        return selectPayType
    }

    override fun addressIsOk(): Boolean {
        return if (isAddress) {
            mAdapter.data.size > 0
        } else {
            true
        }
    }

    /**
     * Both flags default to true until setAddressAndDelivery sets them from oneList.
     */
    var isAddress = true
    var isDeliveryPrice = true

    override fun getSelectGoodsInfo(): String {
        return Gson().toJson(oneList)
    }

    /*** 获取地址后运费***/
    override fun calculateTotalDeliveryPrice(price: String, first_weight: String, additional_price: String) {
        totalDeliveryPrice = 0.0f
        for (item in oneList) {

            if (item.weight.toFloat() > 0) {
                totalDeliveryPrice += ((currentNum * item.weight.toFloat() - first_weight.toFloat()).toInt().coerceAtLeast(0) * additional_price.toFloat() + price.toFloat())

            } else if (price.isNotEmpty()) {
                totalDeliveryPrice = price.toFloat()
            }
        }
        LogUtils.d("  获取运费成功 计算总价格 ----->$totalDeliveryPrice")
        calculateGoodsTotalPrice()
    }

    override fun calculateTotalDeliveryPrice(price: String) {
        totalDeliveryPrice = price.toFloat()
        calculateGoodsTotalPrice()
    }


    /** 获取可以使用的优惠券 **/
    override fun showCouponList(list: List<CouponItemBean>) {
        // The first coupon offered becomes the applied one. An empty list or an empty less amount
        // leaves no deduction.
        lessMoneny = if (list.isEmpty() || list.size <= 0) {
            nowCoupon = null
            "0"
        } else {
            nowCoupon = list[0]
            if (TextUtils.isEmpty(list[0].less)) "0" else list[0].less!!
        }
        hideDialog()
        calculateGoodsCouponPrice()
    }

    /** 获取未使用的优惠券 **/
    override fun showCouponPop(useList: List<CouponItemBean>, unUseList: List<CouponItemBean>) {
        val couponPop = CouponPopWindow.newBuilder().setView(R.layout.pop_coupon) //设置自定义的布局
                .setBackgroundDrawable(BitmapDrawable()).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setOutsideTouchable(false).setBackgroundDarkEnable(true)
                .setViewOnClickListener(CouponPopWindow.ViewClickListener { _, _ -> })
                .setBackgroundAlpha(0.6f) //降低所在页面
                .setUseCoupon(useList).setUnUseCoupon(unUseList).setNowCoupon(nowCoupon).setSubmitClickLis {
                    // The submitted choice may be null for no coupon. The no-coupon total is
                    // recomputed first so groupRuleList and noCouponPrice are current.
                    nowCoupon = it
                    lessMoneny = if (it != null && !it.less.isNullOrEmpty()) {
                        it.less!!
                    } else {
                        "0"
                    }
                    calculateGoodsUnCouponPrice()
                    calculateGoodsCouponPrice()
                }
                .build(mActivity)
        couponPop.showAtLocation(rl_layout, Gravity.BOTTOM, 0, 0)
    }

    /** 计算商品的总价 (使用优惠券)逻辑 **/
    private fun calculateGoodsCouponPrice() {


        // One label is used when the presenter holds coupons but none is applied, and another when
        // it has none.
        if (this.lessMoneny == "0" && this.mPresenter.getCouponList().size > 0) {
            tv_coupon_no.visibility = View.VISIBLE
            tv_coupon_no.text = "不使用"
            tv_coupon_money.visibility = View.GONE
            tv_coupon_num.visibility = View.GONE
        } else if (this.lessMoneny == "0") {
            tv_coupon_no.visibility = View.VISIBLE
            tv_coupon_no.text = "暂无可用"
            tv_coupon_money.visibility = View.GONE
            tv_coupon_num.visibility = View.GONE
        } else {
            tv_coupon_no.visibility = View.GONE
            tv_coupon_money.visibility = View.VISIBLE
            tv_coupon_money.text = "-" + FormatUtils.formatPrice("¥${this.lessMoneny}")
            tv_coupon_num.visibility = View.VISIBLE
            tv_coupon_num.text = "已选1张"
        }

        var goodsPrice = goodsPrice
        if (!isFromGroup) {
            for (i in groupRuleList) {
                val max = i.max.toInt()
                val min = i.min.toInt()
                if (min > currentNum || max < currentNum) {
                    continue
                } else {
                    goodsPrice = i.price.toFloat()
                }
            }
        }
        // Total = unit price × quantity + freight − coupon − offline discount. Example: 10×2 + 6 −
        // 5 − 0 = 21.00.
        totalPrice = goodsPrice * currentNum
        LogUtils.d("总运费 ---------->$totalDeliveryPrice")
        totalPrice += totalDeliveryPrice
        totalPrice -= this.lessMoneny.toFloat()
        totalPrice -= preferentialPrice
        totalPrice = BigDecimal(totalPrice+0.0001).setScale(2, RoundingMode.HALF_UP).toDouble().toFloat()
        val string = String.format("%.1f", totalPrice)
        val span = SpannableString("¥$string")
        if (span.contains(".")) {
            // Enlarges the text between the currency sign and the last two characters. For "¥21.0"
            // that is "21".
            span.setSpan(RelativeSizeSpan(2f), 1, span.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            span.setSpan(RelativeSizeSpan(2f), 1, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        confirm_order_pay_total_price.text = span
    }

    /** 支付结果回调 **/
    override fun onPayResult(payMode: Int, success: Boolean, errorMsg: String, goodsType: Int, bean: OrderSynBean?) {
        // On success, an event is posted and the flow moves to group details or pay-success. On
        // failure with an existing order, it opens the wait-pay screen with that order's amount
        // and deadline. Only when there is no order does it show an error toast for the payment
        // mode.
        if (success) {
            EventBus.getDefault().post("pay_sucess")
            if (isFromGroup) {
                ARouterUtils.goToDetailsOfTheGroup(goodsInfo?.goods_id, bean?.group_activity_id, appId, appType)
            } else {
                ARouterUtils.goToPaySuccessActivity(goodsInfo?.goods_id, "0", mPresenter.mOrderId)
            }
            finishActivity()
        } else {
            val addOrderData = mPresenter.addOrderData
            if (addOrderData != null) {
                var comment_label = goodsInfo?.comment_label ?: arrayListOf()
                var comment_label_json = Gson().toJson(comment_label)
                ARouterUtils.goToWaitPay(addOrderData.orderid, addOrderData.order_amount, addOrderData.pay_down_time, addOrderData.pay_type, comment_label_json, isFromGroup, if (isFromGroup) goodsInfo?.market_id else "", appId, appType)
                finishActivity()
            } else if (payMode == PAY_MODE_WEIXIN) {
                ToastUtils.showShort("微信支付：${errorMsg}")
            } else if (payMode == PAY_MODE_ALIPAY) {
                ToastUtils.showShort("支付宝支付：${errorMsg}")
            } else if (payMode == PAY_MODE_UPPAY) {
                ToastUtils.showShort("银联支付：${errorMsg}")
            }
        }
    }

    @Throws(JSONException::class)
    override fun startPayMent(addOrderData: AddOrderData) {
        startPay(addOrderData)
    }

    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "change_current_address" -> {
            }

        }
    }
}
