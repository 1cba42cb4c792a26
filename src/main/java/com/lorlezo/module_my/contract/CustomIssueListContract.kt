/*
 * Defines the issue-list contract. The view exposes appID and appType as read-only properties and
 * shows custom info and a nullable issue list. The Presenter adds nothing to IPresenter.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.CustomInfoBean
import com.lorlezo.lib_model.bean.personal.CustomIssueBean

interface CustomIssueListContract {
    interface View : IBaseView {
        val appID: String
        val appType: String
        fun showCustomInfo(customInfoBean: CustomInfoBean?)
        fun showData(list: List<CustomIssueBean>?)
    }

    interface Presenter : IPresenter<View> {

    }
}
