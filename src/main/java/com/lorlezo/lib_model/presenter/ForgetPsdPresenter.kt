/*
 * Drives phone verification for password reset and the first step of registration. getVerifyCode
 * fetches a code that the view shows in a dialog. getMsgVerifyCode sends the entered code with the
 * phone number and stores the reply in msgVerifyData. checkMobile then compares the user's message
 * code against that reply before moving on. The calls must come in that order, each step
 * re-validates the phone through verifyPhone, and network errors are only printed.
 */
package com.lorlezo.lib_model.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.contract.ForgetPsdConstract
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.UUID10Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

/**
 * 功能描述: - 忘记密码Presenter - 注册第一步
 */
class ForgetPsdPresenter : BasePresenter<ForgetPsdConstract.View>(), ForgetPsdConstract.Presenter {
    var userModel: UserModel
    /**
     * Null until getMsgVerifyCode succeeds; if checkMobile runs first, msgVerifyData?.data is
     * null, so any non-empty entered code fails to match and the incorrect-code toast is shown.
     */
    var msgVerifyData: MsgVerifyData? = null

    init {
        userModel = AllModelSingleton.getUserModel()
    }

    override fun refresh() {

    }

    override fun getVerifyCode() {
        if (verifyPhone()) {
            // The device IP address is MD5-hashed and sent as an identifier; getMsgVerifyCode
            // sends the same hash again.
            userModel.getVerifyCode(Md5Util.MD5Encode(UUID10Utils.getIpAddress()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { dto ->
                                mView.showVerifyDialog(dto.data)
                            }, { it.printStackTrace() }
                    )
        } else {
            ToastUtils.showShort("请输入正确的手机号")
        }
    }

    /**
     * 验证手机号
     */
    fun verifyPhone(): Boolean {
        val phoneNum = mView.getPhone()
        if (TextUtils.isEmpty(phoneNum)) {
            return false
        } else {
            // Null or empty input has already returned false. Otherwise the number needs a prefix
            // from 130 to 199 followed by eight digits: "13812345678" matches as "138" plus
            // "12345678".
            val p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(14[0-9])|(16[0-9])|(19[0-9])|)\\d{8}$")
            val m = p.matcher(phoneNum)
            return m.matches()
        }
    }

    override fun getMsgVerifyCode(verifyCode: String) {
        val phone = mView.getPhone()
        if (verifyPhone()) {
            // Unlike the other methods, an invalid phone here shows no toast and the request is
            // simply skipped; on success the whole reply is kept for checkMobile.
            userModel.getMsgVerifyCode("1", MobileUtils.StaticParams.getMobileDesc(phone), verifyCode, Md5Util.MD5Encode(UUID10Utils.getIpAddress()), phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { data -> msgVerifyData = data }, { it.printStackTrace() }
                    )
        }
    }

    override fun checkMobile() {
        if (verifyPhone()) {
            if (TextUtils.isEmpty(mView.getMsgCode())) {
                ToastUtils.showShort("请输入验证码")
            } else if (mView.getMsgCode() != msgVerifyData?.data) {
                ToastUtils.showShort("验证码不正确")
            } else {
                // Status "2" first sends a register request and calls toNext only if it succeeds;
                // any other status, including null, goes straight to toNext. If the stored data or
                // getSystemDevice() is null, neither happens and the user sees nothing.
                if (msgVerifyData?.register_status.equals("2")) {
                    msgVerifyData?.let {
                        it.data?.let { data ->
                            MobileUtils.StaticParams.getSystemDevice()?.let { systemDevice ->
                                userModel.register("", "", MobileUtils.StaticParams.getMobileDesc(mView.getPhone()), "", systemDevice,
                                        "保密", "10000", data, UUID10Utils.getIpAddress())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ mView.toNext() }, { e -> e.printStackTrace() })
                            }
                        }
                    }
                } else {
                    mView.toNext()
                }
            }
        } else {
            ToastUtils.showShort("请输入正确的手机号")
        }
    }
}
