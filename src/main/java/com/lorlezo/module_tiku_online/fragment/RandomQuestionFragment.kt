/*
 * Shows the entry page for random practice inside a ViewPager2 and, for a logged-in user, opens
 * the random-question activity with this tab's keys and app identifiers. newInstance packs the
 * arguments and initView reads them and wires the button. Each resume hides the parent's search
 * and select icons.
 */
package com.lorlezo.module_tiku_online.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.LazyBaseFragmentForVp2
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.RandQuestionContract
import com.lorlezo.module_tiku_online.presenter.RandQuestionPresenter

class RandomQuestionFragment : LazyBaseFragmentForVp2<String, RandQuestionContract.View, RandQuestionContract.Presenter>(), RandQuestionContract.View {


    var tab_key: String? = null
    var tab_type: String? = null
    var appId: String? = ""
    var appType: String? = ""


    override fun initLayoutId(): Int {
        return R.layout.activity_random_theme
    }

    override fun getPresenter(): IPresenter<RandQuestionContract.View> {
        return mPresenter
    }

    override fun initView() {
        arguments?.let {
            // The "1" and "" defaults apply only when a key is absent; newInstance always writes
            // both keys and turns null into "", so a fragment built there gets "" rather than "1".
            tab_type  = it.getString("tab_type","1")
            tab_key  = it.getString("tab_key","")
        }
        // Stays null when the argument is missing, because the safe call skips the extension.
        appId = this.arguments?.getString("app_id")?.detailAppId()
        appType = this.arguments?.getString("app_type")?.detailAppType()
        mView.findViewById<TextView>(R.id.tv_enter_random).clickWithTrigger {
            // Clicks while logged out do nothing.
            if(UserUtils.isLogin()) {
                ARouter.getInstance().build("/online/TiKuOnlineRandomActivity")
                        .withString("tab_key", tab_key)
                        .withString("tab_type", tab_type)
                        .withString("app_id", appId)
                        .withString("app_type", appType)
                        .navigation()
            }
        }
        mView.findViewById<View>(R.id.iv_step).applyNightMode()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        setHomeRightIcon()
    }



    var mPresenter: RandQuestionPresenter = RandQuestionPresenter()

    companion object {
        fun newInstance(tabType: String?,tabKey: String?,appId: String?,appType: String?): RandomQuestionFragment {
            val fragment = RandomQuestionFragment()
            val bundle = Bundle()
            bundle.putString("tab_type", tabType ?: "")
            bundle.putString("tab_key", tabKey ?: "")
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Requires the parent fragment to be a TiKuHomeItemOnlineFragment; any other host makes the
     * cast throw on resume.
     */
    private fun setHomeRightIcon() {
        (this.parentFragment as TiKuHomeItemOnlineFragment).setSearchIcon(false)
        (this.parentFragment as TiKuHomeItemOnlineFragment).setSelectIcon(false)
    }

}
