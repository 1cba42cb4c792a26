/*
 * Declares the home screen's View and Presenter pair; Presenter is an IPresenter typed to this
 * View, so any presenter built on it is bound to this exact view interface.
 */
package com.lorlezo.lorlezo.contract

import android.content.Intent
import com.flyco.tablayout.listener.CustomTabEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface HomePageContract {
    interface View: IBaseView {
        fun setTabData(tabData:ArrayList<CustomTabEntity>)

        fun pushJumpNavigate(andUrl:String?,type:String)

        fun checkUpdate()

        fun getIntent(): Intent

        fun showADDialog()
    }
    interface Presenter: IPresenter<View> {
        fun getUpdateVersion()
        fun handleOpenJPushMessage(pushJson: String?)
        fun getImageDialog()
        fun serviceJPushTag()
    }
}
