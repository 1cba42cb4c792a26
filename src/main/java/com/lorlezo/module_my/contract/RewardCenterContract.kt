/*
 * The presenter starts from a Bundle. The view then either shows one RewardItemBean or shows an
 * empty layout instead.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.RewardItemBean

interface RewardCenterContract {
    interface View : IBaseView {
        fun showRewardInfo(data: RewardItemBean)
        fun showEmptyLayout()
    }

    interface Presenter : IPresenter<View> {
        fun initData(bundle: Bundle?)
    }
}
