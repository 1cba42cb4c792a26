/*
 * Declares the contract for the question-detail screen. The Presenter covers collecting questions,
 * submitting answers for sheet, random, year, chapter and test-model practice, removing wrong
 * questions and posting comments. The View receives a success or failure callback for each of
 * these. The View also exposes getters for tab key, user id, app id and app type.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import java.util.LinkedHashMap

interface TiKuDetailContract {
    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView {
        fun showUpdateDel(question_id: String?)
        fun refreshCollectState(question_id: String, collect: Boolean)
        fun addUserAnswerSuccess()
        fun addUserAnswerFailed()
        fun addRecordSuccess()
        fun commitTestModelAnswerSuccess()
        fun changeRemoveWrongStateSuccess()
        fun changeRemoveWrongStateFail()
        fun commitPaperSuccess()
        fun commitPaperFailed()
        /**
         * These getters let whoever holds the View read its tab key, user id, app id and app type
         * as non-null Strings.
         */
        fun getTabKey(): String
        fun getUserID(): String
        fun getAppID(): String
        fun getAppType(): String
        fun setCommentState()

    }

    interface Presenter : com.lorlezo.lib_model.base.interfaces.IPresenter<View> {
        /**
         * The collect flag is the requested state, and refreshCollectState on the View takes the
         * same question id and Boolean pair.
         */
        fun requestCollect(
            appId: String?,
            questionTiType: String?,
            userId: String?,
            questionId: String?,
            collect: Boolean,
            tabKey: String,
            examID: String
        )

        fun requestSheetCollect(
            appId: String?,
            questionTiType: String?,
            chapterId: String?,
            userId: String?,
            questionId: String?,
            isCollect: Boolean,
            sheetTypeId: String?
        )

        /**
         * book_id defaults to null, so callers may leave it out; removeQuestionIds is nullable as
         * well.
         */
        fun addUserAnswer(
            appId: String?,
            questionTiType: String?,
            userId: String?,
            tabKey: String?,
            tabType: String?,
            chapter_id: String?,
            chapter_parent_id: String?,
            sheet_type_id: String?,
            book_id: String? = null,
            removeQuestionIds: List<String>?
        )

        /**
         * The answers come as a LinkedHashMap, which keeps entries in insertion order when it is
         * iterated.
         */
        fun commitSheetExamAnswer(appId: String?, appType: String?, userId: String?, chapterId: String?, sheetTypeId: String?,
                                  examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?)

        /**
         * Differs from commitSheetExamAnswer by taking a tab key and an optional list of removed
         * question ids instead of chapter and sheet ids.
         */
        fun commitRandomExamAnswer(appId: String?, appType: String?, tabKey: String?, userId: String?,
                                   removeQuestionIds: List<String>?, examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?)

        fun commitYearExamAnswer(appId: String?, appType: String?, tabKey: String?, userId: String?, chapter_id: String?, chapter_parent_id: String?,
                                 examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?)

        /**
         * Unlike the other submit methods, this one reports its outcome through the listener's
         * Boolean rather than a View callback.
         */
        fun requestAddChapterRecord(appId: String?, appType: String?, tabKey: String?, userId: String?, chapter_id: String?,
                                    chapter_parent_id: String?, type: String?,
                                    examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?, listener: (isSuccess: Boolean) -> Unit)

        /**
         * passTime is a Long passed along with the answers and chapter ids.
         */
        fun requestAddYearRecord(appId: String?, appType: String?, tabKey: String?, userId: String?, chapter_id: String?,
                                 chapter_parent_id: String?,
                                 examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?, passTime: Long)

        /**
         * Here the answer map and both lists are non-null, unlike the nullable maps taken by the
         * commit methods.
         */
        fun addTestModelUserAnswer(appId: String?, questionTiType: String?, userId: String?, tabKey: String?, tabType: String?,
                                   chapter_id: String?, chapter_parent_id: String?, sheet_type_id: String?, book_id: String?,
                                   questionList: List<QuestionBean>,
                                   examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>, examCacheAnswerList: List<String>)

        fun changeRemoveWrongState(isRemove: Boolean)
        /**
         * book_id defaults to null, just as it does in addUserAnswer.
         */
        fun delWrongQuestion(appId: String?, questionTiType: String?, questionId: String?, tabKey: String, book_id: String? = null)
        fun delSheetWrongQuestion(sheet_id: String, sheet_type: String?, questionId: String?)
        fun delOtherWrongQuestion(tab_key: String?, questionId: String?)
        /**
         * addComment and addCommentImg take the same seven Strings in a different order. A swapped
         * argument still compiles, so callers must match each signature exactly.
         */
        fun addComment(questionID: String, commentContent: String, commentImg: String, commentID: String, sheetID: String, sheetType: String, toUserID: String)
        fun addCommentImg(commentImg: String, questionID: String, commentContent: String, commentID: String, sheetID: String, sheetType: String, toUserID: String)
    }
}
