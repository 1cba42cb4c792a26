/*
 * Drives the second kind of man-machine paper in the same way as the first. Dialog 15 is shown
 * both when going on and when jumping from the card past an unanswered question. Handing in reuses
 * markPaper and commitPaper, so marking and the request match the first kind.
 */
package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.module_tiku_online.contract.MMTTwoQuestionContract
import com.lorlezo.module_tiku_online.helper.DetailUtils

/**
 * Man-machine paper, second kind: leaving an unanswered question asks first (dialog 15, whose
 * confirmation goes on to the card's choice or the next question); handing in as the first kind.
 */
class MMTTwoQuestionPresenter : BasePresenter<MMTTwoQuestionContract.View>(), MMTTwoQuestionContract.Presenter {

    override fun checkPreviousQuestion(list: List<QuestionBean>, position: Int) = mView.previousQuestion()

    override fun checkNextQuestion(list: List<QuestionBean>, position: Int) {
        if (position < list.size && DetailUtils.getAnswer(list[position].option).checkEmpty()) mView.showMMTDialog(15, "") else mView.nextQuestion()
    }

    override fun checkQuestionCanChange(list: List<QuestionBean>, position: Int, selectIndex: Int) {
        if (selectIndex !in list.indices || selectIndex == position) return
        // Dialog 15 gets no target index here; this call does not pass the card's choice along.
        if (position < list.size && DetailUtils.getAnswer(list[position].option).checkEmpty()) mView.showMMTDialog(15, "") else mView.changeQuestion(selectIndex)
    }

    override fun commitSheetExamAnswer(appId: String, appType: String, userId: String, sheetId: String, sheetType: String, list: List<QuestionBean>) {
        mView.showWaitDialog("正在交卷")
        val (answers, score) = markPaper(list)
        // The wait dialog is hidden on both success and failure; only success passes the score to
        // the view.
        addDispose(commitPaper(userId, appId, appType, sheetId, sheetType, answers, score)
                .subscribe({
                    mView.hideDialog()
                    mView.commitPaperSuccess(score)
                }, {
                    mView.hideDialog()
                    mView.commitPaperFailed()
                }))
    }

    override fun refresh() {}
}
