/*
 * This is the contract for the page after payment. The presenter takes a Bundle through
 * setArguments, loads a QR code and the goods details, and can open the order detail. The view
 * shows the bought goods' properties and shows the QR code (which may be null) or hides it.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.bean.personal.TeacherQRCodeData

interface PaySuccessContract {
    interface View : IBaseView {
        fun showShopBuyAttribute(list: List<ItemShopPropertyBean>)
        fun showQRCode(data: TeacherQRCodeData?)
        fun hideQRCode()
    }

    interface Presenter : IPresenter<View> {
        fun setArguments(bundle: Bundle?)
        fun getQrCode()
        fun getGoodsDetail()
        fun goOrderDetail()
    }
}
