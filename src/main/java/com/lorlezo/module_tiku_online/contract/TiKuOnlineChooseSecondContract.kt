package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * Contract of the second level of bank choosing (TiKuOnlineChooseSecondFragment), which works on
 * the shared TiKuOnlineChooseViewModel and loads nothing itself.
 */
interface TiKuOnlineChooseSecondContract {
    interface Presenter : IPresenter<View>

    interface View : IBaseView
}
