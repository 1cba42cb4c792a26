/*
 * Drives the account-cancellation screen in three steps: it fetches an image verify code and shows
 * it in a dialog, requests an SMS code for the stored user phone once the user enters that image
 * code, and finally sends the cancellation request. The SMS response is kept in msgVerifyData, and
 * cancelAccount checks the typed code against its data field, so getMsgCode must finish before
 * cancelAccount can succeed. Every request runs on the io scheduler, reports back on the main
 * thread and is registered with addDispose, and any failure becomes a toast built by WebManager.
 */
package com.lorlezo.module_my.presenter

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.AccountCancellationCodeContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 账号注销页面
 */
class AccountCancellationCodePresenter : BasePresenter<AccountCancellationCodeContract.View>(), AccountCancellationCodeContract.Presenter {

    private var lineModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    private var userModel: UserModel = AllModelSingleton.userModel
    /**
     * Set only when a getMsgCode call completes, whatever its code. It stays null until then, and
     * in that case cancelAccount always rejects, because a non-null code never equals null.
     */
    var msgVerifyData : MsgVerifyData? = null
    override fun getVerifyCode() {
        // The request is keyed by the MD5 of the device IP address, and getMsgCode builds the same
        // value.
        val mMD5_up = Md5Util.MD5Encode(UUID10Utils.getIpAddress())
        val disposable = userModel.getVerifyCode(mMD5_up)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                mView.showVerifyDialog(it.data)
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    override fun getMsgCode(verifyCode: String) {
        val mobileDesc = MobileUtils.StaticParams.getMobileDesc(UserUtils.userPhone)
        val mMD5_up = Md5Util.MD5Encode(UUID10Utils.getIpAddress())
        val disposable = userModel.getMsgVerifyCode("10",mobileDesc,verifyCode,mMD5_up,UserUtils.userPhone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // This is stored before the success check, so a reply whose code is not "0" still
                // replaces the data that cancelAccount compares against.
                msgVerifyData = it
                if (it.code == "0"){//成功
                    ToastUtils.showShort( it.message)
                }
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    override fun refresh() {

    }

    override fun cancelAccount(code: String, phone: String) {
        if (code == msgVerifyData?.data) {
            mView.showWaitDialog("正在注销...")
            // The push registration ID is sent along with the phone in the cancellation request.
            val id = JPushInterface.getRegistrationID(BaseApplication.context())
            val disposable = lineModel.cancelAccount(phone, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The wait dialog is closed on both the success path and the error path before
                    // the result is shown.
                    mView.hideDialog()
                    mView.cancelAccountSuccess()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort( WebManager.setThrowable(it))
                })
            addDispose(disposable)
        }else{
            ToastUtils.showShort("验证码不正确")
        }
    }
}
