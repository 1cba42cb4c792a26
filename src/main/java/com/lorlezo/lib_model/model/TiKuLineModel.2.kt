package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.bean.linetiku.QuestionDetailBean
import com.lorlezo.lib_model.bean.linetiku.YearIntroResult
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.service.TiKuLineService
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable

/**
 * Each method forwards its arguments in the same order to the matching TiKuLineService call, then
 * unwraps the response with convertFlatResult. When changing a parameter list, keep the order in
 * step with the service signature. Most arguments are Strings, so a swap still compiles but sends
 * values under the wrong names.
 */
class TiKuLineModel {

    /**
     * A single service instance is built once per model through RetrofitManager and shared by
     * every request this model makes.
     */
    private val mService: TiKuLineService = RetrofitManager.create<TiKuLineService>()

    fun reformQuestion(user_id: String,                            app_id: String,                            app_type: String,                            child_id: String, tab_key: String,
                       type: String, question_ids: String,book_id: String?): Observable<java.util.ArrayList<Any>> {
        // book_id may be null and is forwarded as is. The element type of the returned list is
        // Any, so callers cast the items themselves.
        return  mService.reformQuestion(user_id,app_id,app_type,child_id,tab_key,type,question_ids,book_id)
                .flatMap { convertFlatResult(it) }
    }

    //获取笔记列表（添加时间排序）
    fun getNoteListByTime(user_id: String,
                          app_id: String,
                          app_type: String,
                          keyword: String,
                          page: Int,
                          pageSize: Int): Observable<java.util.ArrayList<NoteListBean>> {
        return  mService.getNoteListByTime(user_id, app_id, app_type, keyword, page,pageSize)
                .flatMap { convertFlatResult(it) }
    }

    //获取习题详情
    fun getQuestionDetail(user_id: String,
                          app_id: String,
                          app_type: String,
                          question_id: String,
                          type: String,
                          tab_key: String): Observable<QuestionDetailBean> {
        return  mService.getQuestionDetail(user_id,app_id,app_type,question_id,type,tab_key)
                .flatMap { convertFlatResult(it) }
    }

    //获取套卷和考点习题详情
    fun getSheetQuestionDetail(sheet_type: String,
                          question_id: String,
                               app_id: String?,
                               app_type: String?): Observable<QuestionDetailBean> {
        return  mService.getSheetQuestionDetail(sheet_type,question_id,app_id,app_type)
                .flatMap { convertFlatResult(it) }
    }


    //获取笔记列表(分章节)
    fun getNoteListByChapter(user_id: String,
                             app_id: String,
                             app_type: String,
                             child_id: String,
                             tab_key: String,
                             page: Int,
                             pageSize: Int,
                             keyword: String): Observable<java.util.ArrayList<NoteListBean>> {
        return  mService.getNoteListByChapter(user_id,app_id,app_type,child_id,tab_key,page,pageSize,keyword)
                .flatMap { convertFlatResult(it) }
    }

    //新增笔记
    fun addNote(user_id: String,
                app_id: String,
                app_type: String,
                tab_key: String,
                content: String,
                note_img_url: String,
                comment_id: String,
                question_id: String,
                type: String?): Observable<java.util.ArrayList<Any>> {
        // The image value is passed through ConvertImgUtils.formatUploadImg before it is sent, so
        // callers hand over the value they hold locally and not the upload form. The same
        // conversion runs in addSheetNote, updateNote and updateSheetNote, and any new
        // note-writing call should do the same.
        return  mService.addNote(user_id,app_id,app_type,tab_key,
                content, ConvertImgUtils.formatUploadImg(note_img_url),comment_id,question_id,type)
                .flatMap { convertFlatResult(it) }
    }

    //新增套卷笔记
    fun addSheetNote(user_id: String,
                sheet_id: String,
                sheet_type: String,
                question_id: String,
                type: String?,
                comment_id: String,
                content: String,
                note_img_url: String,
                app_id: String?,
                app_type: String?): Observable<java.util.ArrayList<Any>> {
        // The argument order here differs from addNote: sheet_id and sheet_type come first, and
        // type comes before comment_id and content. It must match the service method, not the
        // other note calls.
        return  mService.addSheetNote(user_id, sheet_id, sheet_type,
                question_id, type, comment_id, content, ConvertImgUtils.formatUploadImg(note_img_url),app_id, app_type)
                .flatMap { convertFlatResult(it) }
    }

    //更新笔记
    fun updateNote(user_id: String,
                app_id: String,
                app_type: String,
                tab_key: String,
                content: String,
                note_img_url: String,
                comment_id: String,
                question_id: String,
                type: String?,
                note_id: String): Observable<java.util.ArrayList<Any>> {
        return  mService.updateNote(user_id,app_id,app_type,tab_key,
                content, ConvertImgUtils.formatUploadImg(note_img_url),comment_id,question_id,type,note_id)
                .flatMap { convertFlatResult(it) }
    }

    //更新套卷笔记
    fun updateSheetNote(sheet_id: String,
                   sheet_type: String,
                   note_id: String,
                   content: String,
                   note_img_url: String,
                   app_id: String,
                   app_type: String?): Observable<java.util.ArrayList<Any>> {
        // Unlike the other note calls, the user id here is not a parameter. It is looked up from
        // app_id through UserUtils.getUserIDByAppId, so app_id must be the app the note belongs
        // to. That is why app_id is non-null here while the other sheet calls accept a null one.
        return  mService.updateSheetNote(UserUtils.getUserIDByAppId(app_id),sheet_id,sheet_type,
                note_id, content, ConvertImgUtils.formatUploadImg(note_img_url),app_id,app_type)
                .flatMap { convertFlatResult(it) }
    }

    //删除笔记
    fun deleteNote(user_id: String,
                app_id: String,
                app_type: String,
                tab_key: String,
                note_id: String): Observable<java.util.ArrayList<Any>> {
        return  mService.deleteNote(user_id,app_id,app_type,tab_key,note_id)
                .flatMap { convertFlatResult(it) }
    }

    //删除套卷笔记
    fun deleteSheetNote(sheet_id: String,
                   sheet_type: String,
                   note_id: String,
                        app_id: String?,
                        app_type: String?): Observable<java.util.ArrayList<Any>> {
        // The sheet variants take no user_id or tab_key, unlike deleteNote. The sheet is
        // identified by sheet_id together with sheet_type.
        return  mService.deleteSheetNote(sheet_id,sheet_type,note_id,app_id,app_type)
                .flatMap { convertFlatResult(it) }
    }

    //历年简介
    fun getYearIntroData(app_id: String,
                         app_type: String,
                         tab_key: String,
                         user_id: String,
                         chapter_id: String,
                         chapter_parent_id: String): Observable<YearIntroResult> {
        return  mService.getYearIntroData(app_id,app_type,tab_key,user_id,chapter_id,chapter_parent_id)
                .flatMap { convertFlatResult(it) }
    }


    //获取习题标签
    fun getDetailTag(app_id: String,
                     app_type: String,
                     tab_key: String,
                     user_id: String,
                     question_id: String): Observable<List<TiKuQuestionTagBean>> {
        return  mService.getDetailTag(app_id,app_type,tab_key,user_id,question_id)
                .flatMap { convertFlatResult(it) }
    }

    //获取套卷习题标签
    fun getSheetDetailTag(app_id: String,
                     app_type: String,
                          user_id: String,
                     question_id: String,
                          sheet_type: String): Observable<List<TiKuQuestionTagBean>> {
        // The parameter order differs between these tag calls. Here sheet_type comes last and
        // there is no tab_key. In setSheetDetailTag, tag_ids comes before sheet_type.
        return  mService.getSheetDetailTag(app_id,app_type,user_id,question_id,sheet_type)
            .flatMap { convertFlatResult(it) }
    }

    //根据习题ID获取笔记
    fun getNoteListByQuestionID(user_id: String,
                          app_id: String,
                          app_type: String,
                          tab_key: String,
                          question_id: String,
                                type: String,
                    page: Int,
                    pagesize: Int): Observable<java.util.ArrayList<NoteListBean>> {
        // page and pagesize are passed through unchanged, and this method does no range check on
        // them.
        return  mService.getNoteListByQuestionID(user_id,app_id,app_type,tab_key,question_id,type,page,pagesize)
                .flatMap { convertFlatResult(it) }
    }

    //获取套卷习题笔记
    fun getSheetNoteList(sheet_id: String,
                              sheet_type: String,
                              page: Int,
                              pagesize: Int,
                         app_id: String?,
                         app_type: String?): Observable<java.util.ArrayList<NoteListBean>> {
        return  mService.getSheetNoteList(sheet_id,sheet_type,page,pagesize,app_id,app_type)
                .flatMap { convertFlatResult(it) }
    }

    //习题设置标签
    fun setDetailTag(app_id: String,
                     app_type: String,
                     tab_key: String,
                     user_id: String,
                     question_id: String,
                     tag_ids: String): Observable<Any> {
        // tag_ids is a single String, so several tags travel in one value and not as a list.
        return  mService.setDetailTag(app_id,app_type,tab_key,user_id,question_id,tag_ids)
                .flatMap { convertFlatResult(it) }
    }

    //套卷习题设置标签
    fun setSheetDetailTag(app_id: String,
                     app_type: String,
                     user_id: String,
                     question_id: String,
                          tag_ids: String,
                     sheet_type: String): Observable<Any> {
        return  mService.setSheetDetailTag(app_id,app_type,user_id,question_id,tag_ids,sheet_type)
                .flatMap { convertFlatResult(it) }
    }

    //习题收藏
    fun addQuestionCollect(app_id: String,
                     app_type: String,
                     user_id: String,
                     question_id: String,
                     tab_key: String,
                     exam_id: String): Observable<Any> {
        return  mService.addQuestionCollect(app_id,app_type,user_id,question_id,tab_key,exam_id)
                .flatMap { convertFlatResult(it) }
    }

    /**
     * Every parameter is nullable, and book_id defaults to null, so existing callers that omit it
     * send no book id.
     */
    fun delOtherWrongQuestion(tab_key: String?, question_id: String?,book_id: String? = null): Observable<Any> {
        return  mService.delOtherWrongQuestion(tab_key,question_id,book_id)
                .flatMap { convertFlatResult(it) }
    }

    //删除套卷习题
    fun delSheetWrongQuestion(sheet_id: String?,
                         sheet_type: String?,
                         question_id: String?): Observable<Any> {
        return  mService.delSheetWrongQuestion(sheet_id,sheet_type,question_id)
                .flatMap { convertFlatResult(it) }
    }

    //提交用户答案
    fun addUserAnswer(app_id: String?,
                         app_type: String?,
                         user_id: String?,
                      tab_key: String,
                         answer: String,
                      book_id: String? = null): Observable<Any> {
        // answer is one String carrying the user's answer payload. book_id defaults to null in the
        // same way as in delOtherWrongQuestion.
        return  mService.addUserAnswer(app_id,app_type,user_id,tab_key,answer,book_id)
                .flatMap { convertFlatResult(it) }
    }
}
