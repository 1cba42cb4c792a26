/*
 * Contract for the department picker. The presenter can read the view's launching Intent.
 * getDepartment takes a choose type, and results come back as either a parent or a child
 * department list.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.UserDepartmentVo

interface ChooseDepartmentContract {
    interface View : IBaseView {
        fun getIntent(): Intent?
        fun showParentDepartment(list: ArrayList<UserDepartmentVo>)
        fun showChildDepartment(list: ArrayList<UserDepartmentVo>)
    }

    interface Presenter : IPresenter<View> {
        fun getDepartment(chooseType: Int)
    }
}
