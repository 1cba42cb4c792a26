/*
 * Runs the SMS-code login screen. Tapping get-code calls mPresenter.getVerifyCode, and the dialog
 * opened by showVerifyDialog reports back through VerifySuccess, which requests the SMS code for
 * getPhone() and starts the button countdown. Two text watchers keep phoneIsEmpty and
 * msgCodeIsEmpty current, and changeBtnStatus restyles the login button from them. After login,
 * loginSuccess chooses the next screen from the user's and the tourist's saved question banks,
 * while toNext hands the phone and code to ModifyUserPsdFragment. The typed phone is stored on
 * pause or hide and written back on resume or show.
 */
package com.lorlezo.lib_model.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.activity.LoginActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.contract.LoginContract
import com.lorlezo.lib_model.dialog.VerifyCodeDialog
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.TimeDownHelper
import com.lorlezo.lib_model.presenter.LoginPresenter
import com.lorlezo.lib_model.util.JPushUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.wind.me.xskinloader.SkinManager

import kotlinx.android.synthetic.main.fragment_login.*

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

/**
 * Acts as the LoginContract view for LoginPresenter, as the click handler for its own widgets and
 * as the listener for VerifyCodeDialog.
 */
class LoginByMsgCodeFragment : BasePresenterFragment<String, LoginContract.View, LoginContract.Presenter>(), LoginContract.View, View.OnClickListener, VerifyCodeDialog.VerifyCodeDialogListener {

    /**
     * Created in initView, started in VerifySuccess and cancelled in onDestroyView, so the
     * countdown does not run past the view it drives.
     */
    var timerHelper: TimeDownHelper? =null
    var verifyDialog: VerifyCodeDialog? =null
    /**
     * Given to the base class through getPresenter; the click handlers call this same instance
     * directly.
     */
    var mPresenter: LoginPresenter = LoginPresenter()

    /**
     * Both flags start true, so the login button starts with its unclickable background until both
     * watchers see text.
     */
    var phoneIsEmpty: Boolean = true
    var msgCodeIsEmpty: Boolean = true
    /**
     * Read from the "from_type_" argument and passed on to the password-login, interest-choice and
     * password-setting screens; the value "welcome" changes what loginSuccess does.
     */
    var fromType="" //从哪进入的登录页面

    override fun getPresenter(): IPresenter<LoginContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_login

    override fun getPhone(): String {
        // A missing view or blank input gives an empty string instead of null.
        return  verify_code_phone?.text?.toString()?.trim() ?: ""
    }

    override fun initView() {
        arguments?.let {
            fromType= it.getString("from_type_","")
            LogUtils.d("testuser", "LoginByMsgCodeFragment.initView","from",fromType)
        }
        (mView.findViewById<View>(R.id.verify_code_title_layout).layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        verify_code_close_img.setOnClickListener(this)
        verify_code_get_code.setOnClickListener(this)
        verify_code_back_img.setOnClickListener(this)
        verify_code_login_btn.setOnClickListener(this)
        verify_code_psd_login.setOnClickListener(this)
        login_user_agreement_tv.setOnClickListener(this)
        login_user_privacy_tv.setOnClickListener(this)
        addEdittextListener()
        // The dialog reports back through refreshImgClick and VerifySuccess on this fragment.
        verifyDialog = VerifyCodeDialog(mActivity)
        verifyDialog?.run {
            setVerifyClickListener(this@LoginByMsgCodeFragment)
        }
        timerHelper = TimeDownHelper(verify_code_get_code)
        // throttleFirst ignores further taps for 300 ms, so a burst of taps opens the tourist path
        // once; addDispose hands the subscription to the base class.
        addDispose(RxView.clicks(tv_custom).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe{
            openTouristsHomePage()
        })
    }


    /**
     * Clears the push alias unless UserUtils.isOnlyLogin() is true; any exception is printed and
     * swallowed, so the toLogin call that follows in onClick still runs.
     */
    private fun resetJpushId(){
        try {
            if (!UserUtils.isOnlyLogin()) {
                JPushUtils.clearAlias(mActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addEdittextListener() {
        verify_code_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: deleting the last digit hides the clear icon, greys the get-code text,
                // sets phoneIsEmpty true and switches the login button to its unclickable
                // background.
                if (TextUtils.isEmpty(s)) {
                    verify_code_close_img?.visibility = View.INVISIBLE
                    SkinManager.get().setTextViewColor(verify_code_get_code, R.color.gray_cccccc)
                    phoneIsEmpty = true
                } else {
                    phoneIsEmpty = false
                    verify_code_close_img?.visibility = View.VISIBLE
                    SkinManager.get().setTextViewColor(verify_code_get_code, R.color.blue_3982f7)
                }
                changeBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        verify_code_msg_verify_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                msgCodeIsEmpty = TextUtils.isEmpty(s)
                changeBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        verify_code_check_box.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                login_user_agreement_hint.text = "我已同意"
            } else {
                login_user_agreement_hint.text = "我已同意"
            }
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.verify_code_close_img -> {
                verify_code_phone.setText("")
            }
            R.id.verify_code_get_code -> {
                if (checkVerifyCodeTime()) {
                    // The presenter's answer is expected through showVerifyDialog; the SMS request
                    // itself is sent later, from VerifySuccess.
                    mPresenter.getVerifyCode()
                }else{
                    ToastUtils.showShort("一小时内最多获取五次")
                }
            }
            R.id.verify_code_back_img -> {
                mActivity.finish()
            }
            R.id.verify_code_login_btn -> {
                // The alias is cleared before toLogin so it happens ahead of the login request.
                resetJpushId()
                mPresenter.toLogin()
            }
            R.id.verify_code_psd_login -> {

                // Writes to the same store that onResume reads back into the phone field, so the
                // number is kept across the switch.
                TiKuOnLineHelper.saveLoginPhone(verify_code_phone.text.toString() )

                (mActivity as LoginActivity).skipToFragment(this, LoginByPsdFragment().apply {
                    arguments=Bundle().apply {
                        LogUtils.d("testuser", "LoginByMsgCodeFragment.onClick","from",fromType)
                        putString("from_type_",this@LoginByMsgCodeFragment.fromType)
                    }
                })
            }
            R.id.login_user_agreement_tv -> {
                // Opens the shared web view route; title and URL travel as extras.
                ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", "用户协议").withString("web_view_url", Constants.getUserAgreementUrl()).navigation()
            }
            R.id.login_user_privacy_tv -> {
                ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", "隐私政策").withString("web_view_url", Constants.getPrivacyUrl()).navigation()
            }
        }
    }

    /**
     * The back arrow and the tourist entry tv_custom are shown one at a time: showing one hides
     * the other.
     */
    override fun showBackLayout() {
        verify_code_back_img.visibility = View.VISIBLE
        tv_custom.visibility = View.GONE
    }

    override fun hideBackLayout() {
        verify_code_back_img.visibility = View.GONE
        tv_custom.visibility = View.VISIBLE
    }

    private fun checkVerifyCodeTime(): Boolean {
        val verifyCodeTime: String = SharedPreferencesUtil.getInstance().getValue("send_verity_code_time", "") as String
        if (verifyCodeTime.length > 0) {
        }
        return true
    }

    fun changeBtnStatus() {
        // Only the background changes; the clickable style needs text in both the phone and the
        // code field.
        if (phoneIsEmpty || msgCodeIsEmpty) {
            SkinManager.get().setViewBackground(verify_code_login_btn, R.drawable.blue_btn_unclicked_radius_6_bg)
        } else {
            SkinManager.get().setViewBackground(verify_code_login_btn, R.drawable.blue_btn_clickable_radius_6_bg)
        }
    }

    override fun showVerifyDialog(verifyData: VerifyCodeData) {
        // One dialog is reused: it is shown if hidden and then given the new data, so a refresh
        // updates the open dialog instead of opening another.
        verifyDialog?.run {
            if (!isShowing) {
                show()
            }
            setData(verifyData)
        }
    }

    override fun refreshImgClick() {
        // Sends the same request as the get-code button to fetch fresh dialog data.
        mPresenter.getVerifyCode()
    }

    override fun VerifySuccess(verifyCode: String) {
        verifyDialog?.run {
            if (isShowing) {
                dismiss()
            }
            // Sends the dialog's code with the current phone; the countdown starts as soon as the
            // request is made, not when it succeeds.
            mPresenter.getMsgVerifyCode(verifyCode, getPhone())
            timerHelper?.startTimer()
        }
    }

    override fun getMsgVerifyCode(): String {
        return verify_code_msg_verify_code?.text?.toString()?.trim() ?: ""
    }

    override fun isSelectUserAgreement(): Boolean {
        return verify_code_check_box.isChecked
    }


    override fun onDestroyView() {
        // Cancelled before the view is destroyed because the helper holds the get-code button.
        timerHelper?.cancle()
        super.onDestroyView()
    }

    override fun toNext(isChooseTiKu: Boolean) {
        //密码页
        val psdFragment = ModifyUserPsdFragment()
        val bundle = Bundle().apply {
            putString("mobile", getPhone())
            putString("code", verify_code_msg_verify_code.text.toString().trim())
            putBoolean("isChooseTiKu",isChooseTiKu)
            putString("from_type_",fromType)
        }
        psdFragment.arguments = bundle
        (mActivity as LoginActivity).skipToFragment(this, psdFragment)
    }

    override fun loginSuccess() {
        // Posted before any branch, so listeners hear of the login whichever screen follows.
        EventBus.getDefault().post("login_success")
        var userTiKu = TiKuOnLineHelper.getUserTiKu()
        var touristsTiKu = TiKuOnLineHelper.getTouristsTiKu()
        // Three cases: with neither bank set, the user goes to choose interests; with only the
        // tourist bank set, it is copied to the user; with a user bank, the last tab's app type
        // and id are restored.
        if (userTiKu.isNullOrEmpty()){
            if (touristsTiKu.isNullOrEmpty()){
                //用户之前没有兴趣题库，本地也没有兴趣题库
                hideDialog()
                goChooseSelectTiKu()
                return
            }
        }

        if (userTiKu.isNullOrEmpty()){
            //用户没有题库,本地有游客使用的题库
            TiKuOnLineHelper.setUserTiKu(touristsTiKu)
            // hideDialog and navigation run inside the save callback, so the home page opens only
            // after saveTouristsTiKuToUser calls back.
            addDispose(TiKuOnLineHelper.saveTouristsTiKuToUser(touristsTiKu){
                hideDialog()
                if (fromType=="welcome") {
                    //来自欢迎页，直接进入首页
                    openHomePage()
                }else{
                    //来自其他地方login，需要告诉首页重新刷新数据，进入首页
                    EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                    openHomePage()
                }
            })
        }else{
            //用户有兴趣题库,直接进入首页
            hideDialog()
            TiKuOnLineHelper.setCurrentTabApptype(UserUtils.getUserLastAppType())
            TiKuOnLineHelper.setCurrentTabAppId(UserUtils.getUserLastAppId())
            // Example: fromType "welcome" opens the home page directly; any other value first
            // posts "ONLINE_REFRESH_TAB" so the home screen reloads its data.
            if (fromType=="welcome") {
                //来自欢迎页，直接进入首页
                openHomePage()
            }else{
                //来自其他地方login，需要告诉首页重新刷新数据，进入首页
                EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                openHomePage()
            }
        }
    }


    /**
     * Guest path from tv_custom: with no saved tourist bank the user picks interests first,
     * otherwise goes straight to the home page.
     */
    fun openTouristsHomePage(){
        val touristsTiKu = TiKuOnLineHelper.getTouristsTiKu()
        if (touristsTiKu.isNullOrEmpty()){
            goChooseSelectTiKu()
        }else {
            openHomePage()
        }
    }

    fun goChooseSelectTiKu(){
        // finishActivity runs in onArrival, so the login activity closes only after the target
        // route has been reached.
        ARouter.getInstance().build("/online/TiKuOnlineChooseInterestingActivity").withString("from_type_",fromType).navigation(mActivity, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finishActivity()
            }
        })
    }

    fun openHomePage(){
        // As in goChooseSelectTiKu, the login activity is finished only on arrival.
        ARouter.getInstance().build("/app/HomePageActivity").navigation(mActivity, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finishActivity()
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding stores the typed number under a temporary key; showing again restores it unless
        // the stored value is empty.
        if (hidden){
            if (verify_code_phone!=null){
                SharedPreferencesUtil.getInstance().putValue("SP_TEMP_PHONE_NUM_FOR_LOGIN_INPUT",verify_code_phone.text.toString() )
            }
        }else{
            var telPhone = SharedPreferencesUtil.getInstance().getValue("SP_TEMP_PHONE_NUM_FOR_LOGIN_INPUT", "") as String
            if (telPhone != "") {
                verify_code_phone?.setText(telPhone )
            }
        }
    }


    override fun onResume() {
        // Runs before super.onResume and replaces the field's text with the number
        // TiKuOnLineHelper holds, which onPause and the password-login click write.
        verify_code_phone.setText(TiKuOnLineHelper.getLoginPhone() )
        super.onResume()
    }

    override fun onPause() {
        // The null check covers a pause that comes after the synthetic view is gone.
        if (verify_code_phone!=null){
            TiKuOnLineHelper.saveLoginPhone(verify_code_phone.text.toString() )
        }
        LogUtils.d("testuser", "验证码登录","onPause")
        super.onPause()
    }

}
