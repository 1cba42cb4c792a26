/*
 * Drives a forgot-password screen where the user enters a phone number and an SMS code, and passes
 * each button click to ForgetPsdPresenter, which reads the inputs back through getPhone and
 * getMsgCode. Getting an SMS code goes through an image verification dialog first. When that
 * dialog reports success, the fragment closes it, requests the SMS code with the verified value
 * and starts a countdown on the get-code text. Two flags, kept up to date by text watchers, choose
 * the next button's background. toNext hands the phone and code to ModifyUserPsdFragment through
 * the hosting LoginActivity.
 */
package com.lorlezo.lib_model.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.activity.LoginActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.contract.ForgetPsdConstract
import com.lorlezo.lib_model.dialog.VerifyCodeDialog
import com.lorlezo.lib_model.help.TimeDownHelper
import com.lorlezo.lib_model.presenter.ForgetPsdPresenter
import com.wind.me.xskinloader.SkinManager

class ForgetPsdFragment : BasePresenterFragment<String, ForgetPsdConstract.View, ForgetPsdConstract.Presenter>()
        , View.OnClickListener, ForgetPsdConstract.View, VerifyCodeDialog.VerifyCodeDialogListener {

    var verifyDialog: VerifyCodeDialog? = null
    var timerHelper: TimeDownHelper? = null
    /**
     * Both flags start true because both fields start empty; each watcher updates only its own
     * flag before calling changeBtnBg, which reads the two together.
     */
    var phoneIsEmpty = true
    var codeIsEmpty = true
    private var presenter = ForgetPsdPresenter()

    override fun getPresenter(): IPresenter<ForgetPsdConstract.View> = presenter
    override fun initLayoutId(): Int {
        return R.layout.fragment_forgot_psd
    }

    override fun initView() {
        /*获取状态栏高度*/
        val statusBarHeight1 = BarUtils.getStatusBarHeight()
        /*设置返回按钮距离顶部的距离*/
        (mView.findViewById<View>(R.id.forget_psd_back)
                .layoutParams as LinearLayout.LayoutParams).topMargin = statusBarHeight1
        requireView().findViewById<ImageView>(R.id.forget_psd_back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.forget_psd_next).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.forget_psd_get_msg_code).setOnClickListener(this)
        // The phone watcher turns the get-code text gray while the field is empty and blue
        // otherwise, then refreshes the next button's background.
        requireView().findViewById<EditText>(R.id.forget_psd_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                phoneIsEmpty = TextUtils.isEmpty(s)
                if (phoneIsEmpty) {
                    SkinManager.get().setTextViewColor(requireView().findViewById(R.id.forget_psd_get_msg_code), R.color.gray_333333)
                } else {
                    SkinManager.get().setTextViewColor(requireView().findViewById(R.id.forget_psd_get_msg_code), R.color.blue_3982f7)
                }
                changeBtnBg()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        requireView().findViewById<EditText>(R.id.forget_psd_msg_verify_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                codeIsEmpty = TextUtils.isEmpty(s)
                changeBtnBg()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The dialog and timer are created only here, once the view exists; until then the
        // null-safe calls in showVerifyDialog and VerifySuccess do nothing.
        verifyDialog = VerifyCodeDialog(mActivity)
        verifyDialog?.setVerifyClickListener(this)

        timerHelper = TimeDownHelper(requireView().findViewById<TextView>(R.id.forget_psd_get_msg_code))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.forget_psd_back -> {
                mActivity.onBackPressed()
            }
            R.id.forget_psd_next -> {
                // Nothing in this class disables the next button, so this call runs whatever the
                // state of the two fields.
                presenter.checkMobile()
            }
            R.id.forget_psd_get_msg_code -> {
                presenter.getVerifyCode()
            }
        }
    }

    override fun getPhone(): String {
        // Both getters trim, so a field of only spaces returns an empty string here, even though
        // the watchers treat that same text as non-empty.
        return requireView().findViewById<EditText>(R.id.forget_psd_phone).text.trim().toString()
    }

    override fun getMsgCode(): String {
        return requireView().findViewById<EditText>(R.id.forget_psd_msg_verify_code).text.trim().toString()
    }

    /**
     * The unclicked background shows when either flag is true, and the clickable one only when
     * both fields hold text; for example, a typed phone with an empty code keeps the unclicked
     * look.
     */
    fun changeBtnBg() {
        if (phoneIsEmpty || codeIsEmpty) {
            SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.forget_psd_next), R.drawable.blue_btn_unclicked_radius_6_bg)
        } else {
            SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.forget_psd_next), R.drawable.blue_btn_clickable_radius_6_bg)
        }
    }

    /**
     * The dialog is shown only if it is not already up, but the data is always set, so a refresh
     * updates the open dialog instead of opening it again.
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
     * The dialog's refresh action makes the same presenter call as the get-code button.
     */
    override fun refreshImgClick() {
        presenter.getVerifyCode()
    }

    /**
     * This only runs if the dialog exists. The countdown starts right after the SMS request is
     * made, without waiting for that request's outcome.
     */
    override fun VerifySuccess(verifyCode: String) {
        verifyDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            presenter.getMsgVerifyCode(verifyCode)
            timerHelper?.startTimer()
        }
    }

    override fun toNext() {
        val modifyUserPsdFragment = ModifyUserPsdFragment()
        val bundle = Bundle()
        // The target fragment reads the keys mobile, code and from_type; this screen always sends
        // from_type 1.
        bundle.putString("mobile", getPhone())
        bundle.putString("code", getMsgCode())
        bundle.putInt("from_type", 1)
        // The cast that follows requires the host to be LoginActivity; any other host throws
        // ClassCastException.
        modifyUserPsdFragment.arguments = bundle
        (mActivity as LoginActivity).skipToFragment(this, modifyUserPsdFragment)
    }
}
