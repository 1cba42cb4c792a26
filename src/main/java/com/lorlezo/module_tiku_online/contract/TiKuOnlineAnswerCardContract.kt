/*
 * Declares the answer-card contract. The Presenter loads questions remotely or locally, refreshes,
 * filters and reviews them. The View shows the questions along with optional materials.
 */
package com.lorlezo.module_tiku_online.contract

import android.os.Bundle
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean

interface TiKuOnlineAnswerCardContract {
    interface Presenter : com.lorlezo.lib_model.base.interfaces.IPresenter<View> {
        fun getQuestionList()
        fun getQuestionListLocal()
        fun refreshQuestion()
        /**
         * The Bundle is nullable, so the Presenter's configuration may be absent.
         */
        fun setBundle(b: Bundle?)
        fun delQuestionInSource(questionId: String?)
        fun updateData()
        fun selectDataReview(position: Int)
        fun reformQuestion()
    }

    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView {
        /**
         * The materials list is nullable while the question list is not, so a View must handle
         * data that has no materials.
         */
        fun showData(data: List<com.lorlezo.lib_model.bean.tiku.QuestionBean>, material: List<com.lorlezo.lib_model.bean.tiku.MaterialsBean>?)
        fun showChildTitle(title: String)
        fun showWrongLayout()
        fun showRandomTitle()
        fun showQuestionRecord(record: OnlineUserAnswerCacheBean)
        fun adapterNotifyDataSetChanged()
        /**
         * These getters expose the View's current filter texts and its type-selection flag to
         * whoever holds the View.
         */
        fun getNumText(): String
        fun getTypeText(): String
        fun getYearText(): String
        fun getWrongText(): String
        fun getCaseText(): String
        fun getDifficultyText(): String
        fun getSelectByQuestionType(): Boolean
        fun reloadData()
    }
}
