package com.lorlezo.module_tiku_online.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean

/**
 * Contract of choosing question banks (TiKuOnlineChooseInterestingFragment / Presenter): the
 * classify groups, and saving the banks chosen through a mechanism code.
 */
interface TiKuOnlineChooseInterestingContract {
    interface Presenter : IPresenter<View> {
        fun setBundle(arguments: Bundle?)
        fun addMechanismQuestion(list: List<TiKuOnLineGroupBean>)
    }

    interface View : IBaseView {
        fun showTitle(fromType: String?, num: Int)
        fun showData(list: List<TiKuOnLineGroupBean>)
        fun saveMechanismSuccess(des: String?)
        fun showLoadDataNetError(listener: () -> Unit)
    }
}
