/*
 * Pairs a presenter, bound to its View through IPresenter, with a view that renders two lists of
 * RetestMajorData: one for schools and one for majors.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.RetestMajorData

interface ChuShiBaoKaoContract {
    interface Presenter : IPresenter<View> {

        /**
         * Both arguments are nullable, so implementations receive a possibly missing app id or
         * type.
         */
        fun setAppIdType(appId: String?, appType: String?)

    }

    interface View : IBaseView {

        fun showSchoolList(schoolList: MutableList<RetestMajorData>)

        fun showMajorList(majorList: MutableList<RetestMajorData>)

    }
}
