/*
 * Runs the phone-and-password login screen. It hands the trimmed input fields to the presenter,
 * and keeps each field's clear icon and the login button background in step with whether the
 * fields are empty. Clicks are sent, by view id, to toggling password visibility, clearing fields,
 * going back, or starting login. On success, loginSuccess picks either the home page or the
 * TiKu-choosing page from the stored user and tourists TiKu, and each navigation calls
 * finishActivity once its target arrives. The phone number is saved in onPause and written back in
 * onResume, so it survives leaving the screen.
 */
package com.lorlezo.lib_model.fragment

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.activity.LoginActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.contract.LoginByPsdConstract
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.presenter.LoginByPsdPresenter
import com.lorlezo.lib_model.util.JPushUtils
import com.lorlezo.lib_model.util.UserUtils
import com.wind.me.xskinloader.SkinManager

import org.greenrobot.eventbus.EventBus

/**
 * The fragment registers itself as the click listener for every tappable view in initListener, so
 * all taps arrive in the single onClick below.
 */
class LoginByPsdFragment : BasePresenterFragment<String,LoginByPsdConstract.View,LoginByPsdConstract.Preserent>(), LoginByPsdConstract.View, View.OnClickListener {

    /**
     * Starts false to match the PasswordTransformationMethod set in initView; only the eye icon
     * branch of onClick flips it.
     */
    var showPsd = false
    private var presenter = LoginByPsdPresenter()
    /**
     * Both flags start true because both fields begin empty; the text watchers update them and
     * changeLoginBtnBg reads both.
     */
    var phoneIsEmpty = true
    var psdIsEmpty = true
    /**
     * Read from the "from_type_" argument in initView; "welcome" skips the ONLINE_REFRESH_TAB post
     * after login, and the value is forwarded to the TiKu-choosing route.
     */
    var fromType = ""

    /**
     * Both getters trim whitespace, so a field holding only spaces returns "" even though its
     * watcher counted it as non-empty.
     */
    override fun getPhone(): String = mView.findViewById<EditText>(R.id.login_by_psd_phone).text.trim().toString()
    override fun getPsd(): String = mView.findViewById<EditText>(R.id.login_by_psd_psd).text.trim().toString()

    /**
     * Returns the same instance that onClick calls directly, so the base class and the click
     * handler share one presenter.
     */
    override fun getPresenter(): LoginByPsdPresenter {
        return presenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_login_by_psd
    }

    /**
     * Without arguments fromType stays "", which takes the non-welcome branches later.
     */
    override fun initView() {
        arguments?.let {
            fromType = it.getString("from_type_","")
            LogUtils.d("huanghai","LoginByPsdFragment.initView","from",fromType)
        }
        // Pushes the title bar below the status bar; the cast requires the bar's parent to be a
        // LinearLayout.
        val titleLp = mView.findViewById<View>(R.id.rl_title_bar).layoutParams
                as LinearLayout.LayoutParams
        titleLp.topMargin = BarUtils.getStatusBarHeight()
        mView.findViewById<EditText>(R.id.login_by_psd_psd).transformationMethod = PasswordTransformationMethod()
        initListener()
    }

    private fun initListener() {
        mView.findViewById<TextView>(R.id.login_by_msg_code).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.login_by_psd_look_img).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.login_by_psd_clear_img).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.login_by_psd_back).setOnClickListener(this)
        mView.findViewById<TextView>(R.id.login_by_psd_loginbtn).setOnClickListener(this)
        mView.findViewById<TextView>(R.id.login_by_psd_forgot_psd).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.login_by_psd_phone_clear_img).setOnClickListener(this)
        mView.findViewById<TextView>(R.id.tv_custom).setOnClickListener(this)

        // Each watcher shows or hides its clear icon (INVISIBLE keeps the layout space) and
        // recomputes the button background; setText("") from a clear icon also fires it.
        mView.findViewById<EditText>(R.id.login_by_psd_phone).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

                phoneIsEmpty = s.isNullOrEmpty()
                if(phoneIsEmpty){
                    mView.findViewById<ImageView>(R.id.login_by_psd_phone_clear_img).visibility = View.INVISIBLE
                }else{
                    mView.findViewById<ImageView>(R.id.login_by_psd_phone_clear_img).visibility = View.VISIBLE
                }
                changeLoginBtnBg()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mView.findViewById<EditText>(R.id.login_by_psd_psd).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                psdIsEmpty = s.isNullOrEmpty()
                if(psdIsEmpty){
                    mView.findViewById<ImageView>(R.id.login_by_psd_clear_img).visibility = View.INVISIBLE
                }else{
                    mView.findViewById<ImageView>(R.id.login_by_psd_clear_img).visibility = View.VISIBLE
                }
                changeLoginBtnBg()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

    }
    private fun resetJpushId() {
        try {
            // Setting the alias is skipped when isOnlyLogin is true; any exception is printed and
            // swallowed, so the login call after it still runs.
            if (!UserUtils.isOnlyLogin()) {
                LogUtils.d("huanghai","重置jpush")
                JPushUtils.setAlias(mActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Only the background drawable changes; the click listener stays attached, so the login button
     * still responds with an empty field.
     */
    private fun changeLoginBtnBg() {
        if (phoneIsEmpty || psdIsEmpty) { //有一个为空
            SkinManager.get().setViewBackground(mView.findViewById<TextView>(R.id.login_by_psd_loginbtn), R.drawable.blue_btn_unclicked_radius_6_bg)
        } else {
            SkinManager.get().setViewBackground(mView.findViewById<TextView>(R.id.login_by_psd_loginbtn), R.drawable.blue_btn_clickable_radius_6_bg)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.login_by_psd_clear_img -> {
                mView.findViewById<EditText>(R.id.login_by_psd_psd).setText("")
            }
            R.id.login_by_psd_look_img -> {
                // After each switch the cursor is moved to the end of the text, and the icon and
                // showPsd are updated to the new state.
                if(showPsd){
                    mView.findViewById<EditText>(R.id.login_by_psd_psd).transformationMethod = PasswordTransformationMethod()
                    mView.findViewById<EditText>(R.id.login_by_psd_psd).setSelection(mView.findViewById<EditText>(R.id.login_by_psd_psd).text.length)
                    SkinManager.get().setImageDrawable(mView.findViewById<ImageView>(R.id.login_by_psd_look_img), R.drawable.hide_psd_icon)
                    showPsd = false
                }else{
                    mView.findViewById<EditText>(R.id.login_by_psd_psd).transformationMethod = HideReturnsTransformationMethod()
                    mView.findViewById<EditText>(R.id.login_by_psd_psd).setSelection(mView.findViewById<EditText>(R.id.login_by_psd_psd).text.length)
                    SkinManager.get().setImageDrawable(mView.findViewById<ImageView>(R.id.login_by_psd_look_img), R.drawable.show_psd_icon)
                    showPsd = true
                }
            }
            R.id.login_by_psd_back -> {
                mActivity.finish()
            }
            // Returns to the previous fragment only when the back stack holds an entry; otherwise
            // the tap does nothing.
            R.id.login_by_msg_code -> {
                if(mActivity.supportFragmentManager.backStackEntryCount > 0){
                    mActivity.supportFragmentManager.popBackStackImmediate()
                }
            }
            // The push alias is reset before the presenter is asked to log in.
            R.id.login_by_psd_loginbtn -> {
                resetJpushId()
                presenter.loginByPsd()
            }
            R.id.login_by_psd_forgot_psd -> {
                (mActivity as LoginActivity).skipToFragment(this, ForgetPsdFragment())
            }
            R.id.login_by_psd_phone_clear_img -> {
                mView.findViewById<EditText>(R.id.login_by_psd_phone).setText("")
            }
            R.id.tv_custom -> {
                openTouristsHomePage()
            }
        }
    }

    /**
     * Case example: user TiKu empty and tourists TiKu set leads to copying it to the user; both
     * empty leads to the choosing page; user TiKu present restores the last app type and id, then
     * goes home.
     */
    override fun loginSuccess() {
        val lastTiKu = TiKuOnLineHelper.getUserTiKu()
        val touristsTiKu = TiKuOnLineHelper.getTouristsTiKu()
        if (lastTiKu.isNullOrEmpty() && !touristsTiKu.isNullOrEmpty()) {
            //如果用户最后登录的题库为空，且游客有使用中的题库，那么将游客的题库保存为用户的题库
            TiKuOnLineHelper.setUserTiKu(touristsTiKu)
            // The dialog is hidden and navigation happens only inside the save callback, so in
            // this branch the final login_success post runs right after the save starts, before
            // the callback.
            addDispose(TiKuOnLineHelper.saveTouristsTiKuToUser(touristsTiKu) {
                hideDialog()
                if (fromType == "welcome"){
                    openHomePage()
                }else{
                    EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                    openHomePage()
                }
            })
        }else if (lastTiKu.isNullOrEmpty() && touristsTiKu.isNullOrEmpty()) {
            // This branch posts login_success itself and returns, so the post at the end runs only
            // for the other two branches.
            hideDialog()
            //如果用户和游客最后登录的题库都为空，那么跳转选择题库页面
            goChooseSelectTiKu()
            EventBus.getDefault().post("login_success")
            return
        } else {
            hideDialog()
            TiKuOnLineHelper.setCurrentTabApptype(UserUtils.getUserLastAppType())
            TiKuOnLineHelper.setCurrentTabAppId(UserUtils.getUserLastAppId())
            if (fromType == "welcome"){
                openHomePage()
            }else{
                EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                openHomePage()
            }
        }
        EventBus.getDefault().post("login_success")
    }
    /**
     * The back arrow and tv_custom never show together: each of these two methods makes one
     * visible and sets the other GONE.
     */
    override fun showBackLayout() {
        mView.findViewById<ImageView>(R.id.login_by_psd_back).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.tv_custom).visibility =  View.GONE
    }
    override fun hideBackLayout(){
        mView.findViewById<ImageView>(R.id.login_by_psd_back).visibility = View.GONE
        mView.findViewById<TextView>(R.id.tv_custom).visibility = View.VISIBLE
    }

    /**
     * 跳转选兴趣题库页
     */
    fun goChooseSelectTiKu(){
        // fromType travels to the choosing page as "from_type_", the same key initView reads.
        ARouter.getInstance()
                .build("/online/TiKuOnlineChooseInterestingActivity")
                .withString("from_type_", fromType)
                .navigation(mActivity, object : NavCallback() {
                    // finishActivity runs only after the route arrives, so a failed navigation
                    // leaves this screen open.
                    override fun onArrival(postcard: Postcard) {
                        finishActivity()
                    }
                })
    }

    /**
     * 打开首页
     */
    fun openHomePage(){
        ARouter.getInstance()
                .build("/app/HomePageActivity")
                .navigation(mActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        finishActivity()
                    }
                })
    }

    /**
     * 打开游客首页
     */
    fun openTouristsHomePage(){
        // Entry without logging in: with no tourists TiKu stored the user must choose one first;
        // otherwise the home page opens directly.
        val touristsTiKu = TiKuOnLineHelper.getTouristsTiKu()
        if (touristsTiKu.isNullOrEmpty()) {
            goChooseSelectTiKu()
        } else {
            openHomePage()
        }
    }



    override fun onResume() {
        LogUtils.i("huanghai","2_onResume")
        // Overwrites the phone field on every resume; this fires the phone watcher, so the clear
        // icon and button background follow the restored value.
        mView.findViewById<EditText>(R.id.login_by_psd_phone).setText(TiKuOnLineHelper.getLoginPhone())
        super.onResume()
    }

    override fun onPause() {
        LogUtils.d("huanghai","密码登录","onPause")
        // Saves the raw, untrimmed text, which onResume writes back.
        if (mView.findViewById<EditText>(R.id.login_by_psd_phone) != null){
            TiKuOnLineHelper.saveLoginPhone(mView.findViewById<EditText>(R.id.login_by_psd_phone).text.toString())
        }
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.i("huanghai","onHiddenChanged-->$hidden")
    }


}
