/*
 * Pairs a presenter that fetches experience classifications with a view that receives them as a
 * mutable list of sections.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceClassifySection

interface ExperienceHomeContract {

    interface View : IBaseView {
        fun showExperienceClassify(list:MutableList<ExperienceClassifySection>)
    }

    interface Presenter : IPresenter<View> {
        fun getExperienceClassify()
    }
}
