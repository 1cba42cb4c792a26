package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * The shop's service agreement page: a web page and an "agree" button; it loads nothing itself.
 */
interface ShopServiceAgreementContract {
    interface View : IBaseView
    interface Presenter : IPresenter<View>
}
