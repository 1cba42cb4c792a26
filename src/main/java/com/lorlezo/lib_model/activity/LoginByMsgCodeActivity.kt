/*
 * Screen for entering a code that was sent to the user. The presenter reads the intent extras and
 * does the requests, and this activity shows its results. For form_type "2" a resend asks for an
 * e-mail code. For any other type it asks for a verify code, which is checked in a
 * VerifyCodeDialog; passing the dialog then requests the message code with it. After login the
 * screen posts "login_success" and routes on.
 */
package com.lorlezo.lib_model.activity

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.contract.LoginByMsgCodeContract
import com.lorlezo.lib_model.dialog.VerifyCodeDialog
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.presenter.LoginByMsgCodePresenter
import org.greenrobot.eventbus.EventBus

/**
 * Enter the code sent to a phone (form_type 1) or e-mail (form_type 2): logs in with it, or with
 * RESET_PWD goes on to set a new password.
 */
class LoginByMsgCodeActivity : BasePresenterActivity<String, LoginByMsgCodeContract.View, LoginByMsgCodeContract.Presenter>(),
    LoginByMsgCodeContract.View, VerifyCodeDialog.VerifyCodeDialogListener {

    private val mPresenter = LoginByMsgCodePresenter()
    private var verifyDialog: VerifyCodeDialog? = null

    override fun initLayout(): Int = R.layout.activity_login_by_msg_code

    override fun getPresenter(): IPresenter<LoginByMsgCodeContract.View> = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras reach the presenter before super.onCreate, so it already holds them for
        // anything the base class starts there.
        mPresenter.initData(intent.extras)
        super.onCreate(savedInstanceState)
        verifyDialog = VerifyCodeDialog(this).apply { setVerifyClickListener(this@LoginByMsgCodeActivity) }
        findViewById<TextView>(R.id.msg_code_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.msg_code_resend).setOnClickListener {
            // fromType decides which code a resend asks for.
            if (mPresenter.fromType == "2") mPresenter.getEmailCode() else mPresenter.getVerifyCode()
        }
        findViewById<TextView>(R.id.msg_code_login).setOnClickListener {
            mPresenter.checkInputCode(findViewById<EditText>(R.id.msg_code_input).text.toString().trim())
        }
    }

    override fun showPhoneNum(phone: String) {
        findViewById<TextView>(R.id.msg_code_phone).text = phone
    }

    override fun showVerifyDialog(verifyData: VerifyCodeData) {
        // A dialog that is already open is not shown again, only given the new data.
        verifyDialog?.run {
            if (!isShowing) show()
            setData(verifyData)
        }
    }

    override fun refreshImgClick() {
        // A new picture asks for a verify code, the same request a resend makes for a non-e-mail
        // form type.
        mPresenter.getVerifyCode()
    }

    override fun VerifySuccess(verifyCode: String) {
        verifyDialog?.dismiss()
        // The dialog closes before the message code is requested with the checked verify code.
        mPresenter.getMsgVerifyCode(verifyCode)
    }

    override fun showCodeError() {
        ToastUtils.showShort("验证码不正确")
    }

    override fun loginSuccess() {
        hideDialog()
        EventBus.getDefault().post("login_success")
        // Example: with neither a user nor a tourist question bank stored, the user goes to choose
        // interests; if either one exists, to the home page.
        val path = if (TiKuOnLineHelper.getUserTiKu().isNullOrEmpty() && TiKuOnLineHelper.getTouristsTiKu().isNullOrEmpty())
            "/online/TiKuOnlineChooseInterestingActivity" else "/app/HomePageActivity"
        // The screen finishes only when navigation arrives, so it stays open if the route is not
        // reached.
        ARouter.getInstance().build(path).navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finish()
            }
        })
    }

    override fun getCurrentContext(): Context = this
}
