/*
 * The presenter fetches a list of ExperienceBean, reloads it or loads more. The view takes the
 * list through setData and is told when a refresh or a load-more has finished.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean

interface MyExperienceCollContract {
    interface View : IBaseView {
        fun refreshSuccess()
        fun loadMoreSuccess()
        fun setData(mList: ArrayList<ExperienceBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getCollExcerpice()
        fun refreshData()
        fun loadMoreData()
    }
}
