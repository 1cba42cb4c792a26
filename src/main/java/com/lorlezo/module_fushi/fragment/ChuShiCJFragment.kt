/*
 * Score-lookup page that shows a view count and moves the user on through the presenter's toNext.
 * initView passes the app arguments to the presenter, creates the UnlockHelper, dims the top image
 * in night mode, and wires the share icon and the check button. onResume asks for the count each
 * time the page returns, and the answer comes back through showLookNum. When the presenter calls
 * shareChuShi, the unlock data drives UnlockHelper, and a share or market success continues with
 * toNext.
 */
package com.lorlezo.module_fushi.fragment

import android.os.Bundle

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.activity.ChuShiCJActivity
import com.lorlezo.module_fushi.contract.ChuShiCJContract
import com.lorlezo.module_fushi.presenter.ChuShiCJPresenter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_chushi_cj.*

/**
 * 初试查成绩的页面
 */
class ChuShiCJFragment : BasePresenterFragment<String, ChuShiCJContract.View,
        ChuShiCJContract.Presenter>(), ChuShiCJContract.View {
    var mPresenter = ChuShiCJPresenter()
    override fun getPresenter(): IPresenter<ChuShiCJContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_chushi_cj
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page, not just the first, so the count shown stays current.
        mPresenter.getLookNum()
    }

    override fun initView() {
        mPresenter.setAppIdType(arguments?.getString("app_id"), arguments?.getString("app_type"))
        // Created here, so a shareChuShi call before initView finds it null and its safe calls do
        // nothing.
        unlockHelper = UnlockHelper(mActivity);
        // Night mode halves the header image's alpha; otherwise it is fully opaque.
        if (NightModeUtil.isNightMode()) {
            iv_top_bg.alpha = 0.5F
        } else {
            iv_top_bg.alpha = 1F
        }
        (mActivity as ChuShiCJActivity).setDefaultRightIcon(R.drawable.share_icon, Consumer {
            mPresenter.shareChuShi()
        })
        tv_check_cj.clickWithTrigger {
            mPresenter.toNext()
        }

    }

    override fun showLookNum(num: String?) {
        tv_look_num.text = num
    }

    private var unlockHelper: UnlockHelper? = null

    /**
     * 分享获取初试信息
     */
    override fun shareChuShi(unlockBean: ChuShiUnlockBean) {
        // Both success callbacks lead to the same toNext, so either unlock route continues the
        // flow identically.
        unlockHelper?.init(unlockBean)?.listener(object : UnlockHelper.Callback {
            override fun onShareSuccess() {
                mPresenter.toNext()
            }

            override fun onMarketSuccess() {
                mPresenter.toNext()
            }
        })
        // When checkEmpty holds for min_url, the helper's unlock dialog is shown. Otherwise
        // min_url is handed to shareWxOrMin.
        if (unlockBean.min_url.checkEmpty()) {
            unlockHelper?.showUnlock()
        } else {
            unlockHelper?.shareWxOrMin(unlockBean.min_url)
        }
    }

    companion object {
        /**
         * The two values are read back in initView and given to the presenter.
         */
        fun getInstance(appId: String?, appType: String?): ChuShiCJFragment {
            val fragment = ChuShiCJFragment()
            val bundle = Bundle()
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
