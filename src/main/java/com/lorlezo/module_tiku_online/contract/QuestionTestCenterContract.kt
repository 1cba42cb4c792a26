/*
 * Declares the contract for recording answers. addUserAnswer takes app, question type, user, tab,
 * chapter and sheet type values plus a list of question ids, and the view gets success or failure
 * callbacks. addAnswerToLocal takes one QuestionBean with a needHttp flag.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean

interface QuestionTestCenterContract {
    interface View : IBaseView {
        fun addUserAnswerSuccess()
        fun addUserAnswerFailed()
        fun addRecordSuccess()
        /**
         * These getters return non-null strings, while addUserAnswer declares every parameter
         * nullable, so callers can pass either these values or null.
         */
        fun getAppID(): String
        fun getTabKey(): String
        fun getUserID(): String
        fun getAppType(): String
    }

    interface Presenter : IPresenter<View> {
        fun addUserAnswer(appId: String?,
                          question_ti_type: String?,
                          userId: String?,
                          tab_key: String?,
                          tab_type: String?,
                          chapter_id: String?,
                          chapter_parent_id: String?,
                          sheet_type_id: String?,
                          questionIds: List<String>?)

        /**
         * Unlike addUserAnswer, tab_key here is non-null, and needHttp is passed explicitly for
         * each answer.
         */
        fun addAnswerToLocal(bean: QuestionBean, needHttp: Boolean,tab_key: String)
    }
}
