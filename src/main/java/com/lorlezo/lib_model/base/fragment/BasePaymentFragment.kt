/*
 * Runs in-app payment for a fragment through three channels. Each startPay overload reads pay_type
 * to choose Alipay ("2"), UnionPay ("3") or WeChat ("4"), takes the signed order data out of the
 * rsa_sign JSON, and passes it to startPayByMode, which starts the matching SDK. Results come back
 * three ways: an RxJava callback for Alipay, onActivityResult for UnionPay, and a PayEvent
 * delivered through EventBus to onEvent for WeChat. On success, checkOrderStatus syncs the order
 * with the server before calling the subclass's onPayResult; a failure calls onPayResult directly.
 * The shared isCurrentPay flag makes each payment report only once.
 */
package com.lorlezo.lib_model.base.fragment

import android.content.Context
import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.PayEvent
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.OrderData
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.bean.find.OrderSynBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.PayResult
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lib_model.util.Util.APPKEYTYPE
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.TreeMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * DES:支付相关逻辑封装
 */

abstract class BasePaymentFragment<M, V : IView, P : IPresenter<V>> : BasePresenterFragment<M, V, P>() {

    /**
     * 当前支付方式：
     * 微信=0，银联=PAY_MODE_UPPAY，支付宝=PAY_MODE_ALIPAY
     */
    var PAY_MODE_WEIXIN = 0
        /**
         * Only this class can reassign it. startPayByMode and onEvent compare modes against it, so
         * it must stay distinct from PAY_MODE_UPPAY (1) and PAY_MODE_ALIPAY (2).
         */
        private set

    /**
     * The mode values are passed on to onPayResult, so a subclass can tell which channel produced
     * a result.
     */
    val PAY_MODE_UPPAY = 1
    val PAY_MODE_ALIPAY = 2

    /**
     * 银联模式："00"
     */
    private val UNION_MODE = "00"

    /**
     * 当前购买的商品类型：
     * 默认=GOODS_TYPE_DEFAULT，课程=GOODS_TYPE_COURSE
     */
    var GOODS_TYPE_DEFAULT = 0
        /**
         * Every startPay maps any courseType other than "1" to this value.
         */
        private set

    val GOODS_TYPE_COURSE = 1

    /**
     * Written by each startPay and read again when an asynchronous result arrives, so it always
     * describes the most recently started payment.
     */
    var goodsType = 0

    /**
     * Only the AddOrderData and OrderData overloads set this; the other overloads leave the
     * previous value in place.
     */
    var current_goods_id = ""

    /**
     * Created lazily by wechatPayIsOk. Every WeChat branch calls that method before it reaches
     * startPayByMode, which uses this instance to send the request.
     */
    private var wxApi: IWXAPI? = null

    /**
     * 订单支付使用的参数
     */
    var orderId = ""
    /**
     * These three values are the arguments of the server sync in checkOrderStatus. Only the
     * AddOrderData overload writes them, so the other overloads sync with whatever values were
     * last assigned.
     */
    var payAppId = ""
    var payAppType = ""

    /**
     * True while a payment is waiting for its outcome. Each result handler reports only while it
     * is true and clears it right after, so a repeated or late callback for the same payment is
     * ignored.
     */
    var isCurrentPay = false
    var isQuantitong = false

    /**
     * 开始支付: 传入微信、支付宝、银联支付签名后的订单字符串
     */
    @Throws(JSONException::class)
    fun startPay(addOrderData: AddOrderData) {

        // Set before dispatch so the unsupported-WeChat branch below, and the parameter checks in
        // startPayByMode, are allowed to report.
        isCurrentPay = true

        // Stored here for checkOrderStatus, which runs only after a channel reports success.
        orderId = addOrderData.orderid
        payAppId = addOrderData.app_id
        payAppType = addOrderData.app_type

        // For example, courseType "1" gives GOODS_TYPE_COURSE (1); "0" or any other value gives
        // GOODS_TYPE_DEFAULT (0).
        goodsType = when (addOrderData.courseType) {
            "1" -> GOODS_TYPE_COURSE
            else -> GOODS_TYPE_DEFAULT
        }
        current_goods_id = addOrderData.goods_id

        val jsonObj: JSONObject
        // A pay_type other than "2", "3" or "4" starts nothing and reports nothing, so
        // isCurrentPay stays true.
        when (addOrderData.pay_type) {
            "2" -> {
                // rsa_sign is parsed as JSON, and its "sign" string is the signed Alipay order.
                // optString yields an empty string when the key is absent.
                val order_str = JSONObject(addOrderData.rsa_sign.toString()).optString("sign")
                    LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "支付宝", order_str)
                startPayByMode(PAY_MODE_ALIPAY, order_str, null, null)
            }
            "3" -> {
                val order_sp = JSONObject(addOrderData.rsa_sign.toString()).optString("sign")
                    LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "银联", order_sp)
                // UnionPay uses the same "sign" field, here as its transaction string.
                startPayByMode(PAY_MODE_UPPAY, null, order_sp, null)
            }
            "4" -> {
                // Besides checking, this call creates wxApi on first use and shows a toast when
                // WeChat is not installed.
                if (wechatPayIsOk()) {
                    val req = PayReq()
                    // In this overload rsa_sign itself holds the WeChat fields. The other
                    // overloads first take its "sign" string and then parse that string as JSON.
                    jsonObj = JSONObject(addOrderData.rsa_sign.toString())
                    // A TreeMap keeps its keys sorted, and getSingeTwo depends on that order. The
                    // keys are lowercase names, unlike the camelCase keys read from the JSON.
                    val map = TreeMap<String, String>()
                    map["appid"] = jsonObj.optString("appId")
                    map["partnerid"] = jsonObj.optString("partnerId")
                    map["prepayid"] = jsonObj.optString("prepayId")
                    map["package"] = jsonObj.optString("package")
                    map["noncestr"] = jsonObj.optString("nonceStr")
                    map["timestamp"] = jsonObj.optString("timeStamp")

                    // The same six values are copied into the PayReq fields that the WeChat SDK
                    // sends.
                    req.appId = jsonObj.optString("appId")
                    req.partnerId = jsonObj.optString("partnerId")
                    req.prepayId = jsonObj.optString("prepayId")
                    req.packageValue = jsonObj.optString("package")
                    req.nonceStr = jsonObj.optString("nonceStr")
                    req.timeStamp = jsonObj.optString("timeStamp")
                    // 二次签名
                    req.sign = getSingeTwo(map)
                    // The sign computed from the sorted map above travels with the request.
                    startPayByMode(PAY_MODE_WEIXIN, null, null, req)
                } else {
                    // isCurrentPay was set true at the start of this call, so this failure is
                    // always reported.
                    if (isCurrentPay) {
                        onPayResult(PAY_MODE_WEIXIN, false, "不支持微信支付", goodsType, null)
                        isCurrentPay = false
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 开始支付: 传入微信、支付宝、银联支付签名后的订单字符串
     */
    @Throws(JSONException::class)
    fun startPay(addOrderData: OrderData) {

        // This overload does not touch orderId, payAppId or payAppType, so a later sync uses
        // values set elsewhere.
        isCurrentPay = true

        goodsType = when (addOrderData.courseType) {
            "1" -> GOODS_TYPE_COURSE
            else -> GOODS_TYPE_DEFAULT
        }
        current_goods_id = addOrderData.goods_id

        val jsonObj: JSONObject
        when (addOrderData.pay_type) {
            "2" -> {
                val order_str = JSONObject(addOrderData.rsa_sign.toString()).optString("sign")
                    LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "支付宝", order_str)
                startPayByMode(PAY_MODE_ALIPAY, order_str, null, null)
            }
            "3" -> {
                val order_sp = JSONObject(addOrderData.rsa_sign.toString()).optString("sign")
                    LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "银联", order_sp)
                startPayByMode(PAY_MODE_UPPAY, null, order_sp, null)
            }
            "4" -> {
                if (wechatPayIsOk()) {
                    val req = PayReq()
                    // Here the "sign" value is itself a JSON string, so it is parsed a second time
                    // to reach the WeChat fields. Malformed JSON raises JSONException to the
                    // caller, as declared.
                    val wx = JSONObject(addOrderData.rsa_sign.toString()).optString("sign")
                    jsonObj = JSONObject(wx)
                    val map = TreeMap<String, String>()
                    map["appid"] = jsonObj.optString("appId")
                    map["partnerid"] = jsonObj.optString("partnerId")
                    map["prepayid"] = jsonObj.optString("prepayId")
                    map["package"] = jsonObj.optString("package")
                    map["noncestr"] = jsonObj.optString("nonceStr")
                    map["timestamp"] = jsonObj.optString("timeStamp")

                    req.appId = jsonObj.optString("appId")
                    req.partnerId = jsonObj.optString("partnerId")
                    req.prepayId = jsonObj.optString("prepayId")
                    req.packageValue = jsonObj.optString("package")
                    req.nonceStr = jsonObj.optString("nonceStr")
                    req.timeStamp = jsonObj.optString("timeStamp")
                    // 二次签名
                    req.sign = getSingeTwo(map)
                    startPayByMode(PAY_MODE_WEIXIN, null, null, req)
                } else {
                    if (isCurrentPay) {
                        onPayResult(PAY_MODE_WEIXIN, false, "不支持微信支付", goodsType, null)
                        isCurrentPay = false
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 开始支付: 传入微信、支付宝、银联支付签名后的订单字符串
     */
    @Throws(JSONException::class)
    fun startPay(addOrderData: OrderDetailData) {

        // Sets neither current_goods_id nor the order fields used by checkOrderStatus.
        isCurrentPay = true

        goodsType = when (addOrderData.courseType) {
            "1" -> GOODS_TYPE_COURSE
            else -> GOODS_TYPE_DEFAULT
        }

        val jsonObj: JSONObject
        when (addOrderData.pay_type) {
            "2" -> {
                val order_str = JSONObject(addOrderData.rsa_sign.toString()).optString("sign")
                    LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "支付宝", order_str)
                startPayByMode(PAY_MODE_ALIPAY, order_str, null, null)
            }
            "3" -> {
                val order_sp = JSONObject(addOrderData.rsa_sign.toString()).optString("sign")
                    LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "银联", order_sp)
                startPayByMode(PAY_MODE_UPPAY, null, order_sp, null)
            }
            "4" -> {
                if (wechatPayIsOk()) {
                    val req = PayReq()
                    val wx = JSONObject(addOrderData.rsa_sign.toString()).optString("sign")
                    jsonObj = JSONObject(wx)
                    val map = TreeMap<String, String>()
                    map["appid"] = jsonObj.optString("appId")
                    map["partnerid"] = jsonObj.optString("partnerId")
                    map["prepayid"] = jsonObj.optString("prepayId")
                    map["package"] = jsonObj.optString("package")
                    map["noncestr"] = jsonObj.optString("nonceStr")
                    map["timestamp"] = jsonObj.optString("timeStamp")

                    req.appId = jsonObj.optString("appId")
                    req.partnerId = jsonObj.optString("partnerId")
                    req.prepayId = jsonObj.optString("prepayId")
                    req.packageValue = jsonObj.optString("package")
                    req.nonceStr = jsonObj.optString("nonceStr")
                    req.timeStamp = jsonObj.optString("timeStamp")
                    // 二次签名
                    req.sign = getSingeTwo(map)
                    startPayByMode(PAY_MODE_WEIXIN, null, null, req)
                } else {
                    if (isCurrentPay) {
                        onPayResult(PAY_MODE_WEIXIN, false, "不支持微信支付", goodsType, null)
                        isCurrentPay = false
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 开始支付: 传入微信、支付宝、银联支付签名后的订单字符串
     */
    @Throws(JSONException::class)
    fun startPay(pay_type: String, rsa_sign: String, courseType: String) {

        // Same dispatch as the other overloads, but with the pay type, signed JSON and course type
        // passed in as plain strings.
        isCurrentPay = true

        goodsType = when (courseType) {
            "1" -> GOODS_TYPE_COURSE
            else -> GOODS_TYPE_DEFAULT
        }

        val jsonObj: JSONObject
        when (pay_type) {
            "2" -> {
                val order_str = JSONObject(rsa_sign).optString("sign")
                    LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "支付宝", order_str)
                startPayByMode(PAY_MODE_ALIPAY, order_str, null, null)
            }
            "3" -> {
                val order_sp = JSONObject(rsa_sign).optString("sign")
                    LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "银联", order_sp)
                startPayByMode(PAY_MODE_UPPAY, null, order_sp, null)
            }
            "4" -> {
                if (wechatPayIsOk()) {
                    val req = PayReq()
                    // As in the OrderData overload, the WeChat fields sit in a JSON string nested
                    // under "sign".
                    val wx = JSONObject(rsa_sign).optString("sign")
                    jsonObj = JSONObject(wx)
                    val map = TreeMap<String, String>()
                    map["appid"] = jsonObj.optString("appId")
                    map["partnerid"] = jsonObj.optString("partnerId")
                    map["prepayid"] = jsonObj.optString("prepayId")
                    map["package"] = jsonObj.optString("package")
                    map["noncestr"] = jsonObj.optString("nonceStr")
                    map["timestamp"] = jsonObj.optString("timeStamp")

                    req.appId = jsonObj.optString("appId")
                    req.partnerId = jsonObj.optString("partnerId")
                    req.prepayId = jsonObj.optString("prepayId")
                    req.packageValue = jsonObj.optString("package")
                    req.nonceStr = jsonObj.optString("nonceStr")
                    req.timeStamp = jsonObj.optString("timeStamp")
                    // 二次签名
                    req.sign = getSingeTwo(map)
                    startPayByMode(PAY_MODE_WEIXIN, null, null, req)
                } else {
                    if (isCurrentPay) {
                        onPayResult(PAY_MODE_WEIXIN, false, "不支持微信支付", goodsType, null)
                        isCurrentPay = false
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 按照支付模式进行支付：
     * 当payMode=PAY_MODE_WEIXIN时，使用微信支付，需要传入request参数
     * 银联支付需要传入upSign，支付宝支付需要传入payInfo：
     * payInfo为支付签名后的订单信息
     */
    private fun startPayByMode(payMode: Int, payInfo: String?, upSign: String?, request: PayReq?) {

        // Marks the payment as in progress again before the channel checks that may report
        // failure.
        isCurrentPay = true

        // A payMode that matches none of the three mode values does nothing.
        if (payMode == PAY_MODE_WEIXIN) {
            // 微信支付
            var goodReq = true
            // Without a PayReq the WeChat client cannot be started, so a parameter error is
            // reported and the method returns.
            if (request == null) {
                // 如果使用PAY_MODE_WEIXIN模式但没有请求参数，则不能正确调起支付
                if (goodReq) {
                    onPayResult(PAY_MODE_WEIXIN, false, "参数异常，请检查", goodsType, null)
                    isCurrentPay = false
                }
                return
            }
            // The app is registered with its WeChat key just before sendReq. The outcome is
            // handled in onEvent when a PayEvent with this mode arrives.
            val wx_key = Util.getAppKey(mActivity as Context, APPKEYTYPE.WX_KEY)
            wxApi?.registerApp(wx_key)
            // 调起微信支付的方法
            wxApi?.sendReq(request)
        } else if (payMode == PAY_MODE_UPPAY) {
            // An empty UnionPay string is reported as a parameter error instead of opening the
            // payment screen.
            if (upSign.checkEmpty()) {
                if (isCurrentPay) {
                    onPayResult(PAY_MODE_UPPAY, false, "参数异常，请检查", goodsType, null)
                    isCurrentPay = false
                }
                return
            }
            // The UnionPay screen opens from the host activity, and its outcome is read from the
            // "pay_result" extra in onActivityResult.
            UPPayAssistEx.startPay(mActivity, null, null, upSign, UNION_MODE)
        } else if (payMode == PAY_MODE_ALIPAY) {
            // 当前使用支付宝
            if (payInfo.checkEmpty()) {
                if (isCurrentPay) {
                    onPayResult(PAY_MODE_ALIPAY, false, "参数异常，请检查", goodsType, null)
                    isCurrentPay = false
                }
                return
            }
            // PayTask.pay blocks until the Alipay flow ends, so it runs inside map on the io
            // scheduler. Results are observed on the main thread, so onPayResult runs on the UI
            // thread.
            val d = Observable.just(0).map {
                LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "map线程")
                val result = PayTask(mActivity).pay(payInfo, true)
                result
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        LogUtils.d("huanghai", this, "BasePaymentFragment.startPay", "subscribe线程")
                        // An empty result string reports nothing and leaves isCurrentPay set.
                        if (it.checkNotEmpty()) {
                            // Status "9000" leads to the server sync, "8000" is reported as a
                            // pending failure, and any other status as a plain failure. An error
                            // anywhere in the stream reaches the second lambda, which reports
                            // "please retry".
                            val resultStatus = PayResult(it).resultStatus
                            // 9000表示支付成功
                            if ("9000" == resultStatus) {
                                // 支付成功后请求接口支付数据同步
                                if (isCurrentPay) {
                                    checkOrderStatus(PAY_MODE_ALIPAY, goodsType)
                                    isCurrentPay = false
                                }
                            } else if ("8000" == resultStatus) {
                                // 8000表示支付结果确认中
                                if (isCurrentPay) {
                                    onPayResult(PAY_MODE_ALIPAY, false, "支付结果确认中", goodsType, null)
                                    isCurrentPay = false
                                }
                            } else {
                                if (isCurrentPay) {
                                    onPayResult(PAY_MODE_ALIPAY, false, "支付失败", goodsType, null)
                                    isCurrentPay = false
                                }
                            }
                        }
                    }, {
                        if (isCurrentPay) {
                            onPayResult(PAY_MODE_ALIPAY, false, "支付失败，请重试", goodsType, null)
                            isCurrentPay = false
                        }
                    })
            // The subscription is handed to addDispose together with the fragment's other
            // subscriptions.
            addDispose(d)
        }
    }

    /**
     * Handles every activity result, not only UnionPay ones. Data without a "pay_result" string is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val bundle = data.extras
            val str = bundle?.getString("pay_result", "")
            if (str.checkNotEmpty()) {
                // The comparisons ignore case, so "SUCCESS" counts as success. A value other than
                // success, fail or cancel reports nothing.
                if (str.equals("success", true)) {
                    if (isCurrentPay) {
                        checkOrderStatus(PAY_MODE_UPPAY, goodsType)
                        isCurrentPay = false
                    }
                } else if (str.equals("fail", true)) {
                    if (isCurrentPay) {
                        onPayResult(PAY_MODE_UPPAY, false, "支付失败", goodsType, null)
                        isCurrentPay = false
                    }
                } else if (str.equals("cancel", true)) {
                    if (isCurrentPay) {
                        onPayResult(PAY_MODE_UPPAY, false, "取消支付", goodsType, null)
                        isCurrentPay = false
                    }
                }
            }
        }
    }

    /**
     * 通用支付成功状态验证：
     * 所需参数从成功的订单详情中更新：
     * orderId,payAppId,payAppType
     */
    private fun checkOrderStatus(payMode: Int, goodsType: Int) {
        // Does not check isCurrentPay itself; each caller checks it and clears it right after this
        // call, before the request finishes. A network error is reported as a failure even though
        // the channel reported success.
        addDispose(AllModelSingleton.getIiKuLineModel().getOrderSyn(orderId, payAppId, payAppType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onPayResult(payMode, true, "支付成功", goodsType, it)
                }, {
                    onPayResult(payMode, false, "支付失败", goodsType, null)
                }))
    }

    /**
     * 微信二次验签方法
     */
    private fun getSingeTwo(sortMap: TreeMap<String, String>): String {
        // Builds "key=value&" for each entry in sorted key order, then appends the secret. For
        // example, entries a=1 and b=2 with secret K give "a=1&b=2&key=K", whose MD5 is returned
        // in upper case.
        val sb = StringBuilder()
        val sbKey: Set<String> = sortMap.keys
        for (key in sbKey) {
            LogUtils.d("--->key :$key--->value: ${sortMap[key]}")
            sb.append("$key=${sortMap[key]}")
            sb.append("&")
        }
        // The secret comes from the application instance. The !! throws if
        // BaseApplication.instance has not been set.
        val sbkey = sb.append("key=${Util.getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.WX_SECRET)}").toString()
        val strMD5 = Md5Util.getStringMD5(sbkey)
        return strMD5.toUpperCase()
    }

    /**
     * 判断微信是否可用：
     * 未安装微信APP时提示并返回false，否则返回true
     */
    fun wechatPayIsOk(): Boolean {
        // Created once with the WeChat app key and reused by later calls and by startPayByMode.
        if (wxApi == null) {
            val appKey = Util.getAppKey(mActivity as Context, APPKEYTYPE.WX_KEY)
            wxApi = WXAPIFactory.createWXAPI(mActivity as Context, appKey)
        }
        // Returns false only when the client reports that WeChat is not installed; every other
        // case returns true.
        if ((wxApi != null) && !wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("请先安装微信客户端!")
            return false
        }
        return true
    }

    /**
     * 支付结果：
     * 成功=0，1和2时按失败处理并返回提示信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(payEvent: PayEvent) {
        // Handles WeChat events only, delivered on the main thread. Result 0 leads to the server
        // sync; 1 and 2 report failure with the event's message; any other code is ignored and
        // leaves isCurrentPay set.
        if (payEvent.payMode == PAY_MODE_WEIXIN) {
            when (payEvent.result) {
                0 -> {
                    if (isCurrentPay) {
                        checkOrderStatus(PAY_MODE_WEIXIN, goodsType)
                        isCurrentPay = false
                    }
                }
                1 -> {
                    if (isCurrentPay) {
                        onPayResult(PAY_MODE_WEIXIN, false, payEvent.msg, goodsType, null)
                        isCurrentPay = false
                    }
                }
                2 -> {
                    if (isCurrentPay) {
                        onPayResult(PAY_MODE_WEIXIN, false, payEvent.msg, goodsType, null)
                        isCurrentPay = false
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 微信/支付宝/银联支付结果回调方法：
     * @param payMode：微信=PAY_MODE_WEIXIN,银联=PAY_MODE_UPPAY,支付宝=PAY_MODE_ALIPAY
     * @param success：是否支付成功
     * @param errorMsg：支付提示信息
     * @param goodsType:商品类型：课程=GOODS_TYPE_COURSE,默认=GOODS_TYPE_DEFAULT
     */
    abstract fun onPayResult(payMode: Int, success: Boolean, errorMsg: String, goodsType: Int, bean: OrderSynBean? = null)
}
