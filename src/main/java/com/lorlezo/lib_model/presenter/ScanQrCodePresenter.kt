/*
 * Resolves a scanned QR code in two requests. The code sign is first looked up with the current
 * app id, app type and user id. Only when that lookup returns a non-empty id is a second request
 * made to check whether the code may be used. The wait dialog opened at the start stays up across
 * both requests and is hidden on every outcome. A failure in either request shows a toast and
 * calls resultRqCodeFail.
 */
package com.lorlezo.lib_model.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.app.QrCodeBean
import com.lorlezo.lib_model.contract.ScanQrCodeContract
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScanQrCodePresenter : BasePresenter<ScanQrCodeContract.View>(), ScanQrCodeContract.Presenter {
    override fun getJumpUrl(codeSign: String) {
        mView.showWaitDialog("")
        // Work runs on the io scheduler and results arrive on the main thread, so view calls are
        // made there; the subscription is passed to addDispose.
        addDispose(AllModelSingleton.getIiKuLineModel().getScanQrCode(codeSign, detailAppId(""), detailAppType(""), UserUtils.getUserIDByAppId(detailAppId(""))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    if (bean.id.isNullOrEmpty()) {
                        mView.hideDialog()
                        mView.showUnUseCode("此二维码还未绑定学习内容")
                    } else {
                        // The dialog is left open here; getQrCanUser hides it when its own request
                        // finishes.
                        getQrCanUser(codeSign, bean)
                    }
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.resultRqCodeFail()
                })
        )
    }

    fun getQrCanUser(codeSign: String, codeBean: QrCodeBean) {
        addDispose(AllModelSingleton.getIiKuLineModel().getCanUseCode(codeSign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            mView.hideDialog()
            if (it.can_use == "1") {
                mView.resultRqCode(codeBean)
            } else {
                mView.showUnUseCode("二维码对应题库不在当前App范围内，请使用蓝基因合并版App重新扫描")
            }
        }, {
            mView.hideDialog()
            ToastUtils.showShort(WebManager.setThrowable(it))
            mView.resultRqCodeFail()
        }))
    }


    override fun refresh() {

    }
}
