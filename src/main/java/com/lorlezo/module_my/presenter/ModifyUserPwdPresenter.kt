/*
 * Drives the first step of a forgotten-password flow, verifying the account by phone or by email.
 * For SMS, getVerifyCode fetches data for a verification dialog. getMsgCode then sends the entered
 * code and device details and, depending on the reply, routes to LoginByMsgCodeActivity with
 * form_type "1". For email, checkEmail validates the address before contacting the server, and
 * getEmailCode requests a mail code and routes with form_type "2". The extras use the keys that
 * ModifyUserPwdNextPresenter.initData reads, and each subscription is handed to addDispose.
 */
package com.lorlezo.module_my.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TKUserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.ModifyUserPwdContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 忘记密码 验证账户信息 Presenter
 */
class ModifyUserPwdPresenter : BasePresenter<ModifyUserPwdContract.View>(), ModifyUserPwdContract.Presenter {

    //短信验证模式
    var isSmsPwd = true

    override fun checkEmail(email: String, type: String) {
        // An invalid address is rejected locally with a toast and no wait dialog, so no request is
        // made.
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort("邮箱格式错误")
        } else {
            mView.showWaitDialog("")
            // The type argument is forwarded unchanged to the model call.
            val sub: Disposable = AllModelSingleton.getTKUserModel().checkUserEmail(email, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                mView.hideDialog()
                                mView.checkEmailSuccess()
                            },
                            {
                                mView.hideDialog()
                                // WebManager.setThrowable turns the error into the toast text.
                                ToastUtils.showShort(WebManager.setThrowable(it))
                            }
                    )
            addDispose(sub)
        }
    }

    override fun refresh() {

    }

    override fun getVerifyCode(phone: String) {
        // No wait dialog is shown for this request, so a failure appears only as a toast.
        val sub: Disposable = AllModelSingleton.getTKUserModel().getVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data: VerifyCodeData ->
                            mView.showVerifyDialog(data)
                        },
                        {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        }
                )
        addDispose(sub)
    }

    override fun getMsgCode(phone: String, verifyCode: String) {
        val tkUserModel: TKUserModel = AllModelSingleton.getTKUserModel()
        // The first argument is the literal "1". The device description is built from the stored
        // user phone rather than the phone argument, and the IP address is sent as an MD5 digest.
        val sub: Disposable = tkUserModel.getMsgVerifyCode("1",
                MobileUtils.getMobileDesc(UserUtils.getUserPhone()),
                verifyCode,
                Md5Util.MD5Encode(UUID10Utils.getIpAddress()),
                phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data: MsgVerifyData ->
                            if (data.code == "0") {
                                // A reply code of "0" only shows the server message and keeps the
                                // user on this screen.
                                ToastUtils.showShort(data.message)
                            } else {
                                // Any other code moves on, passing data.data as MSG_CODE together
                                // with the phone and form_type "1".
                                ARouter.getInstance().build("/lib_model/LoginByMsgCodeActivity")
                                        .withBoolean("RESET_PWD", true)
                                        .withString("user_local_phone", phone)
                                        .withString("MSG_CODE", data.data)
                                        .withString("form_type", "1")
                                        .navigation(mView.getCurrentContext())
                            }
                        },
                        {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
        addDispose(sub)
    }

    override fun getEmailCode(email: String) {
        mView.showWaitDialog("")
        val sub: Disposable = AllModelSingleton.getTKUserModel().getEmailCode(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.hideDialog()
                            // The value emitted by getEmailCode is passed on as MSG_CODE, and the
                            // email goes under the key spelled "user_local_emali".
                            ARouter.getInstance().build("/lib_model/LoginByMsgCodeActivity")
                                    .withBoolean("RESET_PWD", true)
                                    .withString("user_local_emali", email)
                                    .withString("MSG_CODE", it)
                                    .withString("form_type", "2")
                                    .navigation(mView.getCurrentContext())
                        }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(sub)
    }
}
