/*
 * Runs the change-password screen: the phone number is shown masked, and a graphic check must pass
 * before an SMS code is sent. Tapping the get-code label asks the presenter for verify data, which
 * comes back through showVerifyDialog. Passing the check in the dialog calls VerifySuccess, which
 * asks for the SMS code and starts the countdown. Submitting checks the code and a 6–16 character
 * new password, then calls modifyUserPsd. modifySuccess leaves the screen, and the text watchers
 * restyle the submit button while the user types.
 */
package com.lorlezo.module_my.fragment

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.dialog.VerifyCodeDialog
import com.lorlezo.lib_model.help.TimeDownHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.EditUserInfoActivity
import com.lorlezo.module_my.contract.ModifyUserNickContract
import com.lorlezo.module_my.presenter.ModifyUserNickPresenter
import com.wind.me.xskinloader.SkinManager

class ModifyUserPwdFragment : BasePresenterFragment<String, ModifyUserNickContract.View, ModifyUserNickContract.Presenter>()
        , ModifyUserNickContract.View, VerifyCodeDialog.VerifyCodeDialogListener {

    /**
     * False means the new password is masked; the eye icon toggles this flag and the matching
     * drawable together.
     */
    var showPsd = false
    /**
     * Created with the fragment and handed out by getPresenter, so the base class and this code
     * both use the same instance.
     */
    var mPresenter = ModifyUserNickPresenter()
    /**
     * Built in initView around the get-code label; it runs only after the graphic check succeeds.
     */
    var timerHelper: TimeDownHelper? = null
    var verifyDialog: VerifyCodeDialog? = null

    override fun getPresenter(): ModifyUserNickPresenter = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_modify_user_pwd

    override fun initView() {
        (mActivity as EditUserInfoActivity).setDefaultTitle("修改密码")
        var userPhone = UserUtils.getUserPhone()
        // Keep the first 3 and last 4 digits, mask the rest
        var showPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(userPhone.length - 4, userPhone.length)
        view!!.findViewById<TextView>(R.id.modify_pwd_phone_info).text = "您的登录的手机号是: $showPhone"

        view!!.findViewById<TextView>(R.id.modify_user_pwd_get_code).setOnClickListener {
            mPresenter.getVerifyCode()
        }

        verifyDialog = VerifyCodeDialog(mActivity)
        verifyDialog?.setVerifyClickListener(this)
        timerHelper = TimeDownHelper(view!!.findViewById<TextView>(R.id.modify_user_pwd_get_code))

        // These checks are made again here because changeBtnStatus only changes the button
        // background and never disables the click. Empty code is reported first, then an empty
        // password, then a length outside 6–16.
        view!!.findViewById<TextView>(R.id.modify_user_pwd_btn).setOnClickListener {
            if (view!!.findViewById<EditText>(R.id.modify_user_pwd_code).text.trim().isEmpty()) {
                ToastUtils.showShort("请输入验证码")
            } else if (view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).text.trim().isEmpty()) {
                ToastUtils.showShort("请输入密码")
            } else if (view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).text.trim().length < 6 || view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).text.trim().length > 16) {
                ToastUtils.showShort("请输入6-16位密码")
            } else {
                // Code and password are trimmed, so " abc123 " is sent as "abc123".
                mPresenter.modifyUserPsd(view!!.findViewById<EditText>(R.id.modify_user_pwd_code).text.trim().toString(), view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).text.trim().toString(), UserUtils.getUserPhone())
            }
        }
        addListener()
        view!!.findViewById<ImageView>(R.id.modify_user_pwd_look_img).setOnClickListener {
            if (showPsd) {
                view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).transformationMethod = PasswordTransformationMethod()
                // Setting a new transformation method moves the caret, so it is put back at the
                // end of the text.
                view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).setSelection(view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).text.length)
                SkinManager.get().setImageDrawable(view!!.findViewById<ImageView>(R.id.modify_user_pwd_look_img), R.drawable.hide_psd_icon)
                showPsd = false
            } else {
                view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).transformationMethod = HideReturnsTransformationMethod()
                view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).setSelection(view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).text.length)
                SkinManager.get().setImageDrawable(view!!.findViewById<ImageView>(R.id.modify_user_pwd_look_img), R.drawable.show_psd_icon)
                showPsd = true
            }
        }
    }

    /**
     * Must run after the layout is inflated, since it uses view!!; initView calls it after the
     * click handlers are set.
     */
    fun addListener() {
        view!!.findViewById<EditText>(R.id.modify_user_pwd_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Bounds are inclusive after trimming: a 6-character password with a non-empty code gets the
     * clickable background, and 5 or 17 characters do not.
     */
    fun changeBtnStatus() {
        if (view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).text.trim().isNullOrEmpty() ||
                view!!.findViewById<EditText>(R.id.modify_user_pwd_code).text.trim().isNullOrEmpty() ||
                view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).text.trim().length < 6 ||
                view!!.findViewById<EditText>(R.id.modify_user_pwd_new_pwd).text.trim().length > 16) {
            SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.modify_user_pwd_btn),R.drawable.blue_btn_unclicked_radius_6_bg)
        } else {
            SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.modify_user_pwd_btn),R.drawable.blue_btn_clickable_radius_6_bg)
        }
    }

    /**
     * Returns an empty string; this screen has no nickname field.
     */
    override fun getUserNickName(): String = ""

    override fun modifySuccess() {
        mActivity.onBackPressed()
    }

    /**
     * If the dialog is already open, as after a refresh, it stays open and only its data is
     * replaced.
     */
    override fun showVerifyDialog(verifyData: VerifyCodeData) {
        verifyDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
            it.setData(verifyData)
        }
    }

    /**
     * Asks for fresh verify data, which returns through showVerifyDialog into the open dialog.
     */
    override fun refreshImgClick() {
        mPresenter.getVerifyCode()
    }

    /**
     * The SMS request and countdown run only when verifyDialog exists. The verified code is passed
     * on to getMsgCode.
     */
    override fun VerifySuccess(verifyCode: String) {
        verifyDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            mPresenter.getMsgCode(verifyCode)
            timerHelper?.startTimer()
        }
    }
}
