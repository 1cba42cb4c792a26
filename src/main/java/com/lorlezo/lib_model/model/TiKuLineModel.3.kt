package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineRandomBean
import com.lorlezo.lib_model.bean.online.ExamShareInfo
import com.lorlezo.lib_model.bean.tiku.QuestionRecordBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.service.TiKuLineService

import io.reactivex.Observable

/**
 * Every method forwards its arguments unchanged to mService and then applies a mapper of the same
 * name through flatMap. Each returned Observable is cold, so no request is made until something
 * subscribes to it. A mapper is applied only to values that the service emits. Errors from the
 * service pass straight through without reaching the mapper.
 */
class TiKuLineModel(private val mService: TiKuLineService) {

    fun addSheetUserAnswer(app_id: String, app_type: String, user_id: String, sheet_id: String, sheet_type: String, answer: String): Observable<Any?> {
        return mService.addSheetUserAnswer(app_id, app_type, user_id, sheet_id, sheet_type, answer).flatMap(addSheetUserAnswerMapper)
    }

    /**
     * app_id, app_type and user_id may be null and are handed to the service as they are. book_id
     * defaults to null, so callers that have no book do not need to pass it.
     */
    fun addUserWrong(app_id: String?, app_type: String?, user_id: String?, chapter_id: String, chapter_parent_id: String, tab_key: String, answer: String, book_id: String? = null): Observable<Any?> {
        return mService.addUserWrong(app_id, app_type, user_id, chapter_id, chapter_parent_id, tab_key, answer, book_id).flatMap(addUserWrongMapper)
    }

    fun addSheetUserWrong(app_id: String, app_type: String, user_id: String, sheet_id: String, sheet_type: String, answer: String): Observable<Any?> {
        return mService.addSheetUserWrong(app_id, app_type, user_id, sheet_id, sheet_type, answer).flatMap(addSheetUserWrongMapper)
    }

    fun getVideoInfo(app_id: String, app_type: String, tab_key: String, user_id: String, question_id: String): Observable<TiKuMediaBean?> {
        return mService.getVideoInfo(app_id, app_type, tab_key, user_id, question_id).flatMap(getVideoInfoMapper)
    }

    fun getOneQuestion(app_id: String, app_type: String, tab_key: String, user_id: String, question_id: String): Observable<TiKuOnlineAnswerCardBean?> {
        return mService.getOneQuestion(app_id, app_type, tab_key, user_id, question_id).flatMap(getOneQuestionMapper)
    }

    /**
     * Only an explicit null becomes "chapter" below. The default is "", which is not null, so a
     * call that leaves tab_key out sends an empty tab_key, not "chapter".
     */
    fun getTestCenterQuestions(app_id: String, app_type: String, tab_key: String? = "", user_id: String, question_ids: String): Observable<TiKuOnlineAnswerCardBean?> {
        // The elvis operator maps null only. For example, tab_key = null sends "chapter", and
        // tab_key = "" sends "".
        return mService.getTestCenterQuestions(app_id, app_type, tab_key?:"chapter", user_id, question_ids).flatMap(getTestCenterQuestionsMapper)
    }

    /**
     * page and pageSize are forwarded without any range check, so zero or negative values reach
     * the service unchanged.
     */
    fun homeSearch(user_id: String, app_id: String, app_type: String, keyWords: String, page: Int, pageSize: Int): Observable<TiKuOnlineAnswerCardBean?> {
        return mService.homeSearch(user_id, app_id, app_type, keyWords, page, pageSize).flatMap(homeSearchMapper)
    }

    /**
     * All four identifiers are nullable and are forwarded without any default. The same applies to
     * getRandomPerson and addRandomPerson.
     */
    fun getRandomData(user_id: String?, app_id: String?, app_type: String?, tab_key: String?): Observable<TiKuOnlineRandomBean?> {
        return mService.getRandomData(user_id, app_id, app_type, tab_key).flatMap(getRandomDataMapper)
    }

    fun getRandomPerson(user_id: String?, app_id: String?, app_type: String?, tab_key: String?): Observable<String?> {
        return mService.getRandomPerson(user_id, app_id, app_type, tab_key).flatMap(getRandomPersonMapper)
    }

    fun addRandomPerson(user_id: String?, app_id: String?, app_type: String?, tab_key: String?): Observable<Any?> {
        return mService.addRandomPerson(user_id, app_id, app_type, tab_key).flatMap(addRandomPersonMapper)
    }

    fun randomBtnUnlock(user_id: String, app_id: String, app_type: String, tab_key: String, share_type: String): Observable<Any?> {
        return mService.randomBtnUnlock(user_id, app_id, app_type, tab_key, share_type).flatMap(randomBtnUnlockMapper)
    }

    fun getRandReview(user_id: String, app_id: String, app_type: String, tab_key: String): Observable<TiKuOnlineAnswerCardBean?> {
        return mService.getRandReview(user_id, app_id, app_type, tab_key).flatMap(getRandReviewMapper)
    }

    fun getExamShare(user_id: String, app_id: String, app_type: String, tab_key: String): Observable<ExamShareInfo?> {
        return mService.getExamShare(user_id, app_id, app_type, tab_key).flatMap(getExamShareMapper)
    }

    fun addRandAnswer(user_id: String, app_id: String, app_type: String, tab_key: String, record_str: String): Observable<Any?> {
        return mService.addRandAnswer(user_id, app_id, app_type, tab_key, record_str).flatMap(addRandAnswerMapper)
    }

    /**
     * The public name says "Year", but this calls the service's addExamAnswerRecord. The eleven
     * arguments are passed in the same order they are declared, so reordering parameters here
     * changes what the service receives.
     */
    fun addYearAnswerRecord(user_id: String, app_id: String, app_type: String, tab_key: String, type: String, chapter_parent_id: String, chapter_id: String, record_str: String, answer_time: String, answer: String, score: String): Observable<Any?> {
        return mService.addExamAnswerRecord(user_id, app_id, app_type, tab_key, type, chapter_parent_id, chapter_id, record_str, answer_time, answer, score).flatMap(addYearAnswerRecordMapper)
    }

    fun addSheetAnswerRecord(user_id: String, app_id: String, app_type: String, sheet_id: String, sheet_type: String, answer: String, score: String): Observable<Any?> {
        return mService.addSheetAnswerRecord(user_id, app_id, app_type, sheet_id, sheet_type, answer, score).flatMap(addSheetAnswerRecordMapper)
    }

    fun getQuestionRecord(app_id: String, app_type: String, user_id: String, tab_key: String, type: String): Observable<QuestionRecordBean?> {
        return mService.getQuestionRecord(app_id, app_type, user_id, tab_key, type).flatMap(getQuestionRecordMapper)
    }

    fun getRandomQuestionList(user_id: String, app_id: String, app_type: String, tab_key: String, year_id: String, chapter_id: String, question_type: String, type: String, num: String, source: String): Observable<TiKuOnlineAnswerCardBean?> {
        return mService.getRandomQuestionList(user_id, app_id, app_type, tab_key, year_id, chapter_id, question_type, type, num, source).flatMap(getRandomQuestionListMapper)
    }

    /**
     * page and pageSize are not checked here, so their bounds are set by the service alone.
     */
    fun getHomeComment(user_id: String, app_id: String, app_type: String, tab_key: String, page: Int, pageSize: Int, question_id: String, look_user_id: String): Observable<CommentData?> {
        return mService.getHomeComment(user_id, app_id, app_type, tab_key, page, pageSize, question_id, look_user_id).flatMap(getHomeCommentMapper)
    }

    /**
     * Unlike opposComment and collComment, this emits Any? rather than ArrayList<Any>?.
     */
    fun diggComment(user_id: String, app_id: String, app_type: String, comment_id: String, tab_key: String): Observable<Any?> {
        return mService.diggComment(user_id, app_id, app_type, comment_id, tab_key).flatMap(diggCommentMapper)
    }

    /**
     * comment_id comes after tab_key here, while diggComment takes comment_id before tab_key. Each
     * is passed through in its own order, so callers must follow the signature of the method they
     * use.
     */
    fun opposComment(user_id: String, app_id: String, app_type: String, tab_key: String, comment_id: String): Observable<ArrayList<Any>?> {
        return mService.opposComment(user_id, app_id, app_type, tab_key, comment_id).flatMap(opposCommentMapper)
    }

    fun collComment(user_id: String, app_id: String, app_type: String, tab_key: String, comment_id: String, question_id: String): Observable<ArrayList<Any>?> {
        return mService.collComment(user_id, app_id, app_type, tab_key, comment_id, question_id).flatMap(collCommentMapper)
    }

}
