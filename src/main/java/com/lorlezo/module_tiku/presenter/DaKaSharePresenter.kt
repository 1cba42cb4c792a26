package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.module_tiku.contract.DaKaShareContract
import com.lorlezo.module_tiku.fragment.DaKaShareFragment

/**
 * Turns the check-in card into the picture to share: the card switches to its share look, is
 * captured, and the share targets are offered; the chosen target then gets that picture.
 */
class DaKaSharePresenter : BasePresenter<DaKaShareContract.View>(), DaKaShareContract.Presenter {

    override fun refresh() {}

    override fun getWXAndQQUrl(fragment: DaKaShareFragment) {
        fragment.showSharePannel()
        fragment.screenBitmap = fragment.takeScreenShotOfView(fragment.requireView())
        fragment.showShareDialog()
    }

    override fun shareWXAndQQ(type: ShareUtils.SHARE_TYPE) {
        when (type) {
            ShareUtils.SHARE_TYPE.WEIXIN -> mView.shareWX()
            ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE -> mView.shareWXCircle()
            ShareUtils.SHARE_TYPE.QQ -> mView.shareQQ()
        }
    }
}
