package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.service.TiKuLineService
import io.reactivex.Observable
import java.util.ArrayList

/**
 * Model methods that wrap comment and reply requests for sheets, questions,
 * circles and experiences, and pass each response through a result-flattening step.
 */
class TiKuLineModel(private val mService: TiKuLineService) {
    /**
     * Image URLs are passed through ConvertImgUtils.formatUploadImg before sending. Every write
     * that carries img_url in this class does the same, so keep that step when adding a new
     * comment or edit call.
     */
    fun editSheetComment(comment_id: String, content: String, img_url: String, sheet_id: String, sheet_type: String): Observable<Any> = mService.editSheetComment(comment_id, content, ConvertImgUtils.formatUploadImg(img_url), sheet_id, sheet_type).flatMap(FlatMapResponseFunc())
    fun editSheetQuestionComment(comment_id: String, content: String, img_url: String, sheet_id: String, sheet_type: String): Observable<Any> = mService.editSheetQuestionComment(comment_id, content, ConvertImgUtils.formatUploadImg(img_url), sheet_id, sheet_type).flatMap(FlatMapResponseFunc())
    /**
     * comment_id and to_user_id travel together in every add call; the service receives them in
     * the order shown.
     */
    fun addSheetComment(comment_id: String, content: String, img_url: String, sheet_id: String, sheet_type: String, to_user_id: String): Observable<Any> = mService.addSheetComment(comment_id, content, ConvertImgUtils.formatUploadImg(img_url), sheet_id, sheet_type, to_user_id).flatMap(FlatMapResponseFunc())
    fun deleteSheetComment(comment_id: String, sheet_id: String, sheet_type: String): Observable<Any> = mService.deleteSheetComment(comment_id, sheet_id, sheet_type).flatMap(FlatMapResponseFunc())
    /**
     * page and pagesize go to the service unchanged. No range check or default is applied here, so
     * zero or negative values reach the request as given.
     */
    fun getMySheetCommentList(type: String, sheet_id: String, sheet_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getMySheetCommentList(type, sheet_id, sheet_type, page, pagesize).flatMap(FlatMapResponseFunc())
    /**
     * sheet_type comes before sheet_id here and in the other ByQuestion calls. The plain sheet
     * calls above take sheet_id first.
     */
    fun diggSheetCommentByQuestion(comment_id: String, sheet_type: String, sheet_id: String): Observable<Any> = mService.diggSheetCommentByQuestion(comment_id, sheet_type, sheet_id).flatMap(FlatMapResponseFunc())
    /**
     * Unlike diggSheetCommentByQuestion, which yields Any, this one is typed as a list.
     * FlatMapResponseFunc is generic, so the declared return type alone decides what each caller
     * receives.
     */
    fun opposSheetCommentByQuestion(comment_id: String, sheet_type: String, sheet_id: String): Observable<ArrayList<Any>> = mService.opposSheetCommentByQuestion(comment_id, sheet_type, sheet_id).flatMap(FlatMapResponseFunc())
    fun deleteSheetCommentByQuestion(comment_id: String, sheet_type: String, sheet_id: String): Observable<Any> = mService.deleteSheetCommentByQuestion(comment_id, sheet_type, sheet_id).flatMap(FlatMapResponseFunc())
    fun getMySheetCommentListByQuestionID(question_id: String, type: String, sheet_type: String, sheet_id: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getMySheetCommentListByQuestionID(question_id, type, sheet_type, sheet_id, page, pagesize).flatMap(FlatMapResponseFunc())
    fun addSheetCommentByQuestion(comment_id: String, question_id: String, content: String, img_url: String, sheet_id: String, sheet_type: String, to_user_id: String): Observable<Any> = mService.addSheetCommentByQuestion(comment_id, question_id, content, ConvertImgUtils.formatUploadImg(img_url), sheet_id, sheet_type, to_user_id).flatMap(FlatMapResponseFunc())
    fun getMyCommentListByQuestion(type: String, tab_key: String, question_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getMyCommentListByQuestion(type, tab_key, question_id, app_id, app_type, page, pagesize).flatMap(FlatMapResponseFunc())
    /**
     * user_id is required here, while the sheet reply lists below add sheet_type and sheet_id
     * between comment_id and the app fields.
     */
    fun getCommentReplyList(user_id: String, tab_key: String, comment_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getCommentReplyList(user_id, tab_key, comment_id, app_id, app_type, page, pagesize).flatMap(FlatMapResponseFunc())
    fun getSheetCommentReplyList(user_id: String, comment_id: String, sheet_type: String, sheet_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getSheetCommentReplyList(user_id, comment_id, sheet_type, sheet_id, app_id, app_type, page, pagesize).flatMap(FlatMapResponseFunc())
    fun getSheetCommentReplyListByQuestion(user_id: String, comment_id: String, sheet_type: String, sheet_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getSheetCommentReplyListByQuestion(user_id, comment_id, sheet_type, sheet_id, app_id, app_type, page, pagesize).flatMap(FlatMapResponseFunc())
    fun getCollCommentList(tab_key: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getCollCommentList(tab_key, app_id, app_type, page, pagesize).flatMap(FlatMapResponseFunc())
    /**
     * look_user_id may be null, and commentID is passed last, after the paging values. Callers
     * must keep that argument order because every parameter is a String or Int and a swap would
     * still compile.
     */
    fun getCircleCommentList(type: String, circle_id: String, author_id: String, look_user_id: String?, programa_key: String, page: Int, pageSize: Int, commentID: String): Observable<CommentData> = mService.getCircleCommentList(type, circle_id, author_id, look_user_id, programa_key, page, pageSize, commentID).flatMap(FlatMapResponseFunc())
    /**
     * circle_id is nullable for edit and add, but deleteCircleComment, diggCircleComment and
     * opposCircleComment require a non-null one.
     */
    fun editCircleComment(circle_id: String?, comment_id: String, content: String, img_url: String): Observable<Any> = mService.editCircleComment(circle_id, comment_id, content, ConvertImgUtils.formatUploadImg(img_url)).flatMap(FlatMapResponseFunc())
    fun addCircleComment(circle_id: String?, comment_id: String, content: String, to_user_id: String, img_url: String, app_type: String, app_id: String): Observable<Any> = mService.addCircleComment(circle_id, comment_id, content, to_user_id, ConvertImgUtils.formatUploadImg(img_url), app_type, app_id).flatMap(FlatMapResponseFunc())
    fun deleteCircleComment(circle_id: String, comment_id: String): Observable<Any> = mService.deleteCircleComment(circle_id, comment_id).flatMap(FlatMapResponseFunc())
    fun diggCircleComment(circle_id: String, comment_id: String): Observable<ArrayList<Any>> = mService.diggCircleComment(circle_id, comment_id).flatMap(FlatMapResponseFunc())
    fun opposCircleComment(circle_id: String, comment_id: String): Observable<ArrayList<Any>> = mService.opposCircleComment(circle_id, comment_id).flatMap(FlatMapResponseFunc())
    /**
     * app_id, app_type and tab_key are nullable and are handed to the service unchanged, null
     * included.
     */
    fun addErrorCorrection(content_title: String, content_explain: String, content_other: String, question_id: String, sheet_id: String, app_id: String?, app_type: String?, tab_key: String?): Observable<ArrayList<Any>> = mService.addErrorCorrection(content_title, content_explain, content_other, question_id, sheet_id, app_id, app_type, tab_key).flatMap(FlatMapResponseFunc())
    fun getExperienceCommentList(author_id: String, experience_id: String, type: String, page: Int, pagesize: Int, app_type: String, app_id: String, user_id: String): Observable<CommentData> = mService.getExperienceCommentList(author_id, experience_id, type, page, pagesize, app_type, app_id, user_id).flatMap(FlatMapResponseFunc())
    /**
     * Three of the service call's slots are always filled with empty strings here, so callers of
     * this method can never set them. Its service parameter order also differs from this method's:
     * img_url and to_user_id come before content.
     */
    fun addExperienceComment(experience_id: String?, comment_id: String, img_url: String, to_user_id: String, content: String, app_type: String, app_id: String, user_id: String): Observable<Any> = mService.addExperienceComment(experience_id, comment_id, ConvertImgUtils.formatUploadImg(img_url), to_user_id, content,"","","", app_type, app_id, user_id).flatMap(FlatMapResponseFunc())
}
