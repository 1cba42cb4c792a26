/*
 * Defines the custom center contract, in which the view shows custom info, a hot-issue list and an
 * issue-category list, each of which may be null. The Presenter adds no methods of its own beyond
 * IPresenter.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.CustomCategoryBean
import com.lorlezo.lib_model.bean.personal.CustomInfoBean
import com.lorlezo.lib_model.bean.personal.CustomIssueBean

interface CustomCenterContract {
    interface View : IBaseView {
        fun getIntent(): Intent?
        fun showCustomInfo(customInfoBean: CustomInfoBean?)
        fun showHotIssueList(list: List<CustomIssueBean>?)
        fun showIssueTypeList(list: List<CustomCategoryBean>?)
    }

    interface Presenter : IPresenter<View> {

    }
}
