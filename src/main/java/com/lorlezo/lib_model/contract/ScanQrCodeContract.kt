/*
 * View and presenter interfaces for a scanned code: the presenter looks up a target from the
 * code's sign, and the view receives the bean, a failure or unusable content.
 */
package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.QrCodeBean

interface ScanQrCodeContract {
    interface View : IBaseView {
        fun resultRqCode(codeBean: QrCodeBean)
        fun resultRqCodeFail()
        fun showUnUseCode(content: String)
    }

    interface Presenter : IPresenter<View> {
        fun getJumpUrl(codeSign: String)
    }
}
