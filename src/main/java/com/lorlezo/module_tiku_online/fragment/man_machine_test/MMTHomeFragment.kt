/*
 * Home page of the man-machine exam tab, shown inside a ViewPager2 host. initView reads the tab
 * and app identifiers from the arguments and fills in defaults. The first time the page becomes
 * visible it asks MMTHomePresenter for the exam type list, and it asks again after a
 * "commit_mmt_success" event. Each list item opens one of two detail activities, chosen by its
 * layoutType, or opens the review papers screen if the user is logged in. The parent fragment must
 * be a TiKuHomeItemOnlineFragment.
 */
package com.lorlezo.module_tiku_online.fragment.man_machine_test

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.LazyBaseFragmentForVp2
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.ManMachineItemBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.MMTHomeAdapter
import com.lorlezo.module_tiku_online.contract.MMTHomeContract
import com.lorlezo.module_tiku_online.fragment.TiKuHomeItemOnlineFragment
import com.lorlezo.module_tiku_online.presenter.MMTHomePresenter
import kotlinx.android.synthetic.main.fragment_m_m_t_home.*

/**
 * 描述 人机考试
 */
class MMTHomeFragment: LazyBaseFragmentForVp2<String, MMTHomeContract.View,
        MMTHomeContract.Presenter>(), MMTHomeContract.View {
    var tabType: String = ""
    var tabKey: String = ""
    var appId: String = ""
    var appType: String = ""
    var userId: String = ""
    var mPresenter = MMTHomePresenter()

    companion object {
        // A null tabType or tabKey is stored as ""; a null appId, appType or userId is stored as
        // null.
        fun newInstance(tabType: String?, tabKey: String?, appId: String?, appType: String?, userId: String?): MMTHomeFragment {
            val fragment = MMTHomeFragment()
            val bundle = Bundle()
            bundle.putString("tab_type", tabType ?: "")
            bundle.putString("tab_key", tabKey ?: "")
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            bundle.putString("user_id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_m_m_t_home
    }

    override fun getPresenter(): IPresenter<MMTHomeContract.View> {
        return mPresenter
    }

    override fun initView() {
        // Because newInstance stores "" instead of null, the "8" and "man_machine" fallbacks apply
        // only when the key or the arguments are missing.
        tabType = arguments?.getString("tab_type") ?: "8"
        tabKey = arguments?.getString("tab_key") ?: "man_machine"
        appId = detailAppId(arguments?.getString("app_id"))
        appType = detailAppType(arguments?.getString("app_type"))
        userId = arguments?.getString("user_id") ?: ""
        // An empty user id or "0" is replaced by the id resolved from appId.
        if (userId.checkEmpty() || userId == "0") {
            userId = UserUtils.getUserIDByAppId(appId)
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Runs on each resume and hides the parent's search and select icons; the cast throws if
        // the parent is any other type.
        setHomeRightIcon()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        mPresenter.getMMTTypeList(tabKey, appId, appType, userId)
    }

    private fun setHomeRightIcon() {
        (parentFragment as TiKuHomeItemOnlineFragment).setSearchIcon(false)
        (parentFragment as TiKuHomeItemOnlineFragment).setSelectIcon(false)
    }

    override fun showMMTTypeList(list: List<ManMachineItemBean>) {
        // A new adapter is built for each list that arrives.
        rv_mmt_home.linear().adapter(MMTHomeAdapter().apply {
            setNewInstance(list.toMutableList())
            // layoutType "1" and "2" open different detail activities; any other value does
            // nothing.
            setGoDetailClickListener { type, layoutType ->
                if (layoutType == "1") {
                    ARouterUtils.goToMMTypeOneActivity(type, userId, appId, appType)
                } else if (layoutType == "2") {
                    ARouterUtils.goToMMTypeTwoActivity(type, userId, appId, appType)
                }
            }
            setOnReviewClickListener {
                // If the user is not logged in, the review tap does nothing.
                if (UserUtils.isLogin()){
                    ARouter.getInstance()
                            .build("/online/ReviewPapersActivity")
                            .withString("app_id", appId)
                            .withString("app_type", appType)
                            .withString("tab_type", tabType)
                            .navigation()
                }

            }
        })
    }

    override fun receiveEvent(selectTagEvent: String) {
        // A night-mode change only redraws the existing adapter; a successful commit leads to
        // onEventResume below, which reloads the list.
        if (selectTagEvent == "commit_mmt_success"){
            postEventResume()
        }else if(selectTagEvent == "night_mode_change"){
            (rv_mmt_home.adapter as? MMTHomeAdapter)?.notifyDataSetChanged()
        }
    }

    override fun onEventResume() {
        // Repeats the first-visible step, including its super call, to request the type list
        // again.
        onFragmentFirstVisible()
    }
}
