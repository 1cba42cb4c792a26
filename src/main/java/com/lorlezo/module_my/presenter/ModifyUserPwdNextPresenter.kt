/*
 * Finishes a password reset once a code has been verified. initData fills the phone, email, code
 * and channel from the bundle, and resetPwd sends the new password by the SMS route or the email
 * route. On success, showSuccessView closes the screen, broadcasts the result and stores an
 * encrypted copy of the new password locally. initData must run before resetPwd, because the
 * request uses the fields it fills.
 */
package com.lorlezo.module_my.presenter

import android.os.Bundle

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TKUserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.contract.ModifyUserPwdNextContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.text.Charsets

import org.greenrobot.eventbus.EventBus

/**
 * 忘记密码 设置密码
 * 1.短信 2.邮箱
 */
class ModifyUserPwdNextPresenter : BasePresenter<ModifyUserPwdNextContract.View>(), ModifyUserPwdNextContract.Presenter {

    var showPsd = false
    var showAgainPsd = false
    private var phone = ""
    private var msgCode = ""
    private var fromType = ""
    private var email = ""

    override fun initData(bundle: Bundle?) {
        phone = bundle?.getString("user_local_phone") ?: ""
        msgCode = bundle?.getString("MSG_CODE") ?: ""
        // A missing channel defaults to "1", so a bundle without "form_type" takes the SMS path.
        fromType = bundle?.getString("form_type")?:"1"
        // The key is spelled "user_local_emali" and must match the sender's extra exactly.
        email = bundle?.getString("user_local_emali")?:""
    }

    override fun refresh() {
    }

    override fun resetPwd(pwd: String) {
        mView.showWaitDialog("")
        // Only "1" selects SMS; any other value, such as "2", takes the email branch.
        if (fromType == "1") {
            //短信
            val sub: Disposable = AllModelSingleton.getTKUserModel().resetPassword(pwd, phone, msgCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                showSuccessView(pwd)
                            },
                            {
                                // On failure the wait dialog closes and nothing else is shown, so
                                // the screen stays open for another try.
                                mView.hideDialog()
                            }
                    )
            addDispose(sub)
        } else {
            // 邮箱
            val tkUserModel: TKUserModel = AllModelSingleton.getTKUserModel()
            // Unlike the SMS branch, the email branch sends the MD5 digest of the password instead
            // of the plain text.
            val sub: Disposable = tkUserModel.passEmailFindPwd(email, Md5Util.MD5Encode(pwd), msgCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                showSuccessView(pwd)
                            },
                            {
                                mView.hideDialog()
                            }
                    )
            addDispose(sub)
        }
    }

    fun showSuccessView(pwd: String) {
        mView.hideDialog()
        ToastUtils.showShort("密码修改成功")
        // Subscribers on the default EventBus receive the plain string "RESET_PWD_SUCCESS".
        EventBus.getDefault().post("RESET_PWD_SUCCESS")
        mView.finishActivity()
        // The password is encrypted with AES in CBC mode with PKCS5 padding and then Base64
        // encoded; the same byte array is passed as both key and IV.
        val sHA256 = EncryptUtils.encryptAES2Base64(pwd.toByteArray(Charsets.UTF_8), "lorlezo20500723".toByteArray(Charsets.UTF_8), "AES/CBC/PKCS5Padding", "lorlezo20500723".toByteArray(Charsets.UTF_8))
        // Base64 output is ASCII, so reading it as UTF-8 gives the stored text unchanged. This
        // local pwd shadows the parameter.
        val pwd =String(sHA256, Charsets.UTF_8)
        SharedPreferencesUtil.getInstance().putValue("LOCAL_PASSWORD",pwd)
    }

}
