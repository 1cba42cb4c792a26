/*
 * Describes a department-selection screen. The view only receives a list of WorkDepartmentData
 * through showData, and the presenter adds nothing beyond IPresenter<View>.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.WorkDepartmentData
import java.util.ArrayList

interface SelectWorkDepartmentContract {
    interface View : IBaseView {
        fun showData(mList: ArrayList<WorkDepartmentData>)
    }

    interface Presenter : IPresenter<View>{
    }
}
