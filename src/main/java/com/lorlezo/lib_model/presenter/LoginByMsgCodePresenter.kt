/*
 * Presenter for the screen where a user enters an SMS or email code, either to log in or to go on
 * to resetting a password. initData copies phone, email, expected code, reset flag and source type
 * from the launch bundle. getMsgVerifyCode and getEmailCode later overwrite the shared code field
 * with the value the server returns. checkInputCode compares the user's entry against that field,
 * so one of those calls, or a bundle code, must come first. On a match, loginByCode either
 * forwards everything to the reset screen, or logs in, optionally loads the user's tab list, and
 * then calls loginSuccess.
 */
package com.lorlezo.lib_model.presenter

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.contract.LoginByMsgCodeContract
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginByMsgCodePresenter : BasePresenter<LoginByMsgCodeContract.View>(),
    LoginByMsgCodeContract.Presenter {
    var phone: String = ""
    var email: String = ""
    /**
     * Expected code that checkInputCode compares against; it starts from the bundle's "MSG_CODE"
     * and is replaced on each successful SMS or email code request.
     */
    var code: String = ""
    var isResetPwd: Boolean = false
    /**
     * Only the value "1" makes refresh show the phone number; any other value, including "", shows
     * the email instead.
     */
    var fromType: String = ""

    /**
     * A null bundle or a missing key gives "" or false, so every field is non-null after this
     * call.
     */
    override fun initData(bundle: Bundle?) {
        email = bundle?.getString("user_local_emali") ?: ""
        phone = bundle?.getString("user_local_phone") ?: ""
        code = bundle?.getString("MSG_CODE") ?: ""
        isResetPwd = bundle?.getBoolean("RESET_PWD") ?: false
        fromType = bundle?.getString("form_type", "") ?: ""
    }

    override fun refresh() {
        val spanUtils = SpanUtils()
        spanUtils.append("短信验证码已发送至")
        // The phone is split into groups of 3, 4 and the rest, each group appended only if the
        // number is long enough. For "13812345678" this gives "138 1234 5678", while a 9-digit
        // number gives just "138 1234".
        if (fromType == "1") {
            var startNum = 0
            var endNum = 3
            if (phone.length >= endNum) {
                spanUtils.append(phone.substring(startNum, endNum))
            }
            startNum = endNum
            endNum += 4
            if (phone.length >= endNum) {
                spanUtils.append(" ")
                spanUtils.append(phone.substring(startNum, endNum))
            }
            startNum = endNum
            // The third group runs from index 7 to the end, so a 12-digit number gets a 5-digit
            // last group.
            endNum = phone.length
            if (phone.length >= 11) {
                spanUtils.append(" ")
                spanUtils.append(phone.substring(startNum, endNum))
            }
        } else {
            spanUtils.append(email)
        }
        // Only the plain text of the built span reaches the view; create() is followed by
        // toString(), so no styling is passed on.
        mView.showPhoneNum(spanUtils.create().toString())
    }

    override fun getVerifyCode() {
        addDispose(
            AllModelSingleton.getTKUserModel()
                .getVerifyCode(mobile = phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The model's result is handed to the view unchanged. On error, only a toast
                    // from WebManager.setThrowable is shown.
                    mView.showVerifyDialog(it)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        )
    }

    /**
     * The request type is "1" while resetting a password and "2" for a normal login. The IP sent
     * is MD5-hashed first.
     */
    override fun getMsgVerifyCode(verifyCode: String) {
        addDispose(
            AllModelSingleton.getTKUserModel()
                .getMsgVerifyCode(
                    type = if (isResetPwd) "1" else "2",
                    mobile_desc = MobileUtils.getMobileDesc(phone),
                    yzm = verifyCode,
                    ip = Md5Util.MD5Encode(UUID10Utils.getIpAddress()),
                    mobile = phone
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A response code of "0" is handled as a refusal: its message is shown and the
                    // stored code is kept. Any other code stores data as the new expected code.
                    if (it.code == "0") {
                        ToastUtils.showShort(it.message)
                    } else {
                        code = it.data
                    }
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        )
    }

    /**
     * 检查验证码是否正确
     */
    override fun checkInputCode(codeIn: String) {
        // This is plain string equality. If no code was ever stored, code is "" and only an empty
        // input matches.
        if (codeIn == code) {
            loginByCode()
        } else {
            mView.showCodeError()
        }
    }

    override fun getEmailCode() {
        // The wait dialog is hidden in both the success and the error branch.
        mView.showWaitDialog("")
        addDispose(
            AllModelSingleton.getTKUserModel().getEmailCode(emali = email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    code = it
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        )
    }

    /**
     * 通过短信验证码登录
     */
    override fun loginByCode() {
        // The reset path makes no network call; it passes the stored code and contact details on
        // to the next screen.
        if (isResetPwd) {
            ARouter.getInstance().build("/my/ModifyUserPwdNextActivity")
                .withString("user_local_phone", phone)
                .withString("user_local_emali", email)
                .withString("MSG_CODE", code)
                .withString("form_type", fromType)
                .navigation(mView.getCurrentContext())
        } else {
            // The phone is saved before the request, so it stays saved even if login fails.
            TiKuOnLineHelper.saveLoginPhone(phone)
            mView.showWaitDialog("正在登录...")
            addDispose(
                AllModelSingleton.getTKUserModel()
                    .loginByMsgCode(
                        code = code,
                        uuid = Md5Util.MD5Encode(UUID10Utils.getNewUUID(true)),
                        mobile = phone
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Login type and user info are saved before any branching, so they persist
                        // whether or not the tab list is fetched.
                        UserUtils.setLoginType("1")
                        UserUtils.saveLoginInfoGlobal(phone, it)
                        if ("1" == it.is_choose_apptype) {
                            if (!it.list.isNullOrEmpty()) {
                                var appId = ""
                                var userId = "0"
                                it.list?.let { list ->
                                    for (data in list) {
                                        // The first list entry whose app_id equals this app's
                                        // bundle id supplies appId and userId; userId falls back
                                        // to "0" when its info is null.
                                        if (data.app_id == Util.getBundleId()) {
                                            appId = Util.getBundleId()
                                            userId = data.info?.user_id ?: "0"
                                            break
                                        }
                                    }
                                    // When checkEmpty reports that no entry matched, the first
                                    // entry is used, keeping the previous values wherever its
                                    // fields are null.
                                    if (appId.checkEmpty()) {
                                        appId = list[0].app_id ?: appId
                                        userId = list[0].info?.user_id ?: userId
                                    }
                                }
                                getUserTabList(appId, userId)
                            } else {
                                mView.loginSuccess()
                            }
                        } else {
                            mView.loginSuccess()
                        }
                    }, {
                        mView.hideDialog()
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
            )
        }
    }

    /**
     * 登录后获取用户所有分组
     */
    private fun getUserTabList(appId: String?, userId: String?) {
        // A null appId becomes "" and a null userId becomes "0" before the request.
        addDispose(
            AllModelSingleton.getIiKuLineModel().getTiKuClassify(
                app_id = appId ?: "", user_id = userId ?: "0", is_tree = "yes"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // oneself_list is converted with TransUtils using 2 as its second argument,
                    // and the result is stored in TiKuOnLineHelper before the view is told login
                    // succeeded.
                    val tabInfoBeanList =
                        TransUtils.getTabInfoBeanList(it.oneself_list, 2)
                    TiKuOnLineHelper.setUserTiKu(tabInfoBeanList)
                    mView.loginSuccess()
                }, {
                    /**
                     * 失败时也【放行】
                     */
                    mView.loginSuccess()
                })
        )
    }

}
