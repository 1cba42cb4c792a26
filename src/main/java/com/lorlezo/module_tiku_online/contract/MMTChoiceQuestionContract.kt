/*
 * Pairs a choice-question presenter, which redraws one question from its position, bean and an int
 * type, with its view. The view shows the position label, a normal or big title image or none, the
 * content and the options against user and correct answers. It also toggles a video area.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean

interface MMTChoiceQuestionContract {
    interface Presenter : IPresenter<View> {
        fun refreshData(position: Int, bean: QuestionBean, type: Int)
    }

    interface View : IBaseView {
        fun showQuestionPosition(position:String)
        fun showTitleImage(titleImg:String?, isBig:Boolean)
        fun hideTitleImage()
        fun showContent(content:String)
        fun showOption(userAnswer:String?, answer:String?, options:List<OptionBean>)
        fun isShowVideoLayout(isShow:Boolean)
    }
}
