/*
 * Turns question-bank, community, shop, order and account requests into RxJava Observables by
 * calling the single injected TiKuLineService. Most calls chain flatMap with WebManager.flatResult
 * (also imported as convertFlatResult) or with a named mapper function, so the subscriber receives
 * the declared payload type. A few methods return the service Observable untouched, which leaves
 * the BaseObjectDto or BaseListObjectDto envelope for the caller to read. Some methods also supply
 * values of their own: image strings go through ConvertImgUtils.formatUploadImg, user ids come
 * from UserUtils.getUserIDByAppId, some arguments are fixed literals, and cancelAccount encrypts
 * the phone number. The class keeps no state besides the service, so no method depends on another
 * having run first.
 */
package com.lorlezo.lib_model.model

import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.JsonObject
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.BookChapterBean
import com.lorlezo.lib_model.bean.Forum.AttentionInfoBean
import com.lorlezo.lib_model.bean.Forum.CategoryBean
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.Forum.CircleHomeTabBean
import com.lorlezo.lib_model.bean.Forum.CircleMessageNum
import com.lorlezo.lib_model.bean.Forum.CircleUserInfoBean
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.bean.Forum.ExperienceClassifyBean
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.bean.Forum.ForumHomeTabBean
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.bean.Forum.ForumSelectTabBean
import com.lorlezo.lib_model.bean.Forum.TopicItemBean
import com.lorlezo.lib_model.bean.Forum.TopicTabBean
import com.lorlezo.lib_model.bean.NextPageWrapper
import com.lorlezo.lib_model.bean.app.AdDialogInfoBean
import com.lorlezo.lib_model.bean.app.AppStartDataBean
import com.lorlezo.lib_model.bean.app.QrCanUseBean
import com.lorlezo.lib_model.bean.app.QrCodeBean
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.course.GroupMemberBean
import com.lorlezo.lib_model.bean.course.GroupMemberBeanWrapper
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.DeliveryPriceBean
import com.lorlezo.lib_model.bean.find.GoodsItemData
import com.lorlezo.lib_model.bean.find.GroupInfoBean
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.bean.find.MarketInfoBean
import com.lorlezo.lib_model.bean.find.OrderAddressData
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.bean.find.OrderSynBean
import com.lorlezo.lib_model.bean.find.RankData
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.bean.find.ShopHomeTabData
import com.lorlezo.lib_model.bean.find.ShopTypeBean
import com.lorlezo.lib_model.bean.find.UserRankData
import com.lorlezo.lib_model.bean.fushi.ChuShiRankingBean
import com.lorlezo.lib_model.bean.fushi.ChuShiSchoolDetailBean
import com.lorlezo.lib_model.bean.fushi.ExamRankBean
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolData
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData
import com.lorlezo.lib_model.bean.linetiku.BookDetailsBean
import com.lorlezo.lib_model.bean.linetiku.HomeMessageBean
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.bean.linetiku.HomeTabResult
import com.lorlezo.lib_model.bean.linetiku.ItemBookBean
import com.lorlezo.lib_model.bean.linetiku.LineTiKuHomeAdBean
import com.lorlezo.lib_model.bean.linetiku.MachineReviewBean
import com.lorlezo.lib_model.bean.linetiku.ManMachineItemBean
import com.lorlezo.lib_model.bean.linetiku.MessageInfoBean
import com.lorlezo.lib_model.bean.linetiku.NewRandBean
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.bean.linetiku.OnLineCityHospitalData
import com.lorlezo.lib_model.bean.linetiku.OnLineHospitalBean
import com.lorlezo.lib_model.bean.linetiku.OnLineMajorBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportBean
import com.lorlezo.lib_model.bean.linetiku.OnLineSchoolListBean
import com.lorlezo.lib_model.bean.linetiku.OnLineTiKuSearchBean
import com.lorlezo.lib_model.bean.linetiku.OnLineUserInfoBean
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.linetiku.QuestionDetailBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupListBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineRandomBean
import com.lorlezo.lib_model.bean.linetiku.UnReadMessageBean
import com.lorlezo.lib_model.bean.linetiku.WrongCommentAdBean
import com.lorlezo.lib_model.bean.linetiku.YearIntroResult
import com.lorlezo.lib_model.bean.online.ExamShareInfo
import com.lorlezo.lib_model.bean.online.ExportHistoryBean
import com.lorlezo.lib_model.bean.online.ExportInfoBean
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.bean.online.SheetGroupBean
import com.lorlezo.lib_model.bean.personal.CheckMechanismCodeBean
import com.lorlezo.lib_model.bean.personal.ConvertItemBean
import com.lorlezo.lib_model.bean.personal.CustomCategoryBean
import com.lorlezo.lib_model.bean.personal.CustomExamBean
import com.lorlezo.lib_model.bean.personal.CustomInfoBean
import com.lorlezo.lib_model.bean.personal.CustomInfoItemBean
import com.lorlezo.lib_model.bean.personal.CustomIssueBean
import com.lorlezo.lib_model.bean.personal.EditOrderAddressBean
import com.lorlezo.lib_model.bean.personal.GoodsOfflineResult
import com.lorlezo.lib_model.bean.personal.HaveAndNeedAvatarBean
import com.lorlezo.lib_model.bean.personal.MyFollowData
import com.lorlezo.lib_model.bean.personal.MyOrderFlowBean
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean
import com.lorlezo.lib_model.bean.personal.TeacherQRCodeData
import com.lorlezo.lib_model.bean.personal.UserMechanismCodeBean
import com.lorlezo.lib_model.bean.tiku.BookQuestionListBean
import com.lorlezo.lib_model.bean.tiku.ChiShiCityBean
import com.lorlezo.lib_model.bean.tiku.InformationData
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.bean.tiku.OrderTabBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.QuestionRecordBean
import com.lorlezo.lib_model.bean.tiku.SheetChapterData
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.bean.tiku.TextBooksBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.help.WebManager.flatResult as convertFlatResult
import com.lorlezo.lib_model.service.TiKuLineService
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable
import java.util.ArrayList
import retrofit2.http.GET

/**
 * The LiftLambdaToReference suppression covers the many { WebManager.flatResult(it) } lambdas
 * below, which are kept as lambdas instead of being turned into function references.
 * Unchecked-cast warnings are also silenced for the whole class.
 */
@Suppress("LiftLambdaToReference", "UNCHECKED_CAST")
class TiKuLineModel
/**
 * mService is the only field. Every method reads it and none reassigns it, so methods can be
 * called in any order and do not affect each other.
 */
constructor( private val mService: TiKuLineService) {

    // Network request methods for the question bank: each one calls the service
    // and passes the result through a shared unwrapping step.

    fun getStartData(): Observable<AppStartDataBean> {
        // Takes no arguments. flatMap runs flatResult on each response the service emits, so the
        // subscriber sees AppStartDataBean, and a service error reaches the subscriber unchanged.
        return mService.getStartData().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题库下的绫科目列表
     */
    fun getTiKuClassify(list_hidden: String): Observable<TiKuOnLineGroupListBean> {
        // This overload sends only list_hidden. The three- and four-argument overloads with the
        // same name also send app and user ids and call a different service signature.
        return mService.getTiKuClassify(list_hidden).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题库下的绫科目列表
     */
    /**
     * The banks of the given app's user right after login, as a tree (is_tree "yes" is sent as
     * list_hidden); the app type is sent empty, as login does everywhere.
     */
    fun getTiKuClassify(app_id: String?, user_id: String?, is_tree: String): Observable<TiKuOnLineGroupListBean> {
        // Delegates to the four-argument overload below instead of calling the service directly.
        // Any change to that overload's unwrapping therefore applies to this one too.
        return getTiKuClassify(app_id, "", user_id, is_tree)
    }

    // Null app_id or user_id values are handed to the service unchanged. Nothing here replaces
    // null with a default.
    fun getTiKuClassify(app_id: String?, app_type: String, user_id: String?, list_hidden: String): Observable<TiKuOnLineGroupListBean> {
        return mService.getTiKuClassify(app_id, app_type, user_id, list_hidden).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取广告列表
     */
    fun getAdList(app_id: String, app_type: String, ad_type: String,
                  user_id: String = UserUtils.getUserIDByAppId(app_id)): Observable<LineTiKuHomeAdBean> {
        // When user_id is omitted, the default expression is evaluated on every call. The id is
        // looked up from that call's app_id through UserUtils.getUserIDByAppId. Passing user_id
        // explicitly skips the lookup.
        return mService.getAdList(app_id, app_type, ad_type, user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 弹窗广告接口
     */
    fun getAdDialogInfo(jump_type: String, teacher_group_id: String, qqgroup_id: String): Observable<AdDialogInfoBean> {
        // The three ids are forwarded in declared order, and the flattened result is typed as
        // AdDialogInfoBean.
        return mService.getAdDialogInfo(jump_type, teacher_group_id, qqgroup_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 首页弹窗统计 广告
     */
    fun addAdDialogOpenNum(t_id: String): Observable<Any> {
        // Sends only t_id. The payload is typed Any, so callers get back no typed fields, only
        // success or error.
        return mService.addAdDialogOpenNum(t_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 答题卡数据
     */
    fun getHomeAnswerCardData(child_id: String, tab_key: String, app_id: String, app_type: String, user_id: String,
                              year: String, is_vod: String, is_case_vod: String, level: String,school_id: String): Observable<TiKuOnlineAnswerCardBean> {
        // Ten String arguments reach the service in declared order, ending with level and
        // school_id. They share one type, so swapping two of them would still compile but send
        // each value under the other's name.
        return mService.getHomeAnswerCardData(child_id, tab_key, app_id, app_type, user_id,year,is_vod,is_case_vod,level,school_id).flatMap { WebManager.flatResult(it) }
    }
    // Same shape as the home answer-card call without level. The wrong-answer data comes from its
    // own service method.
    fun getWrongAnswerCardData(child_id: String, tab_key: String, app_id: String, app_type: String, user_id: String,
                              year: String, is_vod: String, is_case_vod: String,school_id: String): Observable<TiKuOnlineAnswerCardBean> {
        return mService.getWrongAnswerCardData(child_id, tab_key, app_id, app_type, user_id,year,is_vod,is_case_vod,school_id).flatMap { WebManager.flatResult(it) }
    }
    // Takes exactly the same parameters as getWrongAnswerCardData but calls the collection
    // endpoint, and returns the same card type.
    fun getCollectAnswerCardData(child_id: String, tab_key: String, app_id: String, app_type: String, user_id: String,
                              year: String, is_vod: String, is_case_vod: String,school_id: String): Observable<TiKuOnlineAnswerCardBean> {
        return mService.getCollectAnswerCardData(child_id, tab_key, app_id, app_type, user_id,year,is_vod,is_case_vod,school_id).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 保存题库下的绫科目列表
     */
    fun saveTiKuClassify(user_id: String, app_ids: String, app_types: String, app_id: String, app_type: String,
                         registration_id: String): Observable<TiKuOnLineGroupListBean> {
        // Forwards the plural app_ids and app_types together with the singular app_id and
        // app_type, then registration_id last. The reply is flattened into the same group-list
        // type the classify reads use.
        return mService.saveTiKuClassify(user_id, app_ids, app_types, app_id, app_type, registration_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取分类列表
     */
    fun getHomeTabList(app_type: String, app_id: String, user_id: String): Observable<HomeTabResult> {
        // Here app_type comes before app_id, the reverse of most methods in this class. The
        // service receives them in this same order.
        return mService.getHomeTabList(app_type, app_id, user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取首页章节列表
     */
    fun getHomeChapterList(user_id: String, app_id: String, app_type: String, tab_key: String, year: String = "", is_vod: String = "", is_case_vod: String = "", is_high: String = "", school_id: String = "",max_min_year: String? = null): Observable<ArrayList<OnLineChapterBean>> {
        // Every filter after tab_key defaults to "" and max_min_year defaults to null. A call that
        // gives only the first four arguments therefore sends blanks for year, is_vod,
        // is_case_vod, is_high and school_id.
        return mService.getHomeChapterList(user_id, app_id, app_type, tab_key, year, is_vod, is_case_vod, is_high, school_id,max_min_year).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 解锁
     */
    fun unlockChapter(app_id: String, app_type: String, user_id: String, tab_key: String, chapter_id: String, share_type: String): Observable<Any> {
        // chapter_id and share_type come after tab_key. The flattened result is typed Any.
        return mService.unlockChapter(app_id, app_type, user_id, tab_key, chapter_id, share_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取主观题笔记列表
     */
    fun getSubjectNoteList(user_id: String, app_id: String, app_type: String, chapter_id: String, page: Int, pageSize: Int): Observable<ArrayList<NoteListBean>> {
        // page and pageSize are passed as Ints without range checks. Whether paging starts at 0 or
        // 1 is decided by the service.
        return mService.getSubjectNoteList(user_id, app_id, app_type, chapter_id, page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取消息列表
     */
    fun getHomeMessageList(app_id: String, app_type: String, user_id: String): Observable<HomeMessageBean> {
        // Sends app_id, app_type and user_id in that order, and returns the flattened
        // HomeMessageBean.
        return mService.getHomeMessageList(app_id, app_type, user_id).flatMap { WebManager.flatResult(it) }
    }

    //---一下是同名接口常规的
    /**
     * 获取我的收藏列表
     */
    fun getCollChapterList(user_id: String, app_id: String, app_type: String, tab_key: String, year: String, is_vod: String, is_case_vod: String): Observable<ArrayList<OnLineChapterBean>> {
        // Uses the same seven-parameter filter set as getNoteChapterList and yields a list of
        // OnLineChapterBean.
        return mService.getCollChapterList(user_id, app_id, app_type, tab_key, year, is_vod, is_case_vod).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的错题
     */
    fun getWrongChapterList(user_id: String, app_id: String, app_type: String, tab_key: String, child_id: String, year: String, is_vod: String, is_case_vod: String): Observable<ArrayList<OnLineChapterBean>> {
        // Differs from the collected-chapter call only by child_id, which sits between tab_key and
        // year both here and in the service call.
        return mService.getWrongChapterList(user_id, app_id, app_type, tab_key, child_id, year, is_vod, is_case_vod).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的笔记
     */
    fun getNoteChapterList(user_id: String, app_id: String, app_type: String, tab_key: String, year: String, is_vod: String, is_case_vod: String): Observable<ArrayList<OnLineChapterBean>> {
        // Identical in parameters and result type to getCollChapterList, but calls the service's
        // note-chapter endpoint.
        return mService.getNoteChapterList(user_id, app_id, app_type, tab_key, year, is_vod, is_case_vod).flatMap { WebManager.flatResult(it) }
    }




    // question_ids travels as one string, and book_id may be null. convertFlatResult is
    // WebManager.flatResult under an import alias, so this unwrapping is the same as in the other
    // methods.
    fun reformQuestion(user_id: String,                            app_id: String,                            app_type: String,                            child_id: String, tab_key: String,
                       type: String, question_ids: String,book_id: String?): Observable<java.util.ArrayList<Any>> {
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
        // keyword and the paging values are forwarded as given. An empty keyword is sent as an
        // empty string, not dropped.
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
        // Six string ids go through unchanged, and the flattened result is one QuestionDetailBean.
        return  mService.getQuestionDetail(user_id,app_id,app_type,question_id,type,tab_key)
                .flatMap { convertFlatResult(it) }
    }

    //获取套卷和考点习题详情
    fun getSheetQuestionDetail(sheet_type: String,
                          question_id: String,
                               app_id: String?,
                               app_type: String?): Observable<QuestionDetailBean> {
        // Unlike getQuestionDetail, this takes no user id or tab key and accepts null app ids, yet
        // it yields the same QuestionDetailBean type.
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
        // keyword comes last here, whereas getNoteListByTime puts it before the paging values.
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
        // note_img_url goes through ConvertImgUtils.formatUploadImg before sending. The response
        // is mapped by TiKuLineModelAddNote rather than flatResult, so how the list is produced is
        // decided by that function.
        return  mService.addNote(user_id,app_id,app_type,tab_key,
                content, ConvertImgUtils.formatUploadImg(note_img_url),comment_id,question_id,type)
                .flatMap(TiKuLineModelAddNote)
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
        // Applies the same image formatting as addNote. The service receives the arguments in the
        // method's own order, with the nullable app ids last.
        return  mService.addSheetNote(user_id, sheet_id, sheet_type,
                question_id, type, comment_id, content, ConvertImgUtils.formatUploadImg(note_img_url),app_id, app_type)
                .flatMap(TiKuLineModelAddSheetNote)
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
        // Takes note_id as an extra last argument compared with addNote. The response is mapped by
        // UpdateNoteMapper.
        return  mService.updateNote(user_id,app_id,app_type,tab_key,
                content, ConvertImgUtils.formatUploadImg(note_img_url),comment_id,question_id,type,note_id)
                .flatMap(UpdateNoteMapper)
    }

    //更新套卷笔记
    fun updateSheetNote(sheet_id: String,
                   sheet_type: String,
                   note_id: String,
                   content: String,
                   note_img_url: String,
                   app_id: String,
                   app_type: String?): Observable<java.util.ArrayList<Any>> {
        // There is no user id parameter. The id is looked up from app_id with
        // UserUtils.getUserIDByAppId and placed first in the service call, which is why app_id is
        // non-null here while app_type may be null.
        return  mService.updateSheetNote(UserUtils.getUserIDByAppId(app_id),sheet_id,sheet_type,
                note_id, content, ConvertImgUtils.formatUploadImg(note_img_url),app_id,app_type)
                .flatMap(UpdateSheetNoteMapper)
    }

    //删除笔记
    fun deleteNote(user_id: String,
                app_id: String,
                app_type: String,
                tab_key: String,
                note_id: String): Observable<java.util.ArrayList<Any>> {
        // Deleting needs tab_key as well as note_id. TiKuLineModelDeleteNote turns the response
        // into the returned list.
        return  mService.deleteNote(user_id,app_id,app_type,tab_key,note_id)
                .flatMap(TiKuLineModelDeleteNote)
    }

    //删除套卷笔记
    fun deleteSheetNote(sheet_id: String,
                   sheet_type: String,
                   note_id: String,
                        app_id: String?,
                        app_type: String?): Observable<java.util.ArrayList<Any>> {
        // Sheet notes are deleted by sheet_id, sheet_type and note_id with nullable app ids, and
        // no user id is sent.
        return  mService.deleteSheetNote(sheet_id,sheet_type,note_id,app_id,app_type)
                .flatMap(TiKuLineModelDeleteSheetNote)
    }

    //历年简介
    fun getYearIntroData(app_id: String,
                         app_type: String,
                         tab_key: String,
                         user_id: String,
                         chapter_id: String,
                         chapter_parent_id: String): Observable<YearIntroResult> {
        // The chapter pair comes last, chapter_id before chapter_parent_id. The flattened result
        // is YearIntroResult.
        return  mService.getYearIntroData(app_id,app_type,tab_key,user_id,chapter_id,chapter_parent_id)
                .flatMap { convertFlatResult(it) }
    }


    //获取习题标签
    fun getDetailTag(app_id: String,
                     app_type: String,
                     tab_key: String,
                     user_id: String,
                     question_id: String): Observable<List<TiKuQuestionTagBean>> {
        // Returns the tag list for one question. The service receives the arguments in the same
        // order as the parameters.
        return  mService.getDetailTag(app_id,app_type,tab_key,user_id,question_id)
                .flatMap { convertFlatResult(it) }
    }

    //获取套卷习题标签
    fun getSheetDetailTag(app_id: String,
                     app_type: String,
                          user_id: String,
                     question_id: String,
                          sheet_type: String): Observable<List<TiKuQuestionTagBean>> {
        // sheet_type is last here, while tab_key is absent because sheet questions are keyed by
        // sheet_type instead.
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
        // type sits between question_id and the paging values. The page and pagesize Ints are
        // forwarded without checks.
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
        // Sheet notes are fetched without a user id, and the nullable app ids pass through as
        // given.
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
        // tag_ids is forwarded as a single string. This method neither splits nor validates it.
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
        // Here tag_ids comes before sheet_type, the reverse of the order in getSheetDetailTag.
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
        // exam_id is the last argument. The flattened result is typed Any.
        return  mService.addQuestionCollect(app_id,app_type,user_id,question_id,tab_key,exam_id)
                .flatMap { convertFlatResult(it) }
    }

    // All arguments are nullable, and book_id defaults to null, so callers may leave it out.
    fun delOtherWrongQuestion(tab_key: String?, question_id: String?,book_id: String? = null): Observable<Any> {
        return  mService.delOtherWrongQuestion(tab_key,question_id,book_id)
                .flatMap { convertFlatResult(it) }
    }

    //删除套卷习题
    fun delSheetWrongQuestion(sheet_id: String?,
                         sheet_type: String?,
                         question_id: String?): Observable<Any> {
        // The three nullable sheet arguments are forwarded in order, and the result is typed Any.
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
        // answer is one string, which the model does not parse. book_id defaults to null and is
        // sent last.
        return  mService.addUserAnswer(app_id,app_type,user_id,tab_key,answer,book_id)
                .flatMap { convertFlatResult(it) }
    }


    // Sheet answers carry sheet_id and sheet_type where chapter answers carry tab_key.
    fun addSheetUserAnswer(app_id: String, app_type: String, user_id: String, sheet_id: String, sheet_type: String, answer: String): Observable<Any> {
        return mService.addSheetUserAnswer(app_id, app_type, user_id, sheet_id, sheet_type, answer).flatMap { WebManager.flatResult(it) }
    }

    // Inserts the chapter pair between user_id and tab_key. book_id defaults to null and is sent
    // last.
    fun addUserWrong(app_id: String?, app_type: String?, user_id: String?, chapter_id: String, chapter_parent_id: String, tab_key: String, answer: String, book_id: String? = null): Observable<Any> {
        return mService.addUserWrong(app_id, app_type, user_id, chapter_id, chapter_parent_id, tab_key, answer, book_id).flatMap { WebManager.flatResult(it) }
    }

    // Mirrors addSheetUserAnswer argument for argument but calls the sheet wrong-answer endpoint.
    fun addSheetUserWrong(app_id: String, app_type: String, user_id: String, sheet_id: String, sheet_type: String, answer: String): Observable<Any> {
        return mService.addSheetUserWrong(app_id, app_type, user_id, sheet_id, sheet_type, answer).flatMap { WebManager.flatResult(it) }
    }

    // Returns the flattened TiKuMediaBean for a single question.
    fun getVideoInfo(app_id: String, app_type: String, tab_key: String, user_id: String, question_id: String): Observable<TiKuMediaBean> {
        return mService.getVideoInfo(app_id, app_type, tab_key, user_id, question_id).flatMap { WebManager.flatResult(it) }
    }

    // Even for a single question the result is the answer-card type, so callers read the question
    // out of that card bean.
    fun getOneQuestion(app_id: String, app_type: String, tab_key: String, user_id: String, question_id: String): Observable<TiKuOnlineAnswerCardBean> {
        return mService.getOneQuestion(app_id, app_type, tab_key, user_id, question_id).flatMap { WebManager.flatResult(it) }
    }

    // Only null is replaced with "chapter". Omitting tab_key sends the default "", passing null
    // sends "chapter", and passing "year" sends "year".
    fun getTestCenterQuestions(app_id: String, app_type: String, tab_key: String? = "", user_id: String, question_ids: String): Observable<TiKuOnlineAnswerCardBean> {
        return mService.getTestCenterQuestions(app_id, app_type, tab_key?:"chapter", user_id, question_ids).flatMap { WebManager.flatResult(it) }
    }

    // Search results come back as the answer-card type. keyWords is forwarded without trimming.
    fun homeSearch(user_id: String, app_id: String, app_type: String, keyWords: String, page: Int, pageSize: Int): Observable<TiKuOnlineAnswerCardBean> {
        return mService.homeSearch(user_id, app_id, app_type, keyWords, page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    // All four arguments are nullable and are sent exactly as given.
    fun getRandomData(user_id: String?, app_id: String?, app_type: String?, tab_key: String?): Observable<TiKuOnlineRandomBean> {
        return mService.getRandomData(user_id, app_id, app_type, tab_key).flatMap { WebManager.flatResult(it) }
    }

    // The flattened payload is a plain String.
    fun getRandomPerson(user_id: String?, app_id: String?, app_type: String?, tab_key: String?): Observable<String> {
        return mService.getRandomPerson(user_id, app_id, app_type, tab_key).flatMap { WebManager.flatResult(it) }
    }

    // Sends the same four nullable ids as getRandomPerson, and the result is typed Any.
    fun addRandomPerson(user_id: String?, app_id: String?, app_type: String?, tab_key: String?): Observable<Any> {
        return mService.addRandomPerson(user_id, app_id, app_type, tab_key).flatMap { WebManager.flatResult(it) }
    }

    // share_type is the last argument. The flattened result is typed Any.
    fun randomBtnUnlock(user_id: String, app_id: String, app_type: String, tab_key: String, share_type: String): Observable<Any> {
        return mService.randomBtnUnlock(user_id, app_id, app_type, tab_key, share_type).flatMap { WebManager.flatResult(it) }
    }

    // Returns the answer-card type for the given tab_key.
    fun getRandReview(user_id: String, app_id: String, app_type: String, tab_key: String): Observable<TiKuOnlineAnswerCardBean> {
        return mService.getRandReview(user_id, app_id, app_type, tab_key).flatMap { WebManager.flatResult(it) }
    }

    // Returns the flattened ExamShareInfo.
    fun getExamShare(user_id: String, app_id: String, app_type: String, tab_key: String): Observable<ExamShareInfo> {
        return mService.getExamShare(user_id, app_id, app_type, tab_key).flatMap { WebManager.flatResult(it) }
    }

    // record_str is forwarded unchanged.
    fun addRandAnswer(user_id: String, app_id: String, app_type: String, tab_key: String, record_str: String): Observable<Any> {
        return mService.addRandAnswer(user_id, app_id, app_type, tab_key, record_str).flatMap { WebManager.flatResult(it) }
    }

    // Forwards to the service's addExamAnswerRecord, not to a method with this name. Eleven
    // strings are passed in declared order, ending with answer_time, answer and score.
    fun addYearAnswerRecord(user_id: String, app_id: String, app_type: String, tab_key: String, type: String, chapter_parent_id: String, chapter_id: String, record_str: String, answer_time: String, answer: String, score: String): Observable<Any> {
        return mService.addExamAnswerRecord(user_id, app_id, app_type, tab_key, type, chapter_parent_id, chapter_id, record_str, answer_time, answer, score).flatMap { WebManager.flatResult(it) }
    }

    // score is sent as a string, so this method does no numeric conversion.
    fun addSheetAnswerRecord(user_id: String, app_id: String, app_type: String, sheet_id: String, sheet_type: String, answer: String, score: String): Observable<Any> {
        return mService.addSheetAnswerRecord(user_id, app_id, app_type, sheet_id, sheet_type, answer, score).flatMap { WebManager.flatResult(it) }
    }

    // Returns the flattened OnlineUserAnswerCacheBean for the given user, tab_key and type.
    fun getQuestionRecord(app_id: String, app_type: String, user_id: String, tab_key: String, type: String): Observable<OnlineUserAnswerCacheBean> {
        return mService.getQuestionRecord(app_id, app_type, user_id, tab_key, type).flatMap { WebManager.flatResult(it) }
    }

    // Ten strings, including num and source, are forwarded in order. num is a string, so any
    // numeric check is left to the service.
    fun getRandomQuestionList(user_id: String, app_id: String, app_type: String, tab_key: String, year_id: String, chapter_id: String, question_type: String, type: String, num: String, source: String): Observable<TiKuOnlineAnswerCardBean> {
        return mService.getRandomQuestionList(user_id, app_id, app_type, tab_key, year_id, chapter_id, question_type, type, num, source).flatMap { WebManager.flatResult(it) }
    }

    // look_user_id is the last argument, after question_id.
    fun getHomeComment(user_id: String, app_id: String, app_type: String, tab_key: String, page: Int, pageSize: Int, question_id: String, look_user_id: String): Observable<CommentData> {
        return mService.getHomeComment(user_id, app_id, app_type, tab_key, page, pageSize, question_id, look_user_id).flatMap { WebManager.flatResult(it) }
    }

    fun diggComment(user_id: String, app_id: String, app_type: String, comment_id: String, tab_key: String): Observable<Any> {
        // Here comment_id comes before tab_key, while opposComment and collComment take tab_key
        // first. DiggCommentMapper shapes the result.
        return mService.diggComment(user_id, app_id, app_type, comment_id, tab_key).flatMap(DiggCommentMapper)
    }

    fun opposComment(user_id: String, app_id: String, app_type: String, tab_key: String, comment_id: String): Observable<ArrayList<Any>?> {
        // The declared result is a nullable list, which OpposCommentMapper produces.
        return mService.opposComment(user_id, app_id, app_type, tab_key, comment_id).flatMap(OpposCommentMapper)
    }

    fun collComment(user_id: String, app_id: String, app_type: String, tab_key: String, comment_id: String, question_id: String): Observable<ArrayList<Any>?> {
        // question_id is the last argument. TiKuLineModelCollComment maps the response into a
        // nullable list.
        return mService.collComment(user_id, app_id, app_type, tab_key, comment_id, question_id).flatMap(TiKuLineModelCollComment)
    }

    // Wraps the line-tiku service calls; most results are unwrapped with flatResult.
    /**
     * 摩题 修改评论
     * @param user_id    用户ID String类型  不能为空
     * @param app_type    APP类型 String类型  不能为空
     * @param app_id    APPID  String类型  不能为空
     * @param comment_id    评论ID String类型  不能为空
     * @param content    评论内容  String类型  不能为空
     * @param commentImg    评论图片  String类型 逗号分割  可为空
     * @param tab_key    包名  String类型  不能为空
     * @return
     */
    fun editComment(
        user_id: String,
        app_id: String,
        app_type: String,
        comment_id: String,
        content: String,
        commentImg: String,
        tab_key: String
    ): Observable<Any> {
        // commentImg is formatted by ConvertImgUtils.formatUploadImg before the service sees it,
        // and EditCommentMapper maps the response.
        return mService
            .editComment(user_id, app_id, app_type, comment_id, content, ConvertImgUtils.formatUploadImg(commentImg), tab_key)
            .flatMap(EditCommentMapper)
    }

    /**
     * 摩题 添加评论
     * @param user_id    用户ID String类型  不能为空
     * @param app_type    APP类型 String类型  不能为空
     * @param app_id    APPID  String类型  不能为空
     * @param question_id    题目ID String类型  不能为空
     * @param content    评论内容  String类型  不能为空
     * @param comment_id    评论ID String类型  不能为空
     * @param commentImg    评论图片  String类型 逗号分割  可为空
     * @param tab_key    包名  String类型  不能为空
     * @param to_user_id    评论用户ID String类型  不能为空
     * @return
     */
    fun addComment(
        user_id: String,
        app_id: String,
        app_type: String,
        question_id: String,
        content: String,
        commentImg: String,
        tab_key: String,
        comment_id: String,
        to_user_id: String
    ): Observable<Any> {
        // comment_id and to_user_id follow tab_key, the same order as the parameters. The image
        // string is formatted before sending.
        return mService
            .addComment(user_id, app_id, app_type, question_id, content, ConvertImgUtils.formatUploadImg(commentImg), tab_key, comment_id, to_user_id)
            .flatMap(TiKuLineModelAddComment)
    }

    /**
     * 摩题 评论列表
     * @param user_id    用户ID String类型  不能为空
     * @param app_type    APP类型 String类型  不能为空
     * @param app_id    APPID  String类型  不能为空
     * @param question_id    题目ID String类型  不能为空
     * @param type    类型    String类型  不能为空
     * @param page    页码  Int类型
     * @param pageSize    每页条目数  Int类型
     * @param tab_key    包名  String类型  不能为空
     * @return
     */
    fun getCommentByQuestionID(
        user_id: String,
        app_id: String,
        app_type: String,
        tab_key: String,
        page: Int,
        pageSize: Int,
        question_id: String,
        type: String
    ): Observable<CommentData> {
        // GetCommentByQuestionIDMapper must yield CommentData, because that is the declared result
        // type.
        return mService
            .getCommentByQuestionID(user_id, app_id, app_type, tab_key, page, pageSize, question_id, type)
            .flatMap(GetCommentByQuestionIDMapper)
    }

    /**
     * 摩题 删除评论
     * @param user_id    用户ID String类型  不能为空
     * @param app_type    APP类型 String类型  不能为空
     * @param app_id    APPID  String类型  不能为空
     * @param comment_id    评论ID String类型  不能为空
     * @param tab_key   包名  String类型  不能为空
     * @return
     */
    fun deleteComment(
        user_id: String,
        app_id: String,
        app_type: String,
        comment_id: String,
        tab_key: String
    ): Observable<Any> {
        // Sends no image or content, only ids. TiKuLineModelDeleteComment maps the response.
        return mService
            .deleteComment(user_id, app_id, app_type, comment_id, tab_key)
            .flatMap(TiKuLineModelDeleteComment)
    }

    /**
     * 摩题 评论分类
     * @param user_id    用户ID String类型  不能为空
     * @param app_type    APP类型 String类型  不能为空
     * @param app_id    APPID  String类型  不能为空
     * @param tab_key   包名  String类型  不能为空
     * @return
     */
    fun getReportList(
        user_id: String,
        app_id: String,
        app_type: String,
        tab_key: String
    ): Observable<OnLineReportBean> {
        // Uses the plain flatResult lambda, whereas the comment write calls above use named mapper
        // functions.
        return mService
            .getReportList(user_id, app_id, app_type, tab_key)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 添加评论举报
     * @param user_id    用户ID String类型  不能为空
     * @param app_type    APP类型 String类型  不能为空
     * @param app_id    APPID  String类型  不能为空
     * @param tab_key   包名  String类型  不能为空
     * @param comment_id   评论id  String类型  不能为空
     * @param type   评论类型  String类型  不能为空
     * @param tags_id   标签id  String类型  不能为空
     * @param content   错误类型id  String类型  不能为空
     * @return
     */
    fun addCommentReport(
        user_id: String,
        app_id: String,
        app_type: String,
        tab_key: String,
        comment_id: String,
        type: String,
        tags_id: String,
        content: String
    ): Observable<Any> {
        // tags_id and content come last. TiKuLineModelAddCommentReport maps the response.
        return mService
            .addCommentReport(user_id, app_id, app_type, tab_key, comment_id, type, tags_id, content)
            .flatMap(TiKuLineModelAddCommentReport)
    }


    /**
     * 摩题 获取题库首页题单列表
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param user_id           String 类型 用户ID
     * @return
     */
    fun getHomeSheetList(
        user_id: String,
        app_id: String,
        app_type: String
    ): Observable<ArrayList<TiKuQuestionSheetBean>> {
        // Returns the flattened list of TiKuQuestionSheetBean.
        return mService
            .getHomeSheetList(user_id, app_id, app_type)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 获取题目Img
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param tab_key           String 类型 包名
     * @param user_id           String 类型 用户ID
     * @param question_id String
     * @return
     */
    fun getQuestionImg(
        app_id: String,
        app_type: String,
        tab_key: String,
        user_id: String,
        question_id: String
    ): Observable<QuestionImgBean> {
        // The service takes user_id first, although this method lists it fourth. The reordering
        // happens in this call.
        return mService
            .getQuestionImg(user_id, app_id, app_type, tab_key, question_id)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 获取学校列表Data
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param user_id           String 类型 用户ID
     * @param  type 类型
     * @param  time 签到时间
     * @return
     */
    fun getSchoolList(
        user_id: String,
        app_id: String,
        app_type: String,
        time: String,
        type: String
    ): Observable<OnLineSchoolListBean> {
        // time is sent before type, the same order as the parameters.
        return mService
            .getSchoolList(user_id, app_id, app_type, time, type)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 添加搜索记录
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param user_id           String 类型 用户ID
     * @param  record 搜索内容
     * @return
     */
    fun addTiKuSearch(
        user_id: String,
        app_id: String,
        app_type: String,
        record: String
    ): Observable<Any> {
        // record is forwarded unchanged, and the result is typed Any.
        return mService
            .addTiKuSearch(user_id, app_id, app_type, record)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 获取搜索记录
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param user_id           String 类型 用户ID
     * @return
     */
    fun getTiKuSearch(
        user_id: String,
        app_id: String,
        app_type: String
    ): Observable<OnLineTiKuSearchBean> {
        // Returns the flattened OnLineTiKuSearchBean.
        return mService
            .getTiKuSearch(user_id, app_id, app_type)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 连续签到
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param user_id           String 类型 用户ID
     * @param  time 签到时间
     * @return
     */
    fun getWorkTime(
        user_id: String,
        app_id: String,
        app_type: String,
        time: String
    ): Observable<OnLineUserInfoBean> {
        // time is forwarded as a string, and the result is OnLineUserInfoBean.
        return mService
            .getWorkTime(user_id, app_id, app_type, time)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 获取题单详情信息
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param sheet_id           String 类型 题单ID
     * @return
     */
    fun getSheetListInfo(
        sheet_id: String,
        sheet_type: String,
        app_id: String,
        app_type: String
    ): Observable<SheetInfoNewBean> {
        // The sheet is identified by sheet_id and sheet_type. No user id is sent.
        return mService
            .getSheetListInfo(sheet_id, sheet_type, app_id, app_type)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 获取问题列表
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param sheet_id           String 类型 题单ID
     * @param sheet_type           String 类型 题目类型
     * @param chapter_id           String 类型 章节id
     * @param chapter_parent_id           String 类型 上级章节id
     * @param is_right           String 类型 是否打对
     * @param is_wrong           String 类型 是否打错
     * @param is_coll           String 类型 是否收藏
     * @return
     */
    fun getSheetQuestionList(
        sheet_id: String,
        app_id: String,
        app_type: String,
        is_coll: String,
        is_wrong: String,
        chapter_parent_id: String,
        chapter_id: String,
        sheet_type: String,
        is_right: String = ""
    ): Observable<SheetQuestionBean> {
        // is_right defaults to "" and is the last service argument. Every other filter must be
        // given explicitly.
        return mService
            .getSheetQuestionList(
                sheet_id, app_id, app_type,
                is_coll, is_wrong, chapter_parent_id, chapter_id, sheet_type, is_right
            ).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 获取章节
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param sheet_id           String 类型 题单ID
     * @param sheet_type           String 类型 题目类型
     * @param is_right           String 类型 是否打对
     * @param is_wrong           String 类型 是否打错
     * @param is_coll           String 类型 是否收藏
     * @return
     */
    fun getSheetChapter(
        sheet_id: String,
        is_coll: String,
        is_wrong: String,
        sheet_type: String,
        is_right: String = "",
        app_id: String,
        app_type: String
    ): Observable<SheetChapterData> {
        // is_right has a default but sits before app_id and app_type, which have none. A caller
        // who relies on the default must pass those two as named arguments.
        return mService
            .getSheetChapter(sheet_id, is_coll, is_wrong, sheet_type, is_right, app_id, app_type)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 删除做题记录及解锁
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param sheet_id           String 类型 题单ID
     * @param type           String 类型 类型
     * @return
     */
    fun clearLock(
        sheet_id: String,
        type: String,
        app_id: String,
        app_type: String
    ): Observable<ArrayList<Any>> {
        // The flattened payload is a list typed ArrayList<Any>.
        return mService
            .clearLock(sheet_id, type, app_id, app_type)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 加使用人数
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param sheet_id           String 类型 题单ID
     * @return
     */
    fun addSheetUserNum(
        sheet_id: String,
        app_id: String,
        app_type: String
    ): Observable<ArrayList<Any>> {
        // Sends only the sheet and app ids.
        return mService
            .addSheetUserNum(sheet_id, app_id, app_type)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 题单收藏
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param sheet_id           String 类型 题单ID
     * @param is_coll           String 类型 收藏类型
     * @return
     */
    fun addSheetCollection(
        sheet_id: String,
        is_coll: String,
        app_id: String,
        app_type: String
    ): Observable<String> {
        // The flattened payload is a String.
        return mService
            .addSheetCollection(sheet_id, is_coll, app_id, app_type)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 题库 个人排名
     * @param exam_id           String 类型 考试id
     * @param colleges_id       String 类型 学院id
     * @param postgraduate_id   String 类型 专业id
     * @return
     */
    fun getUserRank(
        exam_id: String,
        colleges_id: String,
        postgraduate_id: String
    ): Observable<BaseObjectDto<UserRankData>> {
        // Returns the service Observable without flatMap. Subscribers receive the BaseObjectDto
        // envelope and take UserRankData out of it themselves.
        return mService
            .getUserRank(exam_id, colleges_id, postgraduate_id)
    }

    /**
     * 题库 获取排行榜
     * @param exam_id           String 类型 考试id
     * @param colleges_id       String 类型 学院id
     * @param postgraduate_id   String 类型 专业id
     * @return
     */
    fun getRank(
        exam_id: String,
        colleges_id: String,
        postgraduate_id: String
    ): Observable<BaseObjectDto<RankData>> {
        // Like getUserRank, this returns the raw BaseObjectDto<RankData>, with no unwrapping here.
        return mService
            .getRank(exam_id, colleges_id, postgraduate_id)
    }

    /**
     * 摩题/日日练 题目收藏/取消收藏
     * @param appId           String 类型 APPID app验证时分配的id
     * @param questionTiType           String 类型 APP类型
     * @param chapterId           String 类型 章节id
     * @param userId           String 类型 用户ID
     * @param questionId           String 类型 题
     * @param isCollect           String 类型 是否收藏
     * @param sheetTypeId           String 类型 题单类型id
     * @return
     */
    fun addSheetQuestionCollect(
        appId: String,
        questionTiType: String,
        chapterId: String,
        userId: String,
        questionId: String,
        isCollect: String,
        sheetTypeId: String
    ): Observable<Any> {
        // The service receives userId before chapterId, whereas this method takes chapterId first.
        return mService
            .addSheetQuestionCollect(appId, questionTiType, userId, chapterId, questionId, isCollect, sheetTypeId)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 摩题 根据是否对错并且 清空答案
     * @param app_id           String 类型 APPID app验证时分配的id
     * @param app_type           String 类型 APP类型
     * @param sheet_id           String 类型 题单ID
     * @return
     */
    fun clearSheetQuestionAnswer(
        sheet_id: String,
        user_id: String,
        sheet_type: String,
        question_ids: String,
        app_id: String,
        app_type: String
    ): Observable<Any> {
        // question_ids is one string holding the ids whose answers are cleared.
        return mService
            .clearSheetQuestionAnswer(sheet_id, user_id, sheet_type, question_ids, app_id, app_type)
            .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 圈子 根据分类id获取分类数据
     * @param cate_id           String 类型 分类id
     * @return
     */
    fun getCircleCategory(cate_id: String): Observable<CircleHomeTabBean> {
        // GetCircleCategoryMapper maps the response into CircleHomeTabBean.
        return mService
            .getCircleCategory(cate_id)
            .flatMap(GetCircleCategoryMapper)
    }

    // Forwards requests to the service and unwraps each response, covering circles,
    // experiences, hospitals, majors and sheet comments.

    /**
     * 天问圈星星的默认关注分类
     */
    fun getDefaultCate(): Observable<CircleAttentionBean> {
        // Takes no arguments, and the result is CircleAttentionBean.
        return mService.getDefaultCate()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-星星分类列表
     */
    fun getCircleColumns(is_release:String): Observable<List<CircleAttentionBean>> {
        // is_release is the only argument. GetCircleColumnsMapper produces the returned list.
        return mService.getCircleColumns(is_release)
                .flatMap(GetCircleColumnsMapper)
    }

    /**
     * 天问圈 列表
     */
    fun getCircleList(cate_id: String, key: String, keyword: String, is_collect: String, order: String, page: Int, pagesize: Int): Observable<CircleBean> {
        // The seven arguments are forwarded in order. GetCircleListMapper produces the CircleBean.
        return mService.getCircleList(cate_id, key, keyword, is_collect, order, page, pagesize)
                .flatMap(GetCircleListMapper)
    }

    /**
     * 天问圈个人帖子
     */
    fun personCircle(author_id: String, circle_id: String?, programa_key: String?, page: Int, pagesize: Int,
                             is_collect: String, app_type: String, app_id: String, user_id: String): Observable<ArrayList<PersonalCircleListBean>> {
        // circle_id and programa_key may be null. PersonCircleMapper produces the post list.
        return mService.personCircle(author_id, circle_id, programa_key, page, pagesize, is_collect, app_type, app_id, user_id)
                .flatMap(PersonCircleMapper)
    }

    /**
     * 天问圈-关注的星轨圈子列表
     */
    fun getConcernCateList(): Observable<List<CircleAttentionBean>> {
        // Takes no arguments, and the result is flattened into a list.
        return mService.getConcernCateList()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈 点关注
     */
    fun concernCate(cate_id: String): Observable<Any> {
        // Only cate_id is sent. TiKuLineModelConcernCate maps the response.
        return mService.concernCate(cate_id)
                .flatMap(TiKuLineModelConcernCate)
    }

    /**
     * 天问圈详情
     */
    fun getCircleDetail(id: String, app_type: String, app_id: String, user_id: String): Observable<CircleBean.ListBean> {
        // The payload is the nested type CircleBean.ListBean, produced by GetCircleDetailMapper.
        return mService.getCircleDetail(id, app_type, app_id, user_id)
                .flatMap(GetCircleDetailMapper)
    }

    /**
     * 天问圈-星轨圈子详情
     */
    fun getCateInfo(cate_id: String): Observable<AttentionInfoBean> {
        // GetCateInfoMapper maps the response into AttentionInfoBean.
        return mService.getCateInfo(cate_id)
                .flatMap(GetCateInfoMapper)
    }

    /**
     * 天问圈-新建文章
     */
    fun addCircle(cate_id: String, title: String, content: String, img_ids: String): Observable<Any> {
        // img_ids is sent as given, without the formatUploadImg step that other image strings in
        // this class go through.
        return mService.addCircle(cate_id, title, content, img_ids)
                .flatMap(TiKuLineModelAddCircle)
    }

    /**
     * 天问圈-点赞
     */
    fun diggCircle(id: String?): Observable<Any> {
        // id may be null and is forwarded unchanged.
        return mService.diggCircle(id)
                .flatMap(TiKuLineModelDiggCircle)
    }

    /**
     * 天问圈-点踩
     */
    fun opposCircle(id: String?, app_type: String, app_id: String): Observable<Any> {
        // Unlike diggCircle, this also sends app_type and app_id.
        return mService.opposCircle(id, app_type,app_id)
                .flatMap(OpposCircleMapper)
    }

    /**
     * 天问圈-收藏
     */
    fun collectionCircle(id: String?): Observable<Any> {
        // id may be null. TiKuLineModelCollectionCircle maps the response.
        return mService.collectionCircle(id)
                .flatMap(TiKuLineModelCollectionCircle)
    }

    /**
     * 天问圈-删除帖子
     */
    fun deleteCircle(id: String?): Observable<Any> {
        // id may be null. TiKuLineModelDeleteCircle maps the response.
        return mService.deleteCircle(id)
                .flatMap(TiKuLineModelDeleteCircle)
    }

    // Returns the same OnLineReportBean type as getReportList, fetched from the circle-specific
    // service method.
    fun getCircleReportTag(): Observable<OnLineReportBean> {
        return mService.getCircleReportTag()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈 -举报
     */
    fun reportCircle(comment_id: String?, id: String?, tags_id: String?, content: String?): Observable<Any> {
        // All four arguments are nullable. ReportCircleMapper maps the response.
        return mService.reportCircle(comment_id, id, tags_id, content)
                .flatMap(ReportCircleMapper)
    }

    /**
     * 天问圈-减少推荐 详情评论
     */
    fun loseInterest(id: String?): Observable<Any> {
        // id may be null. LoseInterestMapper maps the response.
        return mService.loseInterest(id)
                .flatMap(LoseInterestMapper)
    }

    /**
     * 天问圈 考场经验标签
     */
    fun getExperienceClassify(): Observable<List<ExperienceClassifyBean>> {
        // Takes no arguments and returns the flattened list.
        return mService.getExperienceClassify()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈 获取星轨未读消息条数
     */
    fun getCircleMessageNum(): Observable<CircleMessageNum> {
        // GetCircleMessageNumMapper produces CircleMessageNum.
        return mService.getCircleMessageNum()
                .flatMap(GetCircleMessageNumMapper)
    }

    /**
     * 天问圈 考场经验白名单接口
     */

    fun getExperienceCategory(app_id: String?, app_type: String?, user_id: String): Observable<CategoryBean> {
        // app_id and app_type may be null, while user_id is required.
        return mService.getExperienceCategory(app_id,app_type,user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-考场经验列表
     */
    fun getExperienceList(cate_id: String, type: String, keyword: String, is_collect: String, page: Int, pageSize: Int, is_iPad: String, app_id: String?, app_type: String?, user_id: String): Observable<ArrayList<ExperienceBean>> {
        // Ten arguments, including is_iPad, are forwarded in order.
        return mService.getExperienceList(cate_id, type, keyword, is_collect, page, pageSize, is_iPad, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 考场经验收藏/取消收藏
     */
    fun experienceCollection(id: String, app_id: String, app_type: String, user_id: String): Observable<Any> {
        // The result is typed Any.
        return mService.experienceCollection(id, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-考场经验详情
     */
    fun experienceInfo(id: String, app_id: String, app_type: String, user_id: String): Observable<ExperienceInfoBean> {
        // The result is ExperienceInfoBean.
        return mService.experienceInfo(id, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 允许加入标签
     */
    fun addExperienceTab(app_id: String, app_type: String, content: String, user_id: String): Observable<Any> {
        // content comes between app_type and user_id.
        return mService.addExperienceTab(app_id, app_type, content, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-考场经验点赞/取消点赞
     */
    fun diggExperience(id: String, app_id: String?, app_type: String?, user_id: String): Observable<Any> {
        // Here app_id and app_type may be null, unlike in experienceCollection.
        return mService.diggExperience(id, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    // Every argument except user_id is nullable.
    fun getCircleUserInfo(to_user_id: String?, circle_id: String?, cate_id: String?, programa_key: String?, app_id: String?, app_type: String?, user_id: String): Observable<CircleUserInfoBean> {
        return mService.getCircleUserInfo(to_user_id, circle_id, cate_id, programa_key, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    // All five arguments are nullable and forwarded as given.
    fun experienceShare(experience_id: String?, share_type: String?, user_id: String?, app_id: String?, app_type: String?): Observable<Any> {
        return mService.experienceShare(experience_id, share_type, user_id, app_id, app_type)
                .flatMap { WebManager.flatResult(it) }
    }


    // app_type comes before app_id here, unlike in getCircleUserInfo just above.
    fun concernCircleUser(to_user_id: String?, circle_id: String?, cate_id: String?, programa_key: String?, app_type: String, app_id: String, user_id: String): Observable<Any> {
        return mService.concernCircleUser(to_user_id, circle_id, cate_id, programa_key, app_type, app_id, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    // time is the last argument, and the result is OnLineHospitalBean.
    fun getHospitalList(user_id: String, app_id: String, app_type: String, time: String): Observable<OnLineHospitalBean> {
        return mService.getHospitalList(user_id, app_id, app_type, time)
                .flatMap { WebManager.flatResult(it) }
    }

    // Sends no app or user ids, and all three filters are nullable.
    fun getCityHospitalList(province_id: String?, city_id: String?, keyword: String?): Observable<List<OnLineCityHospitalData>> {
        return mService.getCityHospitalList(province_id, city_id, keyword)
                .flatMap { WebManager.flatResult(it) }
    }

    // Has the same parameters as getHospitalList but returns OnLineMajorBean.
    fun getMajorList(user_id: String, app_id: String, app_type: String, time: String): Observable<OnLineMajorBean> {
        return mService.getMajorList(user_id, app_id, app_type, time)
                .flatMap { WebManager.flatResult(it) }
    }

    // The sheet comment list is paged with Ints and flattened into CommentData.
    fun getSheetCommentList(sheet_id: String, type: String, page: Int, pagesize: Int): Observable<CommentData> {
        return mService.getSheetCommentList(sheet_id, type, page, pagesize)
                .flatMap { WebManager.flatResult(it) }
    }

    // sheet_type is sent before sheet_id. DiggSheetCommentMapper maps the response.
    fun diggSheetComment(comment_id: String, sheet_type: String, sheet_id: String): Observable<Any> {
        return mService.diggSheetComment(comment_id, sheet_type, sheet_id)
                .flatMap(DiggSheetCommentMapper)
    }

    // OpposSheetCommentMapper yields a list, whereas the digg call yields Any.
    fun opposSheetComment(comment_id: String, sheet_type: String, sheet_id: String): Observable<ArrayList<Any>> {
        return mService.opposSheetComment(comment_id, sheet_type, sheet_id)
                .flatMap(OpposSheetCommentMapper)
    }

    // Paging comes last, after sheet_type.
    fun getSheetCommentByQuestionID(question_id: String, type: String, sheet_id: String, sheet_type: String, page: Int, pagesize: Int): Observable<CommentData> {
        return mService.getSheetCommentByQuestionID(question_id, type, sheet_id, sheet_type, page, pagesize)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * Model methods that wrap comment and reply requests for sheets, questions,
     * circles and experiences, and pass each response through a result-flattening step.
     */
    fun editSheetComment(comment_id: String, content: String, img_url: String, sheet_id: String, sheet_type: String): Observable<Any> = mService.editSheetComment(comment_id, content, ConvertImgUtils.formatUploadImg(img_url), sheet_id, sheet_type).flatMap(EditSheetCommentMapper)
    // Has the same argument shape as editSheetComment but calls a different service method and
    // uses EditSheetQuestionCommentMapper.
    fun editSheetQuestionComment(comment_id: String, content: String, img_url: String, sheet_id: String, sheet_type: String): Observable<Any> = mService.editSheetQuestionComment(comment_id, content, ConvertImgUtils.formatUploadImg(img_url), sheet_id, sheet_type).flatMap(EditSheetQuestionCommentMapper)
    // comment_id comes first and to_user_id last. img_url is formatted before sending.
    fun addSheetComment(comment_id: String, content: String, img_url: String, sheet_id: String, sheet_type: String, to_user_id: String): Observable<Any> = mService.addSheetComment(comment_id, content, ConvertImgUtils.formatUploadImg(img_url), sheet_id, sheet_type, to_user_id).flatMap(TiKuLineModelAddSheetComment)
    // sheet_id comes before sheet_type here, unlike in the digg and oppose calls.
    fun deleteSheetComment(comment_id: String, sheet_id: String, sheet_type: String): Observable<Any> = mService.deleteSheetComment(comment_id, sheet_id, sheet_type).flatMap(TiKuLineModelDeleteSheetComment)
    // type comes first, then the sheet ids and paging.
    fun getMySheetCommentList(type: String, sheet_id: String, sheet_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getMySheetCommentList(type, sheet_id, sheet_type, page, pagesize).flatMap { WebManager.flatResult(it) }
    // sheet_type comes before sheet_id. DiggSheetCommentByQuestionMapper maps the response.
    fun diggSheetCommentByQuestion(comment_id: String, sheet_type: String, sheet_id: String): Observable<Any> = mService.diggSheetCommentByQuestion(comment_id, sheet_type, sheet_id).flatMap(DiggSheetCommentByQuestionMapper)
    /**
     * Unlike diggSheetCommentByQuestion, which yields Any, this one is typed as a list.
     * Its mapper unwraps a list DTO, so each caller receives the list.
     */
    fun opposSheetCommentByQuestion(comment_id: String, sheet_type: String, sheet_id: String): Observable<ArrayList<Any>> = mService.opposSheetCommentByQuestion(comment_id, sheet_type, sheet_id).flatMap(OpposSheetCommentByQuestionMapper)
    // sheet_type comes before sheet_id, matching the by-question digg call.
    fun deleteSheetCommentByQuestion(comment_id: String, sheet_type: String, sheet_id: String): Observable<Any> = mService.deleteSheetCommentByQuestion(comment_id, sheet_type, sheet_id).flatMap(TiKuLineModelDeleteSheetCommentByQuestion)
    // question_id and type come first, then sheet_type before sheet_id, then paging.
    fun getMySheetCommentListByQuestionID(question_id: String, type: String, sheet_type: String, sheet_id: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getMySheetCommentListByQuestionID(question_id, type, sheet_type, sheet_id, page, pagesize).flatMap { WebManager.flatResult(it) }
    // question_id comes after comment_id. img_url is formatted before sending.
    fun addSheetCommentByQuestion(comment_id: String, question_id: String, content: String, img_url: String, sheet_id: String, sheet_type: String, to_user_id: String): Observable<Any> = mService.addSheetCommentByQuestion(comment_id, question_id, content, ConvertImgUtils.formatUploadImg(img_url), sheet_id, sheet_type, to_user_id).flatMap(TiKuLineModelAddSheetCommentByQuestion)
    // type comes first, and the app ids come before paging.
    fun getMyCommentListByQuestion(type: String, tab_key: String, question_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getMyCommentListByQuestion(type, tab_key, question_id, app_id, app_type, page, pagesize).flatMap { WebManager.flatResult(it) }
    // user_id comes first, and comment_id selects whose replies are listed.
    fun getCommentReplyList(user_id: String, tab_key: String, comment_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getCommentReplyList(user_id, tab_key, comment_id, app_id, app_type, page, pagesize).flatMap { WebManager.flatResult(it) }
    // Sends the sheet ids between comment_id and the app ids.
    fun getSheetCommentReplyList(user_id: String, comment_id: String, sheet_type: String, sheet_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getSheetCommentReplyList(user_id, comment_id, sheet_type, sheet_id, app_id, app_type, page, pagesize).flatMap { WebManager.flatResult(it) }
    // Same arguments as getSheetCommentReplyList, but calls the by-question service method.
    fun getSheetCommentReplyListByQuestion(user_id: String, comment_id: String, sheet_type: String, sheet_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getSheetCommentReplyListByQuestion(user_id, comment_id, sheet_type, sheet_id, app_id, app_type, page, pagesize).flatMap { WebManager.flatResult(it) }
    // GetCollCommentListMapper produces the CommentData here, not flatResult.
    fun getCollCommentList(tab_key: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<CommentData> = mService.getCollCommentList(tab_key, app_id, app_type, page, pagesize).flatMap(GetCollCommentListMapper)
    // look_user_id may be null, and commentID is sent last. GetCircleCommentListMapper shapes the
    // result.
    fun getCircleCommentList(type: String, circle_id: String, author_id: String, look_user_id: String?, programa_key: String, page: Int, pageSize: Int, commentID: String): Observable<CommentData> = mService.getCircleCommentList(type, circle_id, author_id, look_user_id, programa_key, page, pageSize, commentID).flatMap(GetCircleCommentListMapper)
    // circle_id may be null. img_url is formatted before sending.
    fun editCircleComment(circle_id: String?, comment_id: String, content: String, img_url: String): Observable<Any> = mService.editCircleComment(circle_id, comment_id, content, ConvertImgUtils.formatUploadImg(img_url)).flatMap(EditCircleCommentMapper)
    // to_user_id comes before img_url, and app_type before app_id.
    fun addCircleComment(circle_id: String?, comment_id: String, content: String, to_user_id: String, img_url: String, app_type: String, app_id: String): Observable<Any> = mService.addCircleComment(circle_id, comment_id, content, to_user_id, ConvertImgUtils.formatUploadImg(img_url), app_type, app_id).flatMap(TiKuLineModelAddCircleComment)
    // circle_id is required here, unlike in the add and edit calls.
    fun deleteCircleComment(circle_id: String, comment_id: String): Observable<Any> = mService.deleteCircleComment(circle_id, comment_id).flatMap(TiKuLineModelDeleteCircleComment)
    // DiggCircleCommentMapper yields a list.
    fun diggCircleComment(circle_id: String, comment_id: String): Observable<ArrayList<Any>> = mService.diggCircleComment(circle_id, comment_id).flatMap(DiggCircleCommentMapper)
    // OpposCircleCommentMapper also yields a list.
    fun opposCircleComment(circle_id: String, comment_id: String): Observable<ArrayList<Any>> = mService.opposCircleComment(circle_id, comment_id).flatMap(OpposCircleCommentMapper)
    // question_id and sheet_id are required, while app and tab ids may be null.
    // TiKuLineModelAddErrorCorrection maps the response.
    fun addErrorCorrection(content_title: String, content_explain: String, content_other: String, question_id: String, sheet_id: String, app_id: String?, app_type: String?, tab_key: String?): Observable<ArrayList<Any>> = mService.addErrorCorrection(content_title, content_explain, content_other, question_id, sheet_id, app_id, app_type, tab_key).flatMap(TiKuLineModelAddErrorCorrection)
    // author_id comes first. app_type comes before app_id, and user_id is last.
    fun getExperienceCommentList(author_id: String, experience_id: String, type: String, page: Int, pagesize: Int, app_type: String, app_id: String, user_id: String): Observable<CommentData> = mService.getExperienceCommentList(author_id, experience_id, type, page, pagesize, app_type, app_id, user_id).flatMap { WebManager.flatResult(it) }
    // Three empty strings are inserted between content and app_type in the service call, and
    // callers cannot set them through this method.
    fun addExperienceComment(experience_id: String?, comment_id: String, img_url: String, to_user_id: String, content: String, app_type: String, app_id: String, user_id: String): Observable<Any> = mService.addExperienceComment(experience_id, comment_id, ConvertImgUtils.formatUploadImg(img_url), to_user_id, content,"","","", app_type, app_id, user_id).flatMap(TiKuLineModelAddExperienceComment)

    // Request methods for experience comments, messages, feedback, exports,
    // mechanism codes and wrong-answer handling; each response is unwrapped by flatResult.

    fun diggExperienceComment(comment_id: String, app_type: String, app_id: String, user_id: String): Observable<Any> =
            mService.diggExperienceComment(comment_id, app_type, app_id, user_id).flatMap(DiggExperienceCommentMapper)

    // OpposExperienceCommentMapper yields a list.
    fun opposExperienceComment(comment_id: String, app_type: String, app_id: String, user_id: String): Observable<ArrayList<Any>> =
            mService.opposExperienceComment(comment_id, app_type, app_id, user_id).flatMap(OpposExperienceCommentMapper)

    // TiKuLineModelDeleteExperienceComment maps the response.
    fun deleteExperienceComment(comment_id: String, app_type: String, app_id: String, user_id: String): Observable<Any> =
            mService.deleteExperienceComment(comment_id, app_type, app_id, user_id).flatMap(TiKuLineModelDeleteExperienceComment)

    // The formatted img_url is sent before content, followed by three fixed empty strings, as in
    // addExperienceComment.
    fun editExperienceComment(comment_id: String, img_url: String, content: String, app_type: String, app_id: String, user_id: String): Observable<Any> =
            mService.editExperienceComment(comment_id, ConvertImgUtils.formatUploadImg(img_url), content, "",
                    "", "", app_type, app_id, user_id).flatMap(EditExperienceCommentMapper)

    // Paging comes before the user and app ids.
    fun getExperienceCommentReplyList(comment_id: String, page: Int, pagesize: Int, user_id: String, app_id: String, app_type: String): Observable<CommentData> =
            mService.getExperienceCommentReplyList(comment_id, page, pagesize, user_id, app_id, app_type).flatMap { WebManager.flatResult(it) }

    // look_user_id follows user_id.
    fun getMyExperienceCommentList(user_id:String, look_user_id:String,page: Int, pagesize: Int, app_type: String, app_id: String):Observable<CommentData> =
            mService.getMyExperienceCommentList(user_id,look_user_id,page,pagesize,app_type,app_id).flatMap { WebManager.flatResult(it) }

    // Only paging is sent, with no app or user id.
    fun getSystemMessageList(page: Int, pagesize: Int): Observable<ArrayList<HomeMessageItemBean>> =
            mService.getSystemMessageList(page, pagesize).flatMap { WebManager.flatResult(it) }

    // Has the same shape as getSystemMessageList but calls the personal message endpoint.
    fun getPersonalMessageList(page: Int, pagesize: Int): Observable<ArrayList<HomeMessageItemBean>> =
            mService.getPersonalMessageList(page, pagesize).flatMap { WebManager.flatResult(it) }

    // Takes no arguments.
    fun getIssueTypeList(): Observable<List<CustomCategoryBean>> =
            mService.getIssueTypeList().flatMap { WebManager.flatResult(it) }

    // Calls the service's getHotIssueList. page and pagesize are Strings here.
    fun getIssueList(category_id: String, is_hot: String, page: String, pagesize: String): Observable<List<CustomIssueBean>> =
            mService.getHotIssueList(category_id, is_hot, page, pagesize).flatMap { WebManager.flatResult(it) }

    // Only category_id is sent.
    fun getIssueExamList(category_id: String): Observable<List<CustomExamBean>> =
            mService.getIssueExamList(category_id).flatMap { WebManager.flatResult(it) }

    // The result is CustomInfoBean.
    fun getBeforeOrAfterCustomInfo(app_id: String, app_type: String): Observable<CustomInfoBean> =
            mService.getBeforeOrAfterCustomInfo(app_id, app_type).flatMap { WebManager.flatResult(it) }

    // url is sent as given, without formatUploadImg.
    fun addFeedBack(content: String, url: String): Observable<ArrayList<Any>> =
            mService.addFeedBack(content, url).flatMap { WebManager.flatResult(it) }

    // Takes no arguments.
    fun getUnReadMessage(): Observable<UnReadMessageBean> =
            mService.getUnReadMessage().flatMap { WebManager.flatResult(it) }

    // Returns the raw BaseListObjectDto with no unwrapping.
    fun getMyFollow(page: String, pagesize: String): Observable<BaseListObjectDto<MyFollowData>> =
            mService.getMyFollow(page, pagesize)

    // goodsId may be null.
    fun getQrCode(goodsId: String?, serviceId: String): Observable<TeacherQRCodeData> =
            mService.getQrCode(goodsId, serviceId).flatMap { WebManager.flatResult(it) }

    // The app ids may be null.
    fun getSheetGroup(category_id: String, app_id: String?, app_type: String?): Observable<SheetGroupBean> =
            mService.getSheetGroup(category_id, app_id, app_type).flatMap { WebManager.flatResult(it) }

    // question_id comes after sheet_type, and paging is last.
    fun getSheetQuestionNoteList(sheet_id: String, sheet_type: String, question_id: String, page: Int, pagesize: Int): Observable<ArrayList<NoteListBean>> =
            mService.getSheetQuestionNoteList(sheet_id, sheet_type, question_id, page, pagesize).flatMap { WebManager.flatResult(it) }

    // The sixth service argument is always the literal "circle", and callers cannot change it.
    fun getCircleMessageList(user_id: String, app_id: String, app_type: String, page: Int, pagesize: Int): Observable<ArrayList<HomeMessageItemBean>> =
            mService.getCircleMessageList(user_id, app_id, app_type, page, pagesize, "circle").flatMap { WebManager.flatResult(it) }

    // Same arguments as getInformationTop, but calls a different service method.
    fun getInformation(keyword: String, is_top: Int, app_id: String?, app_type: String?, page: Int, pagesize: Int): Observable<ArrayList<InformationData>> =
            mService.getInformation(keyword, is_top, app_id, app_type, page, pagesize).flatMap { WebManager.flatResult(it) }

    // Mirrors getInformation's arguments for the top-list endpoint.
    fun getInformationTop(keyword: String, is_top: Int, app_id: String?, app_type: String?, page: Int, pagesize: Int): Observable<ArrayList<InformationData>> =
            mService.getInformationTop(keyword, is_top, app_id, app_type, page, pagesize).flatMap { WebManager.flatResult(it) }

    // Only tab is sent.
    fun getExportInfo(tab: String): Observable<ExportInfoBean> =
            mService.getExportInfo(tab).flatMap { WebManager.flatResult(it) }

    // RequestExportMapper produces a String payload.
    fun requestExport(tab: String, export_type: String, app_id: String, app_type: String): Observable<String> =
            mService.requestExport(tab, export_type, app_id, app_type).flatMap(RequestExportMapper)

    // The result is typed Any.
    fun unlockExport(tab: String, share_type: String): Observable<Any> =
            mService.unlockExport(tab, share_type).flatMap { WebManager.flatResult(it) }

    // page and pagesize are Strings here.
    fun getExportHistory(tab: String, page: String, pagesize: String): Observable<ArrayList<ExportHistoryBean>> =
            mService.getExportHistory(tab, page, pagesize).flatMap { WebManager.flatResult(it) }

    // Returns the same group-list type as getTiKuClassify.
    fun getMechanismClassify(): Observable<TiKuOnLineGroupListBean> =
            mService.getMechanismClassify().flatMap { WebManager.flatResult(it) }

    // Returns the raw BaseObjectDto, with no unwrapping.
    fun getUserMechanismCode(): Observable<BaseObjectDto<UserMechanismCodeBean>> =
            mService.getUserMechanismCode()

    // The result is a list of strings.
    fun getMechanismExplain(): Observable<ArrayList<String>> =
            mService.getMechanismExplain().flatMap { WebManager.flatResult(it) }

    // Only instit_code is forwarded, and the result is flattened into CheckMechanismCodeBean.
    @GET("/user/check_instit_code")
    fun checkMechanismCode(instit_code: String): Observable<CheckMechanismCodeBean> =
            mService.checkMechanismCode(instit_code).flatMap { WebManager.flatResult(it) }

    // The flattened payload is a String.
    fun addMechanismQuestion(instit_code: String, question_type: String): Observable<String> =
            mService.addMechanismQuestion(instit_code, question_type).flatMap { WebManager.flatResult(it) }

    // All three arguments may be null.
    fun removeSheetWrongAnswer(sheet_id: String?, sheet_type: String?, question_ids: String?): Observable<Any> =
            mService.removeSheetWrongAnswer(sheet_id, sheet_type, question_ids).flatMap { WebManager.flatResult(it) }

    // book_id defaults to null.
    fun removeWrongAnswer(tab_key: String?, question_ids: String?, book_id: String? = null): Observable<Any> =
            mService.removeWrongAnswer(tab_key, question_ids, book_id).flatMap { WebManager.flatResult(it) }
    // apptypes may be null.
    fun getCourseCateList(apptypes:String?): Observable<ArrayList<CourseHomeTabBean>> =mService.getCourseCateList(apptypes).flatMap { WebManager.flatResult(it) }
    // Returns the raw BaseObjectDto<Any>, with no unwrapping.
    fun get0pen(type_name:String): Observable<BaseObjectDto<Any>> = mService.get0pen(type_name)





    /**
     * 产品详情
     * @param goodsID String：商品ID
     * @param service_id String?：不输入默认拉取平台默认客服
     * @param isShop String
     * @param appId String?：当前使用者appID，login API 返回
     * @param appType String?：当前使用者appType，login API返回
     * @param im_id String
     */
    fun getGoodsDetail(
            goodsID : String,
            service_id : String?,
            isShop : String,
            appId : String?,
            appType : String?,
            im_id : String
    ): Observable<JsonObject> {
        // The payload is a Gson JsonObject, so callers read its fields by key instead of through a
        // bean.
        return mService.getGoodsDetail(goodsID, service_id, isShop, appId, appType, im_id).flatMap { WebManager.flatResult(it) }
    }



    /**
     * 获取产品属性
     * @param goods_id String：商品ID
     * @param is_shop String
     * @param service_id String：客服id
     * @param im_id String
     * @param app_id String?：当前使用者appID，login API 返回
     * @param app_type String?：当前使用者appType，login API返回
     */
    fun getShopJumpList(
            goods_id: String?,
            is_shop: String?,
            service_id: String?,
            im_id: String?,
            app_id : String?,
            app_type : String?
    ): Observable<List<ItemShopPropertyBean>> {
        // Uses named arguments, so the service's parameter order may differ without mismatching
        // values.
        return mService.getShopJumpList(goods_id = goods_id, is_shop = is_shop, service_id = service_id, im_id = im_id,app_id = app_id, app_type = app_type).flatMap { WebManager.flatResult(it) }
    }




    /**
     * 根据订单号获取产品属性
     * @param orderid String：订单ID
     */
    fun getShopJumpListByOrder(orderid: String?): Observable<List<ItemShopPropertyBean>> {
        // orderid may be null.
        return mService.getShopJumpListByOrder(orderid).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 根据appId、appType获取appId、appType同级的产品分类
     * @param appId String：应用ＩＤ（例如：4）
     * @param appType String：应用类型（例如：2）
     */
    fun getShopCateGoods(appId : String,appType : String?): Observable<ArrayList<ShopHomeTabData>> {
        // appType may be null.
        return mService.getShopCateGoods(appId, appType).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 根据app_types获取产品分类
     * @param app_types String：'':当前流量包下所有产品线, 1:智能学习;2：解密高考;3: 自考本科;
     */
    fun getShopCateList(app_types: String?): Observable<ArrayList<ShopTypeBean>> {
        // app_types may be null.
        return mService.getShopCateList(app_types).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取邮寄价格
     * @param goods_id String：商品ID
     * @param address String：收货地址
     * @param goods_info String：商品ID
     */
    fun getDeliveryPrice(goods_id: String, address: String, goods_info: String): Observable<DeliveryPriceBean> {
        // All three arguments are Strings.
        return mService.getDeliveryPrice(goods_id, address, goods_info).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 判断是否购买
     * @param goods_id String：商品ID
     * @param property_id String
     * @param user_id String?：当前使用者userid，login API 返回
     * @param app_id String?：当前使用者app_id，login API 返回
     * @param app_type String?：当前使用者app_type，login API返回
     */
    fun alreadyBuy(goods_id: String, property_id: String, user_id: String?,app_id : String?,app_type : String?): Observable<ShopAlreadyButData> {
        // The user and app ids may be null.
        return mService.alreadyBuy(goods_id, property_id, user_id,app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 根据订单号获取订单流程
     * @param orderid String：订单ID
     * @param app_type String：当前使用者app_type，login API返回
     * @param app_id String：当前使用者app_id，login API返回
     */
    fun getOrderHistory(orderid: String, app_type: String, app_id: String): Observable<ArrayList<MyOrderFlowBean>> {
        // app_type comes before app_id.
        return mService.getOrderHistory(orderid, app_type, app_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取个人订单
     * @param type String：（1: 待付款;2：待发货;3：待收货 ; 4. 待评价, 5: 退款处理中 6：退款/售后; 7：全部 ）
     * @param page String：页码
     * @param pagesize String：页容量
     */
    fun getOrderList(type: String, page: String, pagesize: String): Observable<NextPageWrapper<OrderDetailData>> {
        // The result is paged as NextPageWrapper<OrderDetailData>.
        return mService.getOrderList(type, page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取订单详情
     * @param order_id String：订单ID
     */
    fun getOrderDetail(order_id: String): Observable<OrderDetailData> {
        // Only order_id is sent.
        return mService.getOrderDetail(order_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 重新激活订单
     * @param order_id String：订单ID
     * @param pay_type String：支付方式
     */
    fun getOrderActive(order_id: String, pay_type: String): Observable<AddOrderData> {
        // The result is AddOrderData.
        return mService.getOrderActive(order_id, pay_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除订单
     * @param order_id String：订单ID
     */
    fun deleteOrder(order_id: String): Observable<Any> {
        // The result is typed Any.
        return mService.deleteOrder(order_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 线下-获取线下点
     * @param goods_id String：商品ID
     */
    fun getGoodsOffLineMode(goods_id: String): Observable<GoodsOfflineResult> {
        // Only goods_id is sent.
        return mService.getGoodsOffLineMode(goods_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取订单地址列表
     * @param order_id String：订单ID
     */
    fun getOrderAddressList(order_id: String): Observable<OrderAddressData> {
        // The result is OrderAddressData.
        return mService.getOrderAddressList(order_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取不同类别的产品列表(精品课和公益课列表)
     * @param classify_id String：（4: 精品课, 9: 公益课）
     * @param page String：页码
     * @param pageSize String：页容量
     */
    fun getFreeOrBoutiqueCourse(classify_id: String, page: String, pageSize: String): Observable<List<ItemFreeOrBoutiqueCourse>> {
        // Uses named arguments, mapping pageSize to the service's pagesize.
        return mService.getFreeOrBoutiqueCourse(classify_id = classify_id, page = page, pagesize = pageSize).flatMap { WebManager.flatResult(it) }
    }

    // Returns the raw BaseListObjectDto, with no unwrapping.
    fun getUserAddressList(): Observable<BaseListObjectDto<AddressData>> {
        return mService.getUserAddressList()
    }

    /**
     * 删除地址
     * @param addr_id String：主键id
     */
    fun deleteAddress(addr_id: String): Observable<Any> {
        // Only addr_id is sent.
        return mService.deleteAddress(addr_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 保存或编辑用户地址
     * @param addr_name String：收件人
     * @param addr_mobile String：收件人手机
     * @param addr_province String：收件地址->省名
     * @param province_id String：收件地址->省id
     * @param addr_city String：收件地址->市名
     * @param city_id String：收件地址->市id
     * @param addr_region String：收件地址->县名
     * @param region_id String：收件地址->县id
     * @param addr_detail String：收件地址->详细地址
     * @param addr_code String：收件地址->邮政编码
     * @param default String：是否设置为默认（isnot_reset || '0'）
     * @param addr_id String：默认： 空 （addr_id为空时新增地址，否则编辑地址）
     */
    fun addOrEditUserAddress(addr_name: String, addr_mobile: String, addr_province: String,
                             province_id: String, addr_city: String, city_id: String, addr_region: String,
                             region_id: String, addr_detail: String, addr_code: String, default: String, addr_id: String): Observable<BaseObjectDto<String>> {
        // Twelve Strings are sent in order, and the raw BaseObjectDto<String> is returned.
        return mService.addOrEditUserAddress(addr_name, addr_mobile, addr_province, province_id, addr_city, city_id, addr_region, region_id, addr_detail, addr_code, default, addr_id)
    }

    /**
     * 设置默认
     * @param addr_id String：主键id
     */
    fun setDefaultAddress(addr_id: String): Observable<BaseListObjectDto<Any>> {
        // Returns the raw BaseListObjectDto, with no unwrapping.
        return mService.setDefaultAddress(addr_id)
    }

    /**
     * 修改订单信息
     * @param goods_id String?： 产品id
     * @param orderid String?：订单id
     * @param address String?：地址名称
     */
    fun editOrderAddress(goods_id: String?, orderid: String?, address: String?): Observable<EditOrderAddressBean> {
        // All three arguments may be null.
        return mService.editOrderAddress(goods_id, orderid, address).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取默认地址
     */
    fun getDefaultAddress(): Observable<BaseObjectDto<AddressData>> {
        // Returns the raw BaseObjectDto<AddressData>, with no unwrapping.
        return mService.getDefaultAddress()
    }

    /**
     * 创建订单
     * @param pay_type String：支付方式
     * @param service_type String?：是否体验
     * @param type String： 'en'：  订单环境类型
     * @param is_test_order String： 是否模拟下单
     * @param goods_quantity String：购买数量
     * @param goods_id String：产品ID
     * @param goods_name String：产品名称
     * @param order_amount String：购买价格
     * @param discount String：是否打折
     * @param goods_info String：如果是组合商品，则产品信息JSON。格式[{"goods_info":"课程1"，”validity_info_id“：3 }]
     * @param valid_time String：如果是时间模式，则有效时间
     * @param valid_date String：如果是时间点模式，则有效时间点
     * @param is_charge String：是否收取邮费
     * @param fee String：收取邮费价格
     * @param addr_id String：邮寄地址ID
     * @param grounp_rule String：是否拼团
     * @param coupon String：优惠券值
     * @param user_code String：优惠码
     * @param code_discount String：优惠码折扣
     * @param code_user_id String：使用了折扣码的用户ID
     * @param goods_rebate_mony String：购物返利
     * @param offline_coupons String：线下团体券码
     * @param address String：收货地址
     * @param coupon_receive_id String：优惠券记录id
     * @param input_name String：自定义输入参数名称
     * @param input_code String：自定义输入参数内容
     * @param app_id String?：当前使用者app_id，login API 返回
     * @param app_type String?：当前使用者app_type，login API返回
     */
    fun addOrder(pay_type: String, service_type: String?, type: String, is_test_order: String, goods_quantity: String,
                 goods_id: String, goods_name: String, order_amount: String, discount: String,
                 goods_info: String, valid_time: String, valid_date: String, is_charge: String, fee: String,
                 addr_id: String, grounp_rule: String, coupon: String, user_code: String, code_discount: String,
                 code_user_id: String, goods_rebate_mony: String, offline_coupons: String,
                 address: String, coupon_receive_id: String?,
                 input_name: String?, input_code: String?, app_id: String?, app_type: String?,market_id : String?,group_activity_id: String?
    ): Observable<AddOrderData> {
        // There is no user id parameter. The id comes from
        // UserUtils.getUserIDByAppId(detailAppId(app_id)) and is sent first. market_id and
        // group_activity_id are sent last.
        return mService.addOrder(UserUtils.getUserIDByAppId(detailAppId(app_id)), pay_type,service_type, type, "0", goods_quantity, goods_id, goods_name,
                order_amount, discount, goods_info, valid_time, valid_date, is_charge,fee, addr_id, grounp_rule, coupon, user_code,code_discount, code_user_id, goods_rebate_mony
                , offline_coupons, address, coupon_receive_id,input_name, input_code, app_id, app_type,market_id,group_activity_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取讲义章节信息
     * @param app_id String?：当前使用者appID，login API 返回
     * @param app_type String?：当前使用者appType，login API返回
     * @param sheet_id String：所属章id(传后调用第二个结构)
     */
    fun getLectureChapter( app_id : String?,app_type : String?, sheet_id: String?): Observable<TextBooksBean> {
        // The app and sheet ids may be null.
        return mService.getLectureChapter(app_id, app_type,sheet_id).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 讲义收藏
     * @param lecture_id String?：讲义ID
     * @param app_id String?：当前使用者appID，login API 返回
     * @param app_type String?：当前使用者appType，login API返回
     */
    fun setLectureCollection( lecture_id: String?, app_id : String?,app_type : String?): Observable<BaseDto> {
        // The payload is BaseDto.
        return mService.setLectureCollection(lecture_id, app_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题目、讲义评论列表
     * @param lecture_id String：主键id
     * @param is_type String：讲义状态（不传为解析一级评论 ，传为解析二级评论）
     * @param page String：分页（从1开始）
     * @param pagesize String：页面加载量
     */
    fun getQuestionCommentListInfo(lecture_id: String?, is_type: String?, page: String, pagesize: String
    ): Observable<CommentData> {
        // page and pagesize are Strings here.
        return mService.getQuestionCommentListInfo(lecture_id, is_type, page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加题目在评论
     * @param lecture_id String：文章ID
     * @param comment_id String：一级评论ID
     * @param to_user_id String：被评论人ID
     * @param content String：评论内容
     * @param img_url String：评论图片
     * @param province String：省
     * @param city String：市
     * @param xian String：区县
     * @param user_id String：登录用户的ID
     */
    fun addNewLectureComment(lecture_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String
                             , province: String, city: String, xian: String, user_id: String): Observable<Any> {
        // img_url is formatted before sending. TiKuLineModelAddNewLectureComment maps the
        // response.
        return mService.addNewLectureComment( lecture_id,comment_id, to_user_id, content, ConvertImgUtils.formatUploadImg(img_url), province, city, xian, user_id)
                .flatMap(TiKuLineModelAddNewLectureComment)
    }

    /**
     * 获取评论ID列表信息
     * @param comment_id String：评论id
     * @param app_id String：当前使用者appID，login API 返回
     * @param app_type String：当前使用者appType，login API返回
     * @param page Int：页码
     * @param pagesize Int：页容量
     */
    fun getCommentIdListInfo(comment_id: String, app_id: String, app_type: String, page: Int, pagesize: Int
    ): Observable<CommentData> {
        // Paging uses Ints here.
        return mService.getCommentIdListInfo(comment_id, app_id, app_type, page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 点赞评论（解析）
     * @param comment_id String：评论id
     */
    fun diggLectureComment(comment_id: String): Observable<Any> {
        // DiggLectureCommentMapper maps the response.
        return mService.diggLectureComment(comment_id).flatMap(DiggLectureCommentMapper)
    }

    /**
     * 反对某条评论（解析）
     * @param comment_id String：评论id
     */
    fun opposLectureComment(comment_id: String): Observable<ArrayList<Any>> {
        // OpposLectureCommentMapper yields a list.
        return mService.opposLectureComment(comment_id).flatMap(OpposLectureCommentMapper)
    }

    /**
     * 删除评论（解析）
     * @param comment_id String：评论id
     * @param user_id String：用户user_id
     */
    fun deleteLectureComment(comment_id: String, user_id: String): Observable<Any> {
        // The service receives user_id first, whereas this method takes comment_id first.
        return mService.deleteLectureComment(user_id, comment_id).flatMap(TiKuLineModelDeleteLectureComment)
    }

    /**
     * Service-backed request methods for lectures, groups, orders, schools, registration and forum.
     */

    fun editLectureComment(
        comment_id: String,
        content: String,
        img_url: String
    ): Observable<Any> {
        // img_url is formatted before sending. EditLectureCommentMapper maps the response.
        return mService.editLectureComment(comment_id, content, ConvertImgUtils.formatUploadImg(img_url))
            .flatMap(EditLectureCommentMapper)
    }

    // lecture_id and look_user_id may be null.
    fun getMyLectureComment(
        lecture_id: String?,
        look_user_id: String?,
        is_type: String,
        page: String,
        pagesize: String
    ): Observable<CommentData> {
        // Paging uses Strings here.
        return mService.getMyLectureComment(lecture_id, look_user_id, is_type, page, pagesize)
            .flatMap { WebManager.flatResult(it) }
    }

    // All three arguments may be null.
    fun getLectureInfo(
        lecture_id: String?,
        app_id: String?,
        app_type: String?
    ): Observable<ItemTextBooksChildBean> {
        // The result is ItemTextBooksChildBean.
        return mService.getLectureInfo(lecture_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    // user_id is required, while the app ids may be null.
    fun clearAllAnswer(app_id: String?, app_type: String?, user_id: String, is_wrong: String): Observable<Any> {
        // is_wrong is the last argument.
        return mService.clearAllAnswer(app_id, app_type, user_id, is_wrong).flatMap { WebManager.flatResult(it) }
    }
    // market_id may be null.
    fun getGroupBuyMemberList(
        app_id: String?,
        app_type: String?,
        goodsId: String,
        market_id: String?
    ): Observable<GroupMemberBeanWrapper> {
        // The four arguments are forwarded in order.
        return mService.getGroupBuyMemberList(
            app_id,
            app_type,
            goodsId,
            market_id
        ).flatMap { WebManager.flatResult(it) }
    }

    // goodsId is required.
    fun getGroupBuyTipsList(app_id: String?, app_type: String?, goodsId: String): Observable<ArrayList<GroupMemberBean>> {
        // The result is a list of GroupMemberBean.
        return mService.getGroupBuyTipsList(
            app_id,
            app_type,
            goodsId
        ).flatMap { WebManager.flatResult(it) }
    }

    // All four arguments may be null.
    fun getGroupInfo(
        goods_id: String?,
        group_activity_id: String?,
        app_id: String?,
        app_type: String?
    ): Observable<GroupInfoBean> {
        // The result is GroupInfoBean.
        return mService.getGroupInfo(goods_id, group_activity_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    // All three arguments may be null.
    fun getOrderSyn(
        order_id: String?,
        app_id: String?,
        app_type: String?
    ): Observable<OrderSynBean> {
        // The result is OrderSynBean.
        return mService.getOrderSyn(order_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    // app_type is required here.
    fun getGoodsCommentLabel(
        goods_id: String?,
        app_id: String?,
        app_type: String
    ): Observable<List<String>> {
        // The result is a list of strings.
        return mService.getGoodsCommentLabel(goods_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    // app_type is required.
    fun getMarketInfo(
        goods_id: String?,
        market_id: String?,
        app_id: String?,
        app_type: String
    ): Observable<MarketInfoBean> {
        // The result is MarketInfoBean.
        return mService.getMarketInfo(goods_id, market_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    // Both app ids are required.
    fun getCityList(
        app_id: String,
        app_type: String
    ): Observable<ChiShiCityBean> {
        // The result is ChiShiCityBean.
        return mService.getCityList(app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    // The filters may be null, while the paging Ints and app ids are required.
    fun getReTestSchool(
        province_id: String?,
        city_id: String?,
        school_title: String?,
        sort: String?,
        page: Int,
        pagesize: Int,
        app_id: String,
        app_type: String
    ): Observable<ReTestSchoolData> {
        // The eight arguments are forwarded in order.
        return mService.getReTestSchool(
            province_id, city_id, school_title, sort, page, pagesize, app_id, app_type
        ).flatMap { WebManager.flatResult(it) }
    }

    // Only paging and the app ids are sent.
    fun getBuyReTestSchool(
        page: Int,
        pagesize: Int, app_id: String,
        app_type: String
    ): Observable<List<ReTestSchoolItemData>> {
        // The result is a list of ReTestSchoolItemData.
        return mService.getBuyReTestSchool(
            page, pagesize, app_id, app_type
        ).flatMap { WebManager.flatResult(it) }
    }

    // school_id is required.
    fun getChuShiSchoolDetails(
        school_id: String,
        app_id: String?,
        app_type: String?
    ): Observable<ChuShiSchoolDetailBean> {
        // The result is ChuShiSchoolDetailBean.
        return mService.getChuShiSchoolDetails(school_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    // share_type may be null.
    fun reTestUnLock(
        school_id: String,
        share_type: String?,
        app_id: String?,
        app_type: String?
    ): Observable<Any> {
        // The result is typed Any.
        return mService.reTestUnLock(school_id, share_type, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    // Both app ids may be null.
    fun startUpScript(
        app_id: String?,
        app_type: String?
    ): Observable<Any> {
        // The result is typed Any.
        return mService.startUpScript(app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    // Both app ids may be null.
    fun isHaveAndNeedAvatar(
        app_id: String?,
        app_type: String?
    ): Observable<HaveAndNeedAvatarBean> {
        // IsHaveAndNeedAvatarMapper maps the response.
        return mService.isHaveAndNeedAvatar(app_id, app_type).flatMap(IsHaveAndNeedAvatarMapper)
    }

    // All three arguments are required.
    fun saveRegistrationId(
        app_ids: String,
        app_types: String,
        registration_id: String
    ): Observable<Any> {
        // The three arguments are forwarded in order.
        return mService.saveRegistrationId(
            app_ids, app_types, registration_id
        ).flatMap { WebManager.flatResult(it) }
    }

    // Same shape as saveRegistrationId, but calls the clearing endpoint.
    fun clearRegistrationId(
        app_ids: String,
        app_types: String,
        registration_id: String
    ): Observable<Any> {
        // The result is typed Any.
        return mService.clearRegistrationId(
            app_ids, app_types, registration_id
        ).flatMap { WebManager.flatResult(it) }
    }

    // app_types may be null.
    fun getForumHomeTab(app_types: String?): Observable<List<ForumHomeTabBean>> {
        return mService.getForumHomeTab(app_types).flatMap { WebManager.flatResult(it) }
    }

    // category_id may be null.
    fun getForumChildTab(category_id: String?): Observable<List<ForumChildTabBean>> {
        return mService.getForumChildTab(category_id).flatMap { WebManager.flatResult(it) }
    }

    // Both category ids may be null.
    fun getTopicTab(
        category_parent_id: String?,
        category_id: String?
    ): Observable<List<TopicTabBean>> {
        // The result is a list of TopicTabBean.
        return mService.getTopicTab(category_parent_id, category_id).flatMap { WebManager.flatResult(it) }
    }

    // Paging uses Ints.
    fun getTopicList(
        category_parent_id: String?, category_id: String?,
        keywords: String?,
        page: Int,
        pagesize: Int
    ): Observable<List<TopicItemBean>> {
        // Five arguments are forwarded in order.
        return mService.getTopicList(category_parent_id, category_id, keywords, page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    // category_id may be null.
    fun getChoiceCategoryList(
        category_id: String?
    ): Observable<ForumSelectTabBean> {
        // The result is ForumSelectTabBean.
        return mService.getChoiceCategoryList(category_id).flatMap { WebManager.flatResult(it) }
    }

    // Both arguments may be null.
    fun addChoiceCategoryList(
        content: String?, category_parent_id: String?
    ): Observable<Any> {
        // TiKuLineModelAddChoiceCategoryList maps the response.
        return mService.addChoiceCategoryList(content, category_parent_id).flatMap(TiKuLineModelAddChoiceCategoryList)
    }

    // Seven nullable filters are followed by two paging Ints.
    fun getForumItemList(
        category_parent_id: String?, category_id: String?
        , circle_type: String?
        , topic_id: String?
        , topic_type: String?
        , keywords: String?
        , bigUserId: String?
        , page: Int
        , pagesize: Int
    ): Observable<List<ForumItemDetailBean>> {
        // The nine arguments are forwarded in order.
        return mService.getForumItemList(
            category_parent_id, category_id, circle_type, topic_id,
            topic_type, keywords, bigUserId, page, pagesize
        ).flatMap { WebManager.flatResult(it) }
    }

    // All five arguments may be null.
    fun addForumCircle(
        category_parent_id: String?,
        category_id: String?,
        topic_id: String?,
        content: String?,
        img_url: String?
    ): Observable<Any> {
        // The nullable img_url is passed to formatUploadImg unchanged.
        return mService.addForumCircle(
            category_parent_id, category_id, topic_id, content, ConvertImgUtils.formatUploadImg(
                img_url
            )
        ).flatMap { WebManager.flatResult(it) }
    }

    // circle_id may be null.
    fun forumCircleDigg(
        circle_id: String?
    ): Observable<Any> {
        // The result is typed Any.
        return mService.forumCircleDigg(circle_id).flatMap { WebManager.flatResult(it) }
    }

    // circle_id is required here, unlike for digg and delete.
    fun forumCircleColl(
        circle_id: String
    ): Observable<Any> {
        // The result is typed Any.
        return mService.forumCircleColl(circle_id).flatMap { WebManager.flatResult(it) }
    }

    // circle_id may be null.
    fun forumCircleDel(
        circle_id: String?
    ): Observable<Any> {
        // ForumCircleDelMapper maps the response.
        return mService.forumCircleDel(circle_id).flatMap(ForumCircleDelMapper)
    }

    // Takes no arguments.
    fun getForumReportTag(
    ): Observable<OnLineReportBean> {
        // The result is OnLineReportBean.
        return mService.getForumReportTag().flatMap { WebManager.flatResult(it) }
    }

    // All three arguments may be null.
    fun reportForumContent(
        comment_id: String?
        , circle_id: String?, tags_id: String?
    ): Observable<Any> {
        // The result is typed Any.
        return mService.reportForumContent(comment_id, circle_id, tags_id).flatMap { WebManager.flatResult(it) }
    }

    // circle_id may be null.
    fun getForumCircleDetail(
        circle_id: String?
    ): Observable<ForumItemDetailBean> {
        // The result is ForumItemDetailBean.
        return mService.getForumCircleDetail(circle_id).flatMap { WebManager.flatResult(it) }
    }

    // Both arguments may be null.
    fun followForumUser(
        circle_id: String?
        , to_big_user_id: String?
    ): Observable<Any> {
        // The result is typed Any.
        return mService.followForumUser(circle_id, to_big_user_id).flatMap { WebManager.flatResult(it) }
    }

    // topic_id may be null.
    fun getTopicDetails(
        topic_id: String?
    ): Observable<ForumItemDetailBean> {
        // Returns the same ForumItemDetailBean type as getForumCircleDetail.
        return mService.getTopicDetails(topic_id).flatMap { WebManager.flatResult(it) }
    }


    /*论坛评论列表*/
    fun getForumCommentList(
        type: String, circle_id: String, author_id: String,
        look_user_id: String?, programa_key: String,
        page: Int, pageSize: Int, commentID: String
    ): Observable<CommentData> {
        // commentID is sent last.
        return mService.getForumCommentList(
            type,
            circle_id,
            author_id,
            look_user_id,
            programa_key,
            page,
            pageSize, commentID
        ).flatMap { WebManager.flatResult(it) }
    }

    // TiKuLineModel wraps the TiKuLineService calls for forum comments, rankings,
    // exams, books, chapters, QR codes and accounts.

    fun addForumComment(circle_id: String?, comment_id: String, content: String, to_user_id: String, img_url: String, app_type: String, app_id: String): Observable<Any> {
        // img_url is formatted before sending. app_type comes before app_id.
        return mService.addForumComment(circle_id, comment_id, content, to_user_id, ConvertImgUtils.formatUploadImg(img_url), app_type, app_id).flatMap(TiKuLineModelAddForumComment)
    }

    fun editForumComment(circle_id: String?, comment_id: String, content: String, img_url: String): Observable<Any> {
        // circle_id may be null, and img_url is formatted.
        return mService.editForumComment(circle_id, comment_id, content, ConvertImgUtils.formatUploadImg(img_url)).flatMap(EditForumCommentMapper)
    }

    fun diggForumComment(circle_id: String, comment_id: String): Observable<Any> {
        // DiggForumCommentMapper maps the response.
        return mService.diggForumComment(circle_id, comment_id).flatMap(DiggForumCommentMapper)
    }

    fun deleteForumComment(circle_id: String, comment_id: String): Observable<Any> {
        // TiKuLineModelDeleteForumComment maps the response.
        return mService.deleteForumComment(circle_id, comment_id).flatMap(TiKuLineModelDeleteForumComment)
    }

    fun getMessageInfo(message_id: String?, app_id: String, app_type: String): Observable<MessageInfoBean> {
        // message_id may be null.
        return mService.getMessageInfo(message_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getRankData(sheet_id: String?, app_id: String?, app_type: String?): Observable<NewRandBean> {
        // The result is NewRandBean.
        return mService.getRankData(sheet_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getChuShiRankData(app_id: String?, app_type: String?): Observable<NewRandBean> {
        // GetChuShiRankDataMapper yields a NewRandBean.
        return mService.getChuShiRankData(app_id, app_type).flatMap(GetChuShiRankDataMapper)
    }

    fun examAddSchool(school_id: String?, hospital_id: String?, profession_id: String?, app_id: String?, app_type: String?): Observable<Any> {
        // ExamAddSchoolMapper maps the response.
        return mService.examAddSchool(school_id, hospital_id, profession_id, app_id, app_type).flatMap(ExamAddSchoolMapper)
    }

    fun getExamRank(sheet_id: String?, type: String?, id: String?, app_id: String?, app_type: String?): Observable<ExamRankBean> {
        // The result is ExamRankBean.
        return mService.getExamRank(sheet_id, type, id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getTiKuService(app_id: String, app_type: String): Observable<CustomInfoItemBean> {
        // The result is CustomInfoItemBean.
        return mService.getTiKuService(app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getUserRanking(type: String?, school_id: String?, hospital_id: String?, major_id: String?, app_id: String?, app_type: String?): Observable<ChuShiRankingBean> {
        // All six arguments may be null.
        return mService.getUserRanking(type, school_id, hospital_id, major_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun unlockChuShi(sheet_id: String?, type: String?, app_id: String?, app_type: String?): Observable<Any> {
        // The result is typed Any.
        return mService.unlockChuShi(sheet_id, type, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getConvertData(): Observable<List<ConvertItemBean>> {
        // Requests page 1 with a page size of Int.MAX_VALUE, so a single request asks for the
        // whole list.
        return mService.getConvertData(1, Int.MAX_VALUE).flatMap { WebManager.flatResult(it) }
    }

    fun commitConvertCode(code: String?): Observable<String> {
        // code may be null.
        return mService.commitConvertCode(code).flatMap { WebManager.flatResult(it) }
    }

    // The mobile number is sent AES-encrypted and Base64-encoded
    fun cancelAccount(mob: String, registration_id: String): Observable<Any> {
        // EncryptUtils.encryptAES2Base64 receives the mode string AES/CBC/PKCS5Padding, with the
        // literal's UTF-8 bytes as both key and IV. Its output bytes are turned back into a UTF-8
        // String, and registration_id is sent as given.
        return mService.cancelAccount(String(EncryptUtils.encryptAES2Base64(mob.toByteArray(Charsets.UTF_8), "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8), "AES/CBC/PKCS5Padding", "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8)), Charsets.UTF_8), registration_id).flatMap { WebManager.flatResult(it) }
    }

    fun getWrongAd(): Observable<List<WrongCommentAdBean>> {
        // The fixed first argument "1" is sent on every call, and callers cannot change it.
        return mService.getWrongAd("1").flatMap { WebManager.flatResult(it) }
    }

    fun getCommentAd(tab_key: String?, chapter_id: String?, big_user_id: String?, app_id: String?, app_type: String?): Observable<List<WrongCommentAdBean>> {
        // The fixed first argument "2" comes before the five caller arguments.
        return mService.getCommentAd("2", tab_key, chapter_id, big_user_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getVisitGoods(): Observable<List<GoodsItemData>> {
        // Takes no arguments.
        return mService.getVisitGoods().flatMap { WebManager.flatResult(it) }
    }

    fun getOrderTab(): Observable<List<OrderTabBean>> {
        // Takes no arguments.
        return mService.getOrderTab().flatMap { WebManager.flatResult(it) }
    }

    fun getManMachineList(user_id: String, app_id: String, app_type: String, tab_key: String): Observable<List<ManMachineItemBean>> {
        // tab_key is the last argument.
        return mService.getManMachineList(user_id, app_id, app_type, tab_key).flatMap { WebManager.flatResult(it) }
    }

    fun getManMachinePapersList(user_id: String, app_id: String, app_type: String): Observable<List<SheetInfoNewBean>> {
        // The result is a list of SheetInfoNewBean.
        return mService.getManMachinePapersList(user_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getManMachineQuestions(sheet_id: String, app_id: String, app_type: String): Observable<List<OnlineQuestionBean>> {
        // The result is a list of OnlineQuestionBean.
        return mService.getManMachineQuestions(sheet_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getMachineReview(app_id: String, app_type: String): Observable<List<MachineReviewBean>> {
        // The result is a list of MachineReviewBean.
        return mService.getMachineReview(app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getShareGoodsCoupon(goods_id: String?, app_id: String, app_type: String): Observable<List<CouponItemBean>> {
        // goods_id may be null.
        return mService.getShareGoodsCoupon(goods_id, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getBookList(is_all: String, app_id: String, app_type: String): Observable<List<ItemBookBean>> {
        // is_all comes first.
        return mService.getBookList(is_all, app_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getBookInfo(app_id: String, app_type: String, user_id: String, book_id: String): Observable<BookDetailsBean> {
        // book_id is the last argument.
        return mService.getBookInfo(app_id, app_type, user_id, book_id).flatMap { WebManager.flatResult(it) }
    }

    fun getBookChapter(app_id: String, app_type: String, user_id: String, book_id: String, chapter_type: String, year: String = "", is_vod: String = "", is_case_vod: String = "", is_high: String = "", max_min_year: String? = null): Observable<List<BookChapterBean>> {
        // The filters after chapter_type default to "", and max_min_year defaults to null.
        return mService.getBookChapter(app_id, app_type, user_id, book_id, chapter_type, year, is_vod, is_case_vod, is_high, max_min_year).flatMap { WebManager.flatResult(it) }
    }

    fun getScanQrCode(iden_code: String, app_id: String, app_type: String, user_id: String): Observable<QrCodeBean> {
        // iden_code comes first.
        return mService.getScanQrCode(iden_code, app_id, app_type, user_id).flatMap { WebManager.flatResult(it) }
    }

    fun getCanUseCode(iden_code: String): Observable<QrCanUseBean> {
        // Only iden_code is sent.
        return mService.getCanUseCode(iden_code).flatMap { WebManager.flatResult(it) }
    }

    fun getBookQuestionList(app_id: String, app_type: String, user_id: String, chapter_id: String, chapter_type: String): Observable<BookQuestionListBean> {
        // chapter_type is the last argument.
        return mService.getBookQuestionList(app_id, app_type, user_id, chapter_id, chapter_type).flatMap { WebManager.flatResult(it) }
    }
}
