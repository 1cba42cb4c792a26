package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.module_tiku.fragment.DaKaShareFragment

/**
 * The check-in share card: a picture of the card, shared to WeChat, WeChat moments or QQ.
 */
interface DaKaShareContract {
    interface View : IBaseView {
        fun shareWX()
        fun shareQQ()
        fun shareWXCircle()
    }

    interface Presenter : IPresenter<View> {
        fun getWXAndQQUrl(fragment: DaKaShareFragment)
        fun shareWXAndQQ(type: ShareUtils.SHARE_TYPE)
    }
}
