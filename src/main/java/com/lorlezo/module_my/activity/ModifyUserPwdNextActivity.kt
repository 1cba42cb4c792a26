/*
 * Shows the new-password layout and hands the typed password to ModifyUserPwdNextPresenter, which
 * does the reset. The presenter gets the intent extras in onCreate, before the button is wired.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle
import android.widget.EditText
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.ModifyUserPwdNextContract
import com.lorlezo.module_my.presenter.ModifyUserPwdNextPresenter

/**
 * 忘记密码 设置密码: after the code check, the new password is typed and handed to the presenter.
 */
class ModifyUserPwdNextActivity : BasePresenterActivity<String, ModifyUserPwdNextContract.View, ModifyUserPwdNextContract.Presenter>(),
        ModifyUserPwdNextContract.View {

    private val mPresenter = ModifyUserPwdNextPresenter()

    override fun getPresenter(): IPresenter<ModifyUserPwdNextContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_modify_user_pwd_next

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are handed over first, so a button tap always finds the presenter already
        // given them.
        mPresenter.initData(intent.extras)
        findViewById<android.view.View>(R.id.modify_pwd_next_btn).setOnClickListener {
            // Surrounding whitespace is trimmed, and even an empty result is passed to resetPwd;
            // no check happens in this activity.
            mPresenter.resetPwd(findViewById<EditText>(R.id.modify_pwd_next_pwd).text.trim().toString())
        }
    }
}
