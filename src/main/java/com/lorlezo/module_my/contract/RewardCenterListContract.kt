/*
 * The presenter starts from a Bundle. The view gets the rewards in one call as two lists: those in
 * progress and those ended.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.ItemRewardCenter

interface RewardCenterListContract {
    interface View : IBaseView {
        fun showRewardList(inProgress: List<ItemRewardCenter>, ended: List<ItemRewardCenter>)
    }

    interface Presenter : IPresenter<View> {
        fun initData(bundle: Bundle?)
    }
}
