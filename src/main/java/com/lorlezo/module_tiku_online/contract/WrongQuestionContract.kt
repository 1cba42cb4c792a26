/*
 * Declares the view and presenter pair for a wrong-question screen. The view receives tab titles
 * with their fragments, banner items and tab data for a random button. The presenter reads config
 * from a Bundle and fetches the ad.
 */
package com.lorlezo.module_tiku_online.contract

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.bean.tiku.WrongBannerBean

interface WrongQuestionContract {

    interface View : IBaseView {
        fun setTabData(tabList: ArrayList<String>, mFragmentList: ArrayList<Fragment>)

        fun getIntent(): Intent

        fun showWrongBanner(banner: List<WrongBannerBean>)

        fun showRandomBtn(questionTab: List<QuestionTab>)
    }

    interface Presenter : IPresenter<WrongQuestionContract.View> {

        fun setConfigData(bundle: Bundle?)

        fun getWrongAd()

    }

}
