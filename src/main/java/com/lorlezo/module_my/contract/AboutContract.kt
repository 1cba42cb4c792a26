/*
 * MVP contract for the About page: getAbout starts the load, and the view receives the QQ list and
 * the about web data through separate calls.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.AboutWeb
import com.lorlezo.lib_model.bean.app.QqArr

interface AboutContract {
    interface View : IBaseView {
        fun showQQList(list: MutableList<QqArr>)
        fun showAbout(data: AboutWeb)
    }

    interface Presenter : IPresenter<View> {
        fun getAbout()
    }
}
