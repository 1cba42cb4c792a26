/*
 * The fragment side of a password reset. initView checks the two password entries and passes the
 * mobile and code arguments to ModifyUserPsdPresenter. getPsd and getType give the presenter the
 * trimmed password and from_type through the view contract. toNext is the view callback that ends
 * the flow: it either clears the fragment back stack or announces login and routes onward, closing
 * the activity once the target page is reached.
 */
package com.lorlezo.lib_model.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.contract.ModifyUserPsdContract
import com.lorlezo.lib_model.presenter.ModifyUserPsdPresenter
import org.greenrobot.eventbus.EventBus

/**
 * Sets a new password for the phone and SMS code passed in: from_type 1 (forgot password) goes
 * back to the login page afterwards; otherwise a new user's login goes on to the home page, or to
 * choosing a question bank when isChooseTiKu is false.
 */
class ModifyUserPsdFragment : BasePresenterFragment<String, ModifyUserPsdContract.View, ModifyUserPsdContract.Presenter>(),
    ModifyUserPsdContract.View {

    /**
     * A single presenter instance is created with the fragment and returned by getPresenter for
     * the base class.
     */
    private val mPresenter = ModifyUserPsdPresenter()

    override fun getPresenter(): IPresenter<ModifyUserPsdContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_modify_user_psd

    override fun initView() {
        mView.findViewById<View>(R.id.modify_psd_back).setOnClickListener { mActivity.onBackPressed() }
        mView.findViewById<TextView>(R.id.modify_psd_submit).setOnClickListener {
            val psd = getPsd()
            when {
                // Length is counted after trimming, so "12345 " is rejected as 5 characters.
                psd.length < 6 -> ToastUtils.showShort("密码至少6位")
                // The confirmation is trimmed the same way before comparing, so trailing spaces do
                // not cause a mismatch.
                psd != mView.findViewById<EditText>(R.id.modify_psd_psd_again).text.toString().trim() ->
                    ToastUtils.showShort("两次输入的密码不一致")
                else -> mPresenter.modifyUserPsd(arguments?.getString("mobile") ?: "", arguments?.getString("code") ?: "")
            }
        }
    }

    override fun getPsd(): String = mView.findViewById<EditText>(R.id.modify_psd_psd).text.toString().trim()

    /**
     * from_type defaults to 0 when no arguments or key exist, which selects the login branch of
     * toNext.
     */
    override fun getType(): Int = arguments?.getInt("from_type", 0) ?: 0

    override fun toNext() {
        // Closes the waiting dialog before either branch.
        hideDialog()
        if (getType() == 1) {
            ToastUtils.showShort("密码修改成功，请重新登录")
            // The whole fragment back stack is popped inclusively, going back to the activity's
            // first screen.
            mActivity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }
        // Posts the plain string "login_success" on the default EventBus, which subscribers match
        // by value.
        EventBus.getDefault().post("login_success")
        // A missing or false isChooseTiKu leads to the choice page; only true goes to the home
        // page.
        val path = if (arguments?.getBoolean("isChooseTiKu") == true) "/app/HomePageActivity" else "/online/TiKuOnlineChooseInterestingActivity"
        // from_type_ is forwarded as an empty string when it is absent.
        ARouter.getInstance().build(path).withString("from_type_", arguments?.getString("from_type_") ?: "")
            .navigation(mActivity, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    // The activity closes only after the route arrives, so a failed navigation
                    // leaves this screen open.
                    finishActivity()
                }
            })
    }
}
