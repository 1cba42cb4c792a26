/*
 * Shows the waiting-to-pay screen for an existing order. It reads the order id, price, countdown,
 * pay type, comment labels and group flag from the arguments that getInstance puts in the Bundle,
 * then shows the price and a ticking countdown and lets the user pick a payment method. Tapping
 * buy asks the presenter to check the order. When startPayMent runs, it stores the returned order
 * and goods ids and hands the order to the base class's startPay. onPayResult then either routes
 * to the success or group page, or shows a toast naming the failed payment channel.
 */
package com.lorlezo.module_find.fragment

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.OrderSynBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.WaitForPayContract
import com.lorlezo.module_find.presenter.WaitForPayPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_wait_for_pay.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import java.util.concurrent.TimeUnit

class WaitForPayFragment : com.lorlezo.lib_model.base.fragment.BasePaymentFragment<String, WaitForPayContract.View, WaitForPayContract.Preseneter>(),WaitForPayContract.View{

    private var isGroup:Boolean = false
    /**
     * Once set to true, this flag is never reset for the fragment's lifetime.
     */
    private var isPayTypeChange = false
    override fun getPresenter(): IPresenter<WaitForPayContract.View> = mPresenter
    var leftTime:Long = 0
    var timerD: Disposable? = null
    var mPresenter:WaitForPayPresenter = WaitForPayPresenter()
    var selectPayType = "2"
    private var appId = ""
    private var appType = ""
    var commentLabel: MutableList<String> = ArrayList()
    override fun initLayoutId(): Int {
        return R.layout.fragment_wait_for_pay
    }

    override fun initView() {
        super.initView()
        appId = arguments?.getString("app_id").detailAppId()
        appType = arguments?.getString("app_type").detailAppType()
        // orderId falls back to "0" when the argument is missing.
        orderId = arguments?.getString("order_id")?:"0"
        selectPayType = arguments?.getString("pay_type")?:"2"
        isGroup = arguments?.getBoolean("is_group", false)?:false
        // down_time holds seconds as text and is turned into milliseconds, so "90" becomes 90000.
        // A non-numeric value throws NumberFormatException.
        leftTime = (arguments?.getString("down_time")?:"0").toLong()*1000
        arguments?.getString("label")?.let {
            // label is a JSON array of strings. It is passed to the leave-order dialog in
            // onBackPressed.
            commentLabel= Gson().fromJson(it,object : TypeToken<MutableList<String>>(){}.type)
        }
        confirm_order_buy_now.clickWithTrigger {
            // The comparison is made only until the first change is found. After that, switching
            // back to the original type still sends true.
            if (!isPayTypeChange){
                val pay_type = arguments?.getString("pay_type")?:"2"
                if (selectPayType!=pay_type){
                    //支付方式有变化
                    isPayTypeChange = true
                }
            }
            mPresenter.checkOrderActive(orderId,selectPayType,isGroup,arguments?.getString("market_id"),appId, appType,isPayTypeChange)
        }
    }

    override fun initData() {
        showPrice(arguments?.getString("price")?:"0")
        // The picker callback updates selectPayType, which the buy button reads when it is tapped.
        ptl_pay.init(selectPayType){
            selectPayType = it
        }
        startTimer()
    }

    override fun showPrice(price: String) {
        // A price that already contains ¥ is used as given. Otherwise it is parsed as a float and
        // shown with one decimal, so "12" becomes "¥12.0". A non-numeric price throws.
        val pri = if (price.contains("¥")){
            price
        }else{
            "¥"+String.format("%.1f",price.toFloat())
        }
        tv_money.text = FormatUtils.formatPrice(pri)
    }




    fun onBackPressed(){
        DialogHelper.showOrderOutDialog(mActivity,orderId,commentLabel){
            // The activity closes only when the dialog reports false.
            if (!it){
                finishActivity()
            }
        }
    }

    override fun onPayResult(payMode:Int, success: Boolean,errorMsg:String,goodsType:Int,bean: OrderSynBean?) {
        if (success){
            EventBus.getDefault().post("pay_sucess")
            if (isGroup){
                ARouterUtils.goToDetailsOfTheGroup(current_goods_id,bean?.group_activity_id,appId, appType)
            }else{
                ARouterUtils.goToPaySuccessActivity(current_goods_id,"0",orderId)
            }
            finishActivity()
        }else{
            // Only these three modes produce a toast. A failure with any other mode shows nothing.
            if (payMode == PAY_MODE_WEIXIN){
                ToastUtils.showShort("微信支付："+errorMsg)
            }else if (payMode== PAY_MODE_ALIPAY){
                ToastUtils.showShort("支付宝支付："+errorMsg)
            }else if (payMode == PAY_MODE_UPPAY){
                ToastUtils.showShort("银联支付："+errorMsg)
            }
        }
    }

    @Throws(JSONException::class)
    override fun startPayMent(order: AddOrderData) {
        // These ids are set before startPay so that onPayResult routes with the new order's
        // values.
        orderId = order.orderid
        current_goods_id = order.goods_id
        startPay(order)
    }

    private fun startTimer() {
        timerD?.dispose()
        // The timer fires every 100 ms and updates the view on the main thread. Starting with 300
        // ms left: the first tick shows 200, the second shows 100, and the third finds 100 not
        // above 100, so it stops and hides the text. Any previous timer is disposed first, so
        // restarting never runs two timers.
        timerD = Observable.interval( 100, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe({ aLong ->
            if (leftTime > 100){
                leftTime -= 100
                setTimeText(true)
            }else{
                timerD?.dispose()
                setTimeText(false)
            }
        },{ })
        timerD?.apply {
            // The subscription is also registered with addDispose, in addition to being kept in
            // timerD.
            addDispose(this)
        }
    }

    private fun setTimeText(isShow:Boolean) {
        if (isShow){
            tv_time.visible()
            val time = TimeUtil.getLongElapseTimeForShow4(leftTime)
            tv_time.text = "剩余: $time"
        }else{
            tv_time.text = ""
            tv_time.gone()
        }
    }

    companion object{
        /**
         * The Bundle keys here must match the keys that initView reads.
         */
        fun getInstance(orderId: String?,price:String?,downTime:String?,payType:String?,label:String?,isGroup:Boolean,market_id:String?,appId: String?, appType: String?): com.lorlezo.module_find.fragment.WaitForPayFragment {
            val fragment = com.lorlezo.module_find.fragment.WaitForPayFragment()
            val bundle = Bundle()
            bundle.putString("order_id", orderId)
            bundle.putString("price", price)
            bundle.putString("down_time", downTime)
            bundle.putString("pay_type", payType)
            bundle.putString("label", label)
            bundle.putBoolean("is_group", isGroup)
            bundle.putString("market_id", market_id)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
