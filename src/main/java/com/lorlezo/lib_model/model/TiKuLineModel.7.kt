package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupListBean
import com.lorlezo.lib_model.bean.linetiku.UnReadMessageBean
import com.lorlezo.lib_model.bean.online.ExportHistoryBean
import com.lorlezo.lib_model.bean.online.ExportInfoBean
import com.lorlezo.lib_model.bean.online.SheetGroupBean
import com.lorlezo.lib_model.bean.personal.CheckMechanismCodeBean
import com.lorlezo.lib_model.bean.personal.CustomCategoryBean
import com.lorlezo.lib_model.bean.personal.CustomExamBean
import com.lorlezo.lib_model.bean.personal.CustomInfoBean
import com.lorlezo.lib_model.bean.personal.CustomIssueBean
import com.lorlezo.lib_model.bean.personal.MyFollowData
import com.lorlezo.lib_model.bean.personal.TeacherQRCodeData
import com.lorlezo.lib_model.bean.personal.UserMechanismCodeBean
import com.lorlezo.lib_model.bean.tiku.InformationData
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.service.TiKuLineService

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.GET

// Request methods for experience comments, messages, feedback, exports,
// mechanism codes and wrong-answer handling; each response is unwrapped by flatResult.
class TiKuLineModel{
    /**
     * One service instance per model, built from the line base URL with its key and secret; every
     * method below shares it.
     */
    private val mService = initRetrofitBuilder(TiKuLineService::class.java, SystemUrl.line(), SystemUrl.key(), SystemUrl.secret())

    fun diggExperienceComment(comment_id: String, app_type: String, app_id: String, user_id: String): Observable<Any> =
            mService.diggExperienceComment(comment_id, app_type, app_id, user_id).flatMap { WebManager.flatResult(it) }

    fun opposExperienceComment(comment_id: String, app_type: String, app_id: String, user_id: String): Observable<ArrayList<Any>> =
            mService.opposExperienceComment(comment_id, app_type, app_id, user_id).flatMap { WebManager.flatResult(it) }

    fun deleteExperienceComment(comment_id: String, app_type: String, app_id: String, user_id: String): Observable<Any> =
            mService.deleteExperienceComment(comment_id, app_type, app_id, user_id).flatMap { WebManager.flatResult(it) }

    /**
     * The image URL is reformatted by ConvertImgUtils.formatUploadImg before sending; the three
     * empty strings fill service parameters that an edit leaves blank.
     */
    fun editExperienceComment(comment_id: String, img_url: String, content: String, app_type: String, app_id: String, user_id: String): Observable<Any> =
            mService.editExperienceComment(comment_id, ConvertImgUtils.formatUploadImg(img_url), content, "",
                    "", "", app_type, app_id, user_id).flatMap { WebManager.flatResult(it) }

    /**
     * page and pagesize are passed through as given; no range is checked here.
     */
    fun getExperienceCommentReplyList(comment_id: String, page: Int, pagesize: Int, user_id: String, app_id: String, app_type: String): Observable<CommentData> =
            mService.getExperienceCommentReplyList(comment_id, page, pagesize, user_id, app_id, app_type).flatMap { WebManager.flatResult(it) }

    fun getMyExperienceCommentList(user_id:String, look_user_id:String,page: Int, pagesize: Int, app_type: String, app_id: String):Observable<CommentData> =
            mService.getMyExperienceCommentList(user_id,look_user_id,page,pagesize,app_type,app_id).flatMap { WebManager.flatResult(it) }

    fun getSystemMessageList(page: Int, pagesize: Int): Observable<ArrayList<HomeMessageItemBean>> =
            mService.getSystemMessageList(page, pagesize).flatMap { WebManager.flatResult(it) }

    fun getPersonalMessageList(page: Int, pagesize: Int): Observable<ArrayList<HomeMessageItemBean>> =
            mService.getPersonalMessageList(page, pagesize).flatMap { WebManager.flatResult(it) }

    fun getIssueTypeList(): Observable<List<CustomCategoryBean>> =
            mService.getIssueTypeList().flatMap { WebManager.flatResult(it) }

    /**
     * This calls getHotIssueList; whether only hot issues come back depends on is_hot, which is
     * passed through unchanged.
     */
    fun getIssueList(category_id: String, is_hot: String, page: String, pagesize: String): Observable<List<CustomIssueBean>> =
            mService.getHotIssueList(category_id, is_hot, page, pagesize).flatMap { WebManager.flatResult(it) }

    fun getIssueExamList(category_id: String): Observable<List<CustomExamBean>> =
            mService.getIssueExamList(category_id).flatMap { WebManager.flatResult(it) }

    fun getBeforeOrAfterCustomInfo(app_id: String, app_type: String): Observable<CustomInfoBean> =
            mService.getBeforeOrAfterCustomInfo(app_id, app_type).flatMap { WebManager.flatResult(it) }

    fun addFeedBack(content: String, url: String): Observable<ArrayList<Any>> =
            mService.addFeedBack(content, url).flatMap { WebManager.flatResult(it) }

    fun getUnReadMessage(): Observable<UnReadMessageBean> =
            mService.getUnReadMessage().flatMap { WebManager.flatResult(it) }

    /**
     * The list DTO is returned as received with no flatResult step, so paging fields in the
     * wrapper stay available to the caller.
     */
    fun getMyFollow(page: String, pagesize: String): Observable<BaseListObjectDto<MyFollowData>> =
            mService.getMyFollow(page, pagesize)

    /**
     * goodsId may be null and is forwarded as is; serviceId is always required.
     */
    fun getQrCode(goodsId: String?, serviceId: String): Observable<TeacherQRCodeData> =
            mService.getQrCode(goodsId, serviceId).flatMap { WebManager.flatResult(it) }

    /**
     * app_id and app_type may be null and are forwarded unchanged.
     */
    fun getSheetGroup(category_id: String, app_id: String?, app_type: String?): Observable<SheetGroupBean> =
            mService.getSheetGroup(category_id, app_id, app_type).flatMap { WebManager.flatResult(it) }

    fun getSheetQuestionNoteList(sheet_id: String, sheet_type: String, question_id: String, page: Int, pagesize: Int): Observable<ArrayList<NoteListBean>> =
            mService.getSheetQuestionNoteList(sheet_id, sheet_type, question_id, page, pagesize).flatMap { WebManager.flatResult(it) }

    /**
     * The service takes a sixth argument fixed to "circle" here, so callers cannot ask for another
     * message kind through this method.
     */
    fun getCircleMessageList(user_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<ArrayList<HomeMessageItemBean>> =
            mService.getCircleMessageList(user_id, app_id, app_type, page, pagesize, "circle").flatMap { WebManager.flatResult(it) }

    /**
     * getInformation and getInformationTop take the same arguments, including is_top, but call
     * separate service methods.
     */
    fun getInformation(keyword: String, is_top: Int, app_id: String?, app_type: String?, page: Int, pagesize: Int): Observable<ArrayList<InformationData>> =
            mService.getInformation(keyword, is_top, app_id, app_type, page, pagesize).flatMap { WebManager.flatResult(it) }

    fun getInformationTop(keyword: String, is_top: Int, app_id: String?, app_type: String?, page: Int, pagesize: Int): Observable<ArrayList<InformationData>> =
            mService.getInformationTop(keyword, is_top, app_id, app_type, page, pagesize).flatMap { WebManager.flatResult(it) }

    fun getExportInfo(tab: String): Observable<ExportInfoBean> =
            mService.getExportInfo(tab).flatMap { WebManager.flatResult(it) }

    /**
     * The export result comes back unwrapped to a String.
     */
    fun requestExport(tab: String, export_type: String, app_id: String, app_type: String): Observable<String> =
            mService.requestExport(tab, export_type, app_id, app_type).flatMap { WebManager.flatResult(it) }

    fun unlockExport(tab: String, share_type: String): Observable<Any> =
            mService.unlockExport(tab, share_type).flatMap { WebManager.flatResult(it) }

    fun getExportHistory(tab: String, page: String, pagesize: String): Observable<ArrayList<ExportHistoryBean>> =
            mService.getExportHistory(tab, page, pagesize).flatMap { WebManager.flatResult(it) }

    fun getMechanismClassify(): Observable<TiKuOnLineGroupListBean> =
            mService.getMechanismClassify().flatMap { WebManager.flatResult(it) }

    /**
     * The BaseObjectDto is returned without flatResult, so no unwrapping happens here; callers
     * handle the wrapper and any failure status it carries.
     */
    fun getUserMechanismCode(): Observable<BaseObjectDto<UserMechanismCodeBean>> =
            mService.getUserMechanismCode()

    fun getMechanismExplain(): Observable<ArrayList<String>> =
            mService.getMechanismExplain().flatMap { WebManager.flatResult(it) }

    /**
     * This annotation sits on a class method, not on the service interface, so requests go through
     * mService.checkMechanismCode and the annotation plays no part in the call.
     */
    @GET("/user/check_instit_code")
    fun checkMechanismCode(instit_code: String): Observable<CheckMechanismCodeBean> =
            mService.checkMechanismCode(instit_code).flatMap { WebManager.flatResult(it) }

    fun addMechanismQuestion(instit_code: String, question_type: String): Observable<String> =
            mService.addMechanismQuestion(instit_code, question_type).flatMap { WebManager.flatResult(it) }

    /**
     * All three arguments are nullable and forwarded without checks.
     */
    fun removeSheetWrongAnswer(sheet_id: String?, sheet_type: String?, question_ids: String?): Observable<Any> =
            mService.removeSheetWrongAnswer(sheet_id, sheet_type, question_ids).flatMap { WebManager.flatResult(it) }

    /**
     * book_id defaults to null, so callers that only clear by tab_key and question_ids can leave
     * it out; all three may be null and are passed on as given.
     */
    fun removeWrongAnswer(tab_key: String?, question_ids: String?, book_id: String? = null): Observable<Any> =
            mService.removeWrongAnswer(tab_key, question_ids, book_id).flatMap { WebManager.flatResult(it) }
    fun getCourseCateList(apptypes:String?): Observable<ArrayList<CourseHomeTabBean>> =mService.getCourseCateList(apptypes).flatMap { WebManager.flatResult(it) }
    /**
     * Unlike the other methods, the result is returned raw rather than passed through flatResult,
     * so the caller sees the BaseObjectDto wrapper and must inspect it itself.
     */
    fun get0pen(type_name:String): Observable<BaseObjectDto<Any>> = mService.get0pen(type_name)
}
