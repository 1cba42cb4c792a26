/*
 * Drives the screen shown after a payment. refresh calls getQrCode, which opens a wait dialog and
 * then calls getGoodsDetail whether the QR request succeeds or fails. getGoodsDetail closes the
 * dialog on each of its paths and stores the purchased goods' cate_id in cateId. goOrderDetail
 * uses the order id that setArguments reads from the bundle, so setArguments must run first.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.contract.PaySuccessContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class PaySuccessPresenter : BasePresenter<PaySuccessContract.View>(), PaySuccessContract.Presenter {
    private val mainModel: MainModel = AllModelSingleton.getMainModel()
    private val findModel: FindModel = AllModelSingleton.getFindModel()
    var cateId: String? = null
    /**
     * Null when the bundle is null or has no "order_app_id" entry.
     */
    private var orderId: String? = null

    override fun setArguments(bundle: Bundle?) {
        orderId = bundle?.getString("order_app_id")
    }

    override fun goOrderDetail() {
        ARouterUtils.goToOrderDetails(orderId)
        mView.finishActivity()
    }

    override fun refresh() {
        getQrCode()
    }

    @SuppressLint("CheckResult")
    override fun getQrCode() {
        mView.showWaitDialog("加载中")
        mainModel.getQrCode("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (checkEmpty(data.big_img) && checkEmpty(data.small_img)) {
                        mView.hideQRCode()
                    } else {
                        mView.showQRCode(data)
                    }
                    getGoodsDetail()
                }, {
                    // On failure the chain still moves on to getGoodsDetail, which is what closes
                    // the wait dialog.
                    mView.hideQRCode()
                    getGoodsDetail()
                })
                .run {
                    addDispose(this)
                }
    }

    override fun getGoodsDetail() {
        // Goods id comes from shared preferences under "order_goods_id", with an empty default.
        val goodsId = SharedPreferencesUtil.getInstance().getValue("order_goods_id", "") as String
        // Without a goods id there is nothing to look up: the dialog closes and cateId keeps its
        // previous value.
        if (TextUtils.isEmpty(goodsId)) {
            mView.hideDialog()
            return
        } else {
            findModel.getAllInOneInfo(goodsId, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    val jsonObject = JSONObject(data.toString())
                    // getString throws when cate_id is missing; RxJava then routes the exception
                    // to the error handler, which still hides the dialog.
                    cateId = jsonObject.getString("cate_id")
                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                    it.printStackTrace()
                }).run {
                    addDispose(this)
                }
        }
    }
}
