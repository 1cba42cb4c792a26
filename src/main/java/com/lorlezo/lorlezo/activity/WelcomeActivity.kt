package com.lorlezo.lorlezo.activity

import android.content.Context
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.arouter.ARouterApp
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lorlezo.MyApplication
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.SplashContract
import com.lorlezo.lorlezo.presenter.SplashPresenter

import kotlinx.android.synthetic.main.activity_welcome.*

/**
 * First-run screen: the user accepts the privacy policy, which starts the third-party SDKs, and
 * then goes on the way the splash screen does (home, or login without a saved question bank).
 * Refusing closes the app.
 */
@Route(path = ARouterApp.WelcomeActivity)
class WelcomeActivity : BasePresenterActivity<String, SplashContract.View, SplashContract.Presenter>(), SplashContract.View {

    private val mPresenter = SplashPresenter()

    override fun getPresenter(): IPresenter<SplashContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_welcome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_agree.clickWithTrigger {
            Util.setUserAgreePrivacyPolicy(true)
            SharedPreferencesUtil.getInstance().putValue("isOnce", false)
            MyApplication.getMyApplication()?.initOtherSDK()
            mPresenter.goToMain()
        }
        tv_disagree.clickWithTrigger {
            finishActivity()
        }
    }

    override fun getContext(): Context = mActivity

    override fun loadADImage() {
    }

    override fun getExamine(string: String) {
    }
}
