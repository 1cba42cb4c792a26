/*
 * Pairs a Presenter that fetches a question list with a View that shows a possibly null
 * YearIntroResult. The View also receives the fetched answer-card bean and shows a review score
 * and answer as Strings.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.bean.linetiku.YearIntroResult

interface TiKuOnlineYearIntroContract {
    interface Presenter : IPresenter<View>{
        fun getQuestionList()
    }
    interface View : IBaseView{
        fun showData(yearIntroResult: YearIntroResult?)
        fun onGetQuestionList(bean: TiKuOnlineAnswerCardBean)
        fun showReview(score: String, answer: String)
    }
}
