/*
 * Runs the code-verification step of account cancellation. Tapping tv_code asks the presenter for
 * a picture captcha, and the presenter answers through showVerifyDialog. When the captcha passes,
 * the dialog closes, the presenter requests the SMS code, and the countdown starts on tv_code.
 * Every edit to et_code recolors the next button. Tapping next sends the trimmed code and the
 * user's phone to cancelAccount. On success, cancelAccountSuccess logs out and then moves to the
 * success page. The countdown is cancelled in onDestroyView.
 */
package com.lorlezo.module_my.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.dialog.VerifyCodeDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.TimeDownHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.AccountCancellationActivity
import com.lorlezo.module_my.contract.AccountCancellationCodeContract
import com.lorlezo.module_my.presenter.AccountCancellationCodePresenter
import com.wind.me.xskinloader.SkinManager
import org.greenrobot.eventbus.EventBus

class AccountCancellationCodeFragment :
    BasePresenterFragment<String, AccountCancellationCodeContract.View, AccountCancellationCodeContract.Presenter>()
    , AccountCancellationCodeContract.View {

    /**
     * Built in initView from the host activity; it stays null until then, so the ?. calls below do
     * nothing before initView runs.
     */
    var verifyDialog: VerifyCodeDialog? = null
    /**
     * Bound to tv_code in initView, started only after a passed captcha, and cancelled in
     * onDestroyView.
     */
    var timerHelper: TimeDownHelper? = null

    /**
     * Presenter
     */
    val mPresenter = AccountCancellationCodePresenter()
    override fun getPresenter(): IPresenter<AccountCancellationCodeContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_account_cancellation_code
    }

    override fun initView() {
        // Masking needs at least seven characters or substring throws. For example, 12345678901
        // shows as 123****8901.
        val phone = UserUtils.getUserPhone()
        val sb = StringBuilder()
        sb.append(phone.substring(0, 3))
            .append("****")
            .append(phone.substring(phone.length - 4, phone.length))
        requireView().findViewById<TextView>(R.id.tv_phone).text = "您即将注销的账号是: $sb"
        // The listener is attached before any dialog is shown, so the refresh and success
        // callbacks are in place when showVerifyDialog first opens it.
        mActivity.let {
            verifyDialog = VerifyCodeDialog(it)
            verifyDialog?.setVerifyClickListener(object : VerifyCodeDialog.VerifyCodeDialogListener {
                    override fun refreshImgClick() {
                        mPresenter.getVerifyCode()
                    }

                    override fun VerifySuccess(verifyCode: String) {
                        verifyDialog?.let { dialog ->
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                            // The SMS request and the countdown start together and only after the
                            // captcha passes; nothing else on this screen starts the timer.
                            mPresenter.getMsgCode(verifyCode)
                            timerHelper?.startTimer()
                        }
                    }
                })
        }
        // This is assigned after the dialog listener is built. The listener only reads it when
        // VerifySuccess fires later, and by then it is set.
        timerHelper = TimeDownHelper(requireView().findViewById<TextView>(R.id.tv_code))
        requireView().findViewById<EditText>(R.id.et_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, deletions included, so the button color always matches
                // the current field content.
                changeBtnStatus()
            }

        })
        // This asks for a picture captcha, not an SMS; the SMS is requested only from
        // VerifySuccess.
        requireView().findViewById<TextView>(R.id.tv_code).clickWithTrigger {
            mPresenter.getVerifyCode()
        }

        requireView().findViewById<RoundButton>(R.id.rb_next).clickWithTrigger {
            // The code is trimmed before the empty check and before sending, so input of only
            // spaces counts as empty. The phone number is passed untrimmed.
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_code).text.trim().toString())) {
                ToastUtils.showShort("请输入验证码")
            } else {
                mPresenter.cancelAccount(
                    requireView().findViewById<EditText>(R.id.et_code).text.trim().toString(),
                    UserUtils.getUserPhone()
                )
            }
        }
    }

    /**
     * 显示验证码框
     */
    override fun showVerifyDialog(verifyData: VerifyCodeData) {
        // If the dialog is already open, for example after a refresh, it stays open and only
        // receives the new data.
        verifyDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
            it.setData(verifyData)
        }
    }

    /**
     * 注销账号成功
     */
    override fun cancelAccountSuccess() {
        // Logout runs first, and the switch to the success page happens in its callback. The host
        // must be an AccountCancellationActivity or the cast throws. 我 shows the user logged out.
        UserUtils.logOut {
            // Posts a plain String event, so a subscriber must match this exact text.
            EventBus.getDefault().post("logout_success")
            (mActivity as AccountCancellationActivity).skipToFragment(this,
                CancelAccountSuccessFragment()
            )
        }
    }

    /**
     * 改变按钮状态
     */
    fun changeBtnStatus() {
        // Only the color changes; the button stays clickable while the field is empty, and the
        // click handler does its own empty check.
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_code).text.trim().toString())) {
            requireView().findViewById<RoundButton>(R.id.rb_next).setBtnSolidColor(
                SkinManager.get().getColor(R.color.blue_c0d8ff)
            )
        } else {
            requireView().findViewById<RoundButton>(R.id.rb_next).setBtnSolidColor(
                SkinManager.get().getColor(R.color.blue_3982f7)
            )
        }
    }

    override fun onDestroyView() {
        // Cancels the countdown before the view is destroyed, because the helper holds a reference
        // to this view's tv_code.
        timerHelper?.cancle()
        super.onDestroyView()
    }
}
