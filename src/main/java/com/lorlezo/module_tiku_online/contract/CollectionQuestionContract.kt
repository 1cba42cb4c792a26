/*
 * Pairs a presenter that reads its setup from a nullable Bundle with a view. The view exposes its
 * Intent and takes the tab titles with their fragments, plus the question tabs for the random
 * button.
 */
package com.lorlezo.module_tiku_online.contract

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.QuestionTab

interface CollectionQuestionContract {
    interface Presenter : IPresenter<View> {
        fun setConfigData(bundle:Bundle?)
    }

    interface View : IBaseView {
        fun getIntent():Intent
        fun setTabData(tabList: ArrayList<String>,mFragmentList:List<Fragment>)
        fun showRandomBtn(questionTab: List<QuestionTab>)
    }
}
