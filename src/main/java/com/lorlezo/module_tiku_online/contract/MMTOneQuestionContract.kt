/*
 * Each navigation check takes the whole question list and the current position, leaving the
 * decision to the presenter. The view receives the outcome as nextQuestion, previousQuestion,
 * changeQuestion or showMMTDialog with a type and question ids.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean

/** Man-machine paper, first kind: moving between questions and handing the paper in. */
interface MMTOneQuestionContract {
    interface Presenter : IPresenter<View> {
        fun checkPreviousQuestion(list: List<QuestionBean>, position: Int)
        fun checkNextQuestion(list: List<QuestionBean>, position: Int)
        fun checkQuestionCanChange(list: List<QuestionBean>, position: Int, selectIndex: Int)
        /**
         * Handing in needs the app, user and sheet identifiers plus every question; the view then
         * gets commitPaperSuccess with the score as a String, or commitPaperFailed.
         */
        fun commitSheetExamAnswer(appId: String, appType: String, userId: String, sheetId: String, sheetType: String, list: List<QuestionBean>)
    }

    interface View : IBaseView {
        fun nextQuestion()
        fun previousQuestion()
        fun showMMTDialog(type: Int, questionIds: String)
        /**
         * Only this first kind's view has a change-type dialog, which is given the index the user
         * picked.
         */
        fun showChangeTypeMMTDialog(index: Int)
        fun changeQuestion(index: Int)
        fun commitPaperSuccess(score: String)
        fun commitPaperFailed()
    }
}
