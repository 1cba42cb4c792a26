/*
 * Drives paging and hand-in for the first kind of man-machine paper. Moving forward or to a card
 * entry first checks whether the current question has a selected option. Handing in marks the
 * whole list locally with markPaper, then sends the answers and score with commitPaper, whose
 * results come back on the main thread. The second kind also uses both top-level functions.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.GsonUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku_online.contract.MMTOneQuestionContract
import com.lorlezo.module_tiku_online.helper.DetailUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat

/**
 * Man-machine paper, first kind: leaving an unanswered question asks first (dialog 3); the paper
 * is handed in with each answer marked right when it equals the key, the score summing the
 * right questions' scores.
 */
class MMTOneQuestionPresenter : BasePresenter<MMTOneQuestionContract.View>(), MMTOneQuestionContract.Presenter {

    override fun checkPreviousQuestion(list: List<QuestionBean>, position: Int) = mView.previousQuestion()

    override fun checkNextQuestion(list: List<QuestionBean>, position: Int) {
        // The bounds check keeps an out-of-range position from indexing the list; such a position
        // goes straight to the next question.
        if (position < list.size && DetailUtils.getAnswer(list[position].option).checkEmpty()) mView.showMMTDialog(3, "") else mView.nextQuestion()
    }

    override fun checkQuestionCanChange(list: List<QuestionBean>, position: Int, selectIndex: Int) {
        // A target outside the list, or the page already shown, does nothing and opens no dialog.
        if (selectIndex !in list.indices || selectIndex == position) return
        // Unlike the next step, this dialog is given the chosen index.
        if (position < list.size && DetailUtils.getAnswer(list[position].option).checkEmpty()) mView.showChangeTypeMMTDialog(selectIndex) else mView.changeQuestion(selectIndex)
    }

    override fun commitSheetExamAnswer(appId: String, appType: String, userId: String, sheetId: String, sheetType: String, list: List<QuestionBean>) {
        mView.showWaitDialog("正在交卷")
        // Marking runs on the calling thread before the request is built, so the score reported on
        // success is the one that was sent.
        val (answers, score) = markPaper(list)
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

/** The paper's answers ({question_id, user_answer, is_right}) as JSON and the score, e.g. "2.0". */
internal fun markPaper(list: List<QuestionBean>): Pair<String, String> {
    var score = 0.0
    val answers = list.map {
        val userAnswer = DetailUtils.getAnswer(it.option)
        // The answer must match the key exactly, in getAnswer's form: keys in option order joined
        // by commas, e.g. "A,C". An empty answer is never right.
        val right = userAnswer.isNotEmpty() && userAnswer == it.answer
        // A score that does not parse adds 0. For example, right questions scored "1" and "1.5"
        // give 2.5.
        if (right) score += it.score?.toDoubleOrNull() ?: 0.0
        mapOf("question_id" to it.question_id, "user_answer" to userAnswer, "is_right" to if (right) "1" else "0")
    }
    // One decimal place: 2.5 gives "2.5", and no right answers gives "0.0".
    return GsonUtils.toJson(answers) to DecimalFormat("0.0").format(score)
}

internal fun commitPaper(userId: String, appId: String, appType: String, sheetId: String, sheetType: String, answers: String, score: String): Observable<Any> =
        AllModelSingleton.getIiKuLineModel().addSheetAnswerRecord(userId, appId, appType, sheetId, sheetType, answers, score)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
