/*
 * The presenter takes its start arguments from a Bundle and loads a first or a further page. The
 * view shows a fresh list or appends one, each with a flag for further pages.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface ItemIFAgentContract {
    interface View : IBaseView {
        fun showList(list: ArrayList<Any>, hasMore: Boolean)
        fun showMoreList(list: ArrayList<Any>, hasMore: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun initData(bundle: Bundle?)
        fun refreshList(isMore: Boolean)
    }
}
