/*
 * Presenter contract shared by question-detail screens and generic over the view it drives. It
 * refreshes one question at a position under exam, review, quick or test modes, submits answers,
 * including on resume, and reveals the answer.
 */
package com.lorlezo.module_tiku_online.contract.detail

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.tiku.QuestionBean

interface ITiKuDetailBasePresenter<T : IView> : IPresenter<T> {

    fun refreshData(
        position: Int, bean: QuestionBean, isSee: Boolean, isExam: Boolean,
        isReview: Boolean, isQuickAnswerModel: Boolean,
        isTestAnswerModel: Boolean
    )

    fun submitAnswer(
        bean: QuestionBean,
        isExam: Boolean,
        isTestModel: Boolean,
        isReview: Boolean
    )

    fun submitAnswerOnResume(bean: QuestionBean, isTestAnswerModel: Boolean)

    fun seeAnswer()
}
