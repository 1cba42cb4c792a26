/*
 * Declares the HTTP endpoints the app calls, as Retrofit method signatures, with paths mostly
 * under /index.php and one under /information. Each method returns an RxJava Observable of a
 * wrapper bean. Retrofit builds the implementation at runtime. A call only describes a request,
 * and nothing is sent until the Observable is subscribed. GET methods put their arguments into the
 * query string, while @FormUrlEncoded POST methods send them as form fields, named one by one or
 * taken from a HashMap. Many paths are declared several times with different argument sets, so the
 * overload a caller picks decides which keys reach the server and which bean the response is
 * parsed into.
 */
package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean
import com.lorlezo.lib_model.bean.Forum.CategoryBean
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab
import com.lorlezo.lib_model.bean.Forum.CircleCommentBean
import com.lorlezo.lib_model.bean.Forum.CircleMessageBean
import com.lorlezo.lib_model.bean.Forum.CircleUserInfoBean
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.bean.Forum.ExperienceCommentInfo
import com.lorlezo.lib_model.bean.Forum.ExperienceCommentListInfo
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean
import com.lorlezo.lib_model.bean.Forum.ReportTagBean
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean
import com.lorlezo.lib_model.bean.Forum.ToUserIdFollow
import com.lorlezo.lib_model.bean.app.AppStartDataBean
import com.lorlezo.lib_model.bean.app.ImAccountBean
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.MyAnswerQuestionCommentData
import com.lorlezo.lib_model.bean.find.FindExamData
import com.lorlezo.lib_model.bean.find.FindExamDetailData
import com.lorlezo.lib_model.bean.find.FindExamUserInfoData
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.bean.find.RankData
import com.lorlezo.lib_model.bean.find.UserRankData
import com.lorlezo.lib_model.bean.login.LoginSuccessData
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.bean.login.RegisterResponseData
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.note.AddNoteResult
import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.bean.personal.CustomerData
import com.lorlezo.lib_model.bean.personal.ExamPointChapterListData
import com.lorlezo.lib_model.bean.personal.IsFollowData
import com.lorlezo.lib_model.bean.personal.MyFollowData
import com.lorlezo.lib_model.bean.personal.MyMessageData
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean
import com.lorlezo.lib_model.bean.personal.SystemMessageData
import com.lorlezo.lib_model.bean.personal.SystemMessageNum
import com.lorlezo.lib_model.bean.personal.TeacherQRCodeData
import com.lorlezo.lib_model.bean.personal.TimeDownData
import com.lorlezo.lib_model.bean.tiku.BannerData
import com.lorlezo.lib_model.bean.tiku.ChapterListBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.CountBean
import com.lorlezo.lib_model.bean.tiku.DaKaBean
import com.lorlezo.lib_model.bean.tiku.DailyParcticeCollAndWrongData
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData
import com.lorlezo.lib_model.bean.tiku.Data
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.bean.tiku.InformationData
import com.lorlezo.lib_model.bean.tiku.MaterialsDataBean
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.QuestionListBean
import com.lorlezo.lib_model.bean.tiku.QuestionRecordBean
import com.lorlezo.lib_model.bean.tiku.SheetChapterData
import com.lorlezo.lib_model.bean.tiku.SheetExamData
import com.lorlezo.lib_model.bean.tiku.SheetExamDetailData
import com.lorlezo.lib_model.bean.tiku.SheetInfoBean
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionData
import com.lorlezo.lib_model.bean.tiku.SheetQuestionListBean
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean
import com.lorlezo.lib_model.bean.tiku.TestCenterCateChapterBean
import com.lorlezo.lib_model.bean.tiku.TiKuBannerBean
import com.lorlezo.lib_model.bean.tiku.TiKuIconBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.bean.tiku.TikuHomeDailyParcticeData
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.YearAnswerInfoBean
import com.lorlezo.lib_model.bean.tiku.YearIntroduceData
import com.lorlezo.lib_model.bean.tiku.YearListBean

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit.create turns this interface into a proxy, and the base URL, converter and RxJava call
 * adapter all come from whichever Retrofit instance creates it. Every path that starts with a
 * slash is resolved against the host root and replaces any path segment of that base URL. With the
 * usual RxJava adapter each subscription runs a fresh request, and a non-2xx status arrives as an
 * error rather than as a parsed body.
 */
interface MainService {

    /**
     * Feed Back
     *
     * @param message
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Home/index/feedback")
    fun sendFeedBakc(@Field("content") content: String, @Field("message") message: String): Observable<BaseObjectDto<Any>>

    /**
     * The body type is declared as Any, so the signature enforces no response shape, and callers
     * must inspect whatever the converter produces. The single value goes out as the form body, so
     * mobile_desc=abc is sent for input "abc".
     */
    @FormUrlEncoded
    @POST("/index.php/user/index/checkMobile")
    fun checkMobile(@Field("mobile_desc") mobile_desc:String):Observable<Any>


    /**---------------------------------------------------------------------
     ** USER LOGIN
     * ---------------------------------------------------------------------*/

    /**
     * 密码登录
     * @param mobile_desc 手机号
     * @param password 密码
     * @param uuid 设备编号
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/login")
    fun loginByPsd(@Field("mobile_desc") mobile_desc:String,
                   @Field("password") password:String,
                   @Field("uuid") uuid:String,
                   @Field("login_type") login_type:String): Observable<BaseObjectDto<LoginSuccessData>>

    /**
     * 短信登录
     * @param mobile_desc 手机号
     * @param code 短信验证码
     * @param uuid 设备编号
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/login")
    fun loginByMsgCode(@Field("mobile_desc") mobile_desc:String,
                       @Field("code") code:String,
                       @Field("login_type") login_type:String,
                       @Field("uuid") uuid:String): Observable<BaseObjectDto<LoginSuccessData>>


    /**
     * 获取短信验证码
     * @param type 1==登陆   2==注册  3==找回密码
     * @param mobile_desc 手机号
     * @param verify 图片验证码
     */
    @FormUrlEncoded
    @POST("/index.php/user/index/sendVerify")
    fun getMsgVerifyCode(@Field("type") type:String,
                         @Field("mobile") mobile:String,
                         @Field("mobile_desc") mobile_desc:String,
                         @Field("verify") verify:String,
                         @Field("uuid") uuid:String
    ): Observable<BaseObjectDto<MsgVerifyData>>


    /**
     * 获取手机号验证码图片
     *
     * @param uuid uuid设备标识
     * @return signid   手机号登陆时使用返回
     * uuid    uuid设备标识
     * img 图片内容 base64_encode
     *
     */
    @GET("/index.php/user/index/sendVerifyImgs")
    fun getVerifyCode(@Query("uuid") uuid: String):Observable<BaseObjectDto<VerifyCodeData>>

    /**
     * Takes no arguments, so the request carries only what the Retrofit client adds to every call.
     * The reply is parsed as a single ImAccountBean inside BaseObjectDto.
     */
    @GET("/index.php/user/other/huanxinRegistered")
    fun huanxinRegistered(): Observable<BaseObjectDto<ImAccountBean>>

    /**
     * 注册
     * @param mobile_desc 手机号
     * @param password 密码
     * @param uuid 设备编号
     * @param code 手机验证码
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/reg")
    fun register(@Field("avatar") avatar:String,
                 @Field("password") password:String,
                 @Field("mobile_desc") mobile_desc:String,
                 @Field("nickname") nickname:String,
                 @Field("moblieinfo") moblieinfo:String,
                 @Field("sex") sex:String,
                 @Field("channel") channel:String,
                 @Field("code") code:String,
                 @Field("uuid") uuid:String): Observable<BaseObjectDto<RegisterResponseData>>


    /**
     * 修改密码
     * @param mobile_desc 手机号
     * @param password 密码
     * @param code 手机验证码
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/password")
    fun modifyUserPsd(@Field("mobile_desc") mobile_desc:String,
                      @Field("password") password:String,
                      @Field("code") code:String): Observable<BaseObjectDto<String>>

    /**
     * Unlike most paths here, this one has no leading slash, so Retrofit resolves it against the
     * full base URL, including any path segment, instead of the host root. It differs from
     * modifyUserPsd by the extra mob field and by the endpoint it posts to.
     */
    @FormUrlEncoded
    @POST("index.php/user/StartUp/savePassword")
    fun modifyUserPsdMergerNew(@Field("mobile_desc") mobile_desc:String,
                               @Field("password") password:String,
                               @Field("code") code:String,
                               @Field("mob") mob:String): Observable<BaseObjectDto<String>>

    /**********************************************************************/

    @GET("/index.php/Home/index/getIconList")
    fun getHomeHeaderIcon():Observable<BaseListObjectDto<Data>>

    /**
     * Shares /Home/Index/getAdList with getAdList below, but sends only type and parses items as
     * BannerData instead of TiKuBannerBean. For example, type "1" yields a URL ending in
     * getAdList?type=1 with no app_type key.
     */
    @GET("/index.php/Home/Index/getAdList")
    fun getHomeBannerData(@Query("type")type: String):Observable<BaseListObjectDto<BannerData>>

    /**
     * Hits the same path as getQuestionSheetList further down, but sends no is_night and expects
     * one TiKuQuestionSheetBean inside BaseObjectDto instead of a list. Callers must use the
     * variant whose wrapper matches what the server returns, or parsing fails.
     */
    @GET("/index.php/QuestionSheet/index/getQuestionSheetList")
    fun getHealthQuestionSheetList():Observable<BaseObjectDto<TiKuQuestionSheetBean>>

    //获取考试时间
    @GET("/index.php/home/index/get_exam_time")
    fun getExamTime():Observable<BaseObjectDto<TimeDownData>>

    /**
     * 获取考试考点列表
     * @param type 1=报考资格，2=考表大纲
     */
    @FormUrlEncoded
    @POST("/index.php/testCenter/testCenter/getTestCenterCateChapterList")
    fun getTestCenterCateChapterList(@Field("type")type:String):Observable<BaseListObjectDto<TestCenterCateChapterBean>>

    /**
     * This is the GET twin of getTestCenterCateChapterList above. Here type travels in the query
     * string (…getTestCenterCateChapterList?type=2), and items are parsed as
     * ExamPointChapterListData instead of TestCenterCateChapterBean.
     */
    @GET("/index.php/testCenter/testCenter/getTestCenterCateChapterList")
    fun getTikuExamPointList(@Query("type")type:String):Observable<BaseListObjectDto<ExamPointChapterListData>>

    /**
     * Uses the same endpoint as getPointListInfo below, but as a GET with the four values in the
     * query string, and the response is typed as ExamPointChapterListData items. The POST twin
     * sends the same keys as form fields and parses EssentialBean items.
     */
    @GET("/index.php/TestCenter/TestCenter/getPointListInfo")
    fun getTikuExamPointCollection(@Query("chapter_id")chapter_id:String,
                                   @Query("type")type:String,
                                   @Query("is_night")is_night:String,
                                   @Query("difficulty")difficulty:String):Observable<BaseListObjectDto<ExamPointChapterListData>>

    @FormUrlEncoded
    @POST("/index.php/TestCenter/TestCenter/getPointListInfo")
    fun getPointListInfo(@Field("chapter_id")chapter_id:String,
                         @Field("type")type:String,
                         @Field("is_night")is_night:String,
                         @Field("difficulty")difficulty:String):Observable<BaseListObjectDto<EssentialBean>>

    @FormUrlEncoded
    @POST("/index.php/TestCenter/TestCenter/getPointInfo")
    fun getPointInfo(@Field("is_night")is_night:String,
                     @Field("point_id")point_id:String):Observable<BaseObjectDto<ArrayList<EssentialBean>>>

    @FormUrlEncoded
    @POST("/index.php/testCenter/testCenter/clearTestCenterWrongAnswer")
    fun removeExamPointWrongQuestion(@Field("point_id")point_id:String):Observable<BaseListObjectDto<Any>>


    //获取省市
    @GET("/index.php/Data/Data/get_citydata")
    fun getCityData(): Observable<BaseListObjectDto<Province>>

    //添加其他反馈答案
    @FormUrlEncoded
    @POST("/index.php/Tiku/Question/questionFeedback")
    fun addQuestionFeedback(@Field("question_id") question_id:String,
                            @Field("content_title") content_title:String,
                            @Field("content_other") content_other:String,
                            @Field("content_explain") content_explain:String,
                            @Field("app_type") app_type:String): Observable<BaseObjectDto<Any>>

    /**
     * 获取末感悟笔记数据
     */
    @GET("/index.php/tiku/note/get_batch_all")
    fun getAllNotes():Observable<BaseListObjectDto<TiKuNoteBean>>

    /**********************************************************************/


    /**
     * 题库-获取题目
     * @param time 获取时间
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionListNew")
    fun getQuestionListNew(@Field("time") time:String,
                           @Field("pagesize") pagesize:Int,
                           @Field("page") page:Int): Observable<BaseObjectDto<QuestionListBean>>

    /**
     * 题库-获取题目
     * @param time 获取时间
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionListNew")
    fun getQuestionListNew(@Field("time") time:String,
                           @Field("app_type") app_type:String,
                           @Field("pagesize") pagesize:Int,
                           @Field("page") page:Int): Observable<BaseObjectDto<QuestionListBean>>

    /**
     * 题库-获取题目
     * @param time 获取时间
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionListNew")
    fun getQuestionListNew(@Field("app_id") app_id:String,
                           @Field("app_type") app_type:String,
                           @Field("sign") sign:String,
                           @Field("time") time:String,
                           @Field("pagesize") pagesize:Int,
                           @Field("page") page:Int): Observable<BaseObjectDto<QuestionListBean>>

    /**
     * 题库-获取材料
     * @param time 获取时间
     */
    @GET("/index.php/Tiku/Index/getQuestionListMaterialsNew")
    fun getQuestionListMaterialsNew(@Query("time") time:String,@Query("app_type") app_type: String): Observable<BaseObjectDto<MaterialsDataBean>>

    /**********************************************************************/
    /**
     * 获取首页广告
     * @param type 1=头部广告图，2=题库广告图
     */
    @GET("/index.php/Home/Index/getAdList")
    fun getAdList(@Query("type")type: String,@Query("app_type") app_type: String):Observable<BaseListObjectDto<TiKuBannerBean>>

    /**
     * 题库钉子图标
     */
    @GET("/index.php/Home/index/getIconList")
    fun getIconList(@Query("app_type") app_type: String):Observable<BaseListObjectDto<TiKuIconBean>>

    /**
     * 题库-获取已做年份
     */
    @FormUrlEncoded
    @POST(" /index.php/Tiku/Index/getChapterList")
    fun getChapterList(@Field("year_type") year_type:String): Observable<BaseObjectDto<YearListBean>>

    /**
     * 题库-获取已做年份
     */
    @FormUrlEncoded
    @POST(" /index.php/Tiku/Index/getChapterList")
    fun getChapterList(  @Field("app_type") app_type:String,
                          @Field("year_type") year_type:String): Observable<BaseObjectDto<YearListBean>>

    /**********************************************************************/

    /**
     * 题库-获取题目标签
     * @param question_id 题目id
     */
    @GET("/index.php/Tiku/Index/get_question_tag")
    fun getQuestionTag(@Query("question_id") question_id:String): Observable<BaseListObjectDto<TiKuQuestionTagBean>>

    /**
     * 题库-获取题目标签
     * @param question_id 题目id
     */
    @GET("/index.php/Tiku/Index/get_question_tag")
    fun getQuestionTag(@Query("question_id") question_id:String, @Query("app_type") app_type: String): Observable<BaseListObjectDto<TiKuQuestionTagBean>>

    /**
     * 添加和取消题目标签
     * @param question_id 题目id
     * @param tags_ids 标签id(多个1,2)
     */
    @GET("/index.php/Tiku/Index/addOrDelQuestionTags")
    fun addQuestionTag(@Query("question_id") question_id:String,@Query("tags_ids") tags_ids:String): Observable<BaseObjectDto<Any>>
    /**
     * 添加和取消题目标签
     * @param question_id 题目id
     * @param tags_ids 标签id(多个1,2)
     */
    @GET("/index.php/Tiku/Index/addOrDelQuestionTags")
    fun addQuestionTag(@Query("question_id") question_id:String,@Query("tags_ids") tags_ids:String,@Query("app_type") app_type:String): Observable<BaseObjectDto<Any>>

    /**
     * 题库-获取该题库数据条
     * @param question_id 题目id
     * @param year 年份（2017，2018）
     */
    @GET("/index.php/Tiku/label/get")
    fun getCountList(@Query ("question_id" ) question_id: String?,
                     @Query ("year" ) year: String?,
                     @Query("app_type") app_type:String): Observable<BaseListObjectDto<CountBean>>

    /**********************************************************************/

    /**
     * 题库-获取材料
     * @param question_id 题目id
     */
    @GET("/index.php/Tiku/Question/getQuestionMedia")
    fun getQuestionMedia(@Query("chapter_p_id") chapter_p_id:String?,
                         @Query("chapter_id") chapter_id:String?,
                         @Query("question_id") question_id:String?,
                         @Query("media_id") media_id:String?): Observable<BaseObjectDto<TiKuMediaBean>>

    /**
     * Both values are required Strings, so each request always carries chapter_id and unit, for
     * example getYearUnitInfo?chapter_id=5&unit=1.
     */
    @GET("/index.php/tiku/index/getYearUnitInfo")
    fun getYearIntroduceInfo(@Query("chapter_id") chapter_id:String,
                             @Query("unit") unit:String): Observable<BaseObjectDto<YearIntroduceData>>

    //-----------------收藏相关接口
    /**
     * 获取题库收藏列表
     */
    @GET("/index.php/tiku/collection/get_batch")
    fun getCollection(): Observable<BaseListObjectDto<CollectionQuestionCacheBean>>

    /**
     * This overload adds app_type to the query, while the one above sends a bare GET to the same
     * path. Both parse a list of CollectionQuestionCacheBean.
     */
    @GET("/index.php/tiku/collection/get_batch")
    fun getCollection(@Query("app_type") app_type: String): Observable<BaseListObjectDto<CollectionQuestionCacheBean>>

    /**
     * Reads the same collection batch endpoint as getCollection, but leaves the payload untyped as
     * BaseObjectDto<Any>. Callers therefore receive the converter's generic object and must pick
     * fields out themselves.
     */
    @GET("/index.php/tiku/collection/get_batch")
    fun getTikuSubjectCollection(): Observable<BaseObjectDto<Any>>

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/collection/post_batch")
    fun addCollection(@Field("collection") collection:String): Observable<BaseObjectDto<Any>>

    /**
     * Same batch post as addCollection above, plus an app_type form field. The collection string
     * is form-url-encoded as one value, so any punctuation inside it is percent-escaped rather
     * than split into fields.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/collection/post_batch")
    fun addCollection(@Field("collection") collection:String,@Field("app_type")app_type: String): Observable<BaseObjectDto<Any>>

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/collection/post_batch")
    fun addCollectionWithUserId(@Field("collection") collection:String,@Field("user_id") user_id:String): Observable<BaseObjectDto<Any>>

    /**
     * 删除收藏
     * @param question_id 题库专题id
     */
    @GET("/index.php/tiku/collection/clear_batch")
    fun clearCollection(@Query("question_id") question_id:String,@Query("app_type") app_type:String): Observable<BaseObjectDto<Any>>


    //-----------------感悟笔记相关接口
    /**
     * 添加感悟笔记
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/post_batch")
    fun addCommentNote1(@Field("note") note:String): Observable<BaseObjectDto<Any>>

    /**
     * Posts to the same note endpoint as addCommentNote1 but declares the reply as Any. The result
     * is therefore not wrapped in BaseObjectDto, and callers must check success themselves.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/post_batch")
    fun addCommentNote(@Field("note") note:String): Observable<Any>

    /**
     * This is the question-sheet counterpart of addCommentNote. It sends the same single note
     * field to a QuestionSheet path, and its untyped reply must be checked by the caller.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/note/post_batch")
    fun addSheetCommentNote(@Field("note") note:String): Observable<Any>

    /**
     * All six fields are non-null Strings, so every key goes into the form body on each call. The
     * reply is parsed as AddNoteResult, unlike the sheet variant below, which returns
     * BaseObjectDto<Any>.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Note/addNoteContent")
    fun addNoteContent(@Field("type") type:String,
                       @Field("question_id") question_id:String,
                       @Field("comment_id") comment_id:String,
                       @Field("note_id") note_id:String,
                       @Field("content") content:String,
                       @Field("app_type") app_type:String): Observable<BaseObjectDto<AddNoteResult>>

    /**
     * The sheet form of addNoteContent adds sheet_id and sends no app_type. The parameter order
     * here puts sheet_id second, so positional callers must not reuse argument lists from
     * addNoteContent.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Note/addNoteContent")
    fun addSheetNoteContent(@Field("type") type:String,
                            @Field("sheet_id") sheet_id:String,
                            @Field("question_id") question_id:String,
                            @Field("comment_id") comment_id:String,
                            @Field("note_id") note_id:String,
                            @Field("content") content:String): Observable<BaseObjectDto<Any>>
    /**
     * 获取感悟笔记列表
     * @param type 1题目,2留言
     * @param question_id 每道题id
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/get_batch")
    fun getBatch(@Field("type") type:String,
                 @Field("is_night") is_night:String,
                 @Field("question_id") question_id:String,
                 @Field("page") page:Int,
                 @Field("pagesize") pagesize:Int,
                 @Field("keywords") keywords:String,
                 @Field("time") time:String,
                 @Field("app_type") app_type:String): Observable<BaseListObjectDto<TIKuNoteBean>>

    /**
     * This is the shortest of the note list calls on tiku/note/get_batch. It sends only paging,
     * keywords, is_night and is_my, so the server receives no type, question_id, time or app_type
     * at all.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/get_batch")
    fun getMyBatch(@Field("is_night") is_night:String,
                   @Field("page") page:Int,
                   @Field("pagesize") pagesize:Int,
                   @Field("keywords") keywords:String,
                   @Field("is_my") is_my:String): Observable<BaseListObjectDto<TIKuNoteBean>>

    /**
     * This overload shares its name with the one above, and Kotlin picks between them by argument
     * count. This one adds app_type, is_year and type, with app_type placed first in the list.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/get_batch")
    fun getMyBatch(@Field("app_type") app_type:String,
                   @Field("is_night") is_night:String,
                   @Field("page") page:Int,
                   @Field("pagesize") pagesize:Int,
                   @Field("keywords") keywords:String,
                   @Field("is_my") is_my:String,
                   @Field("is_year") is_year:String,
                   @Field("type") type:String): Observable<BaseListObjectDto<TIKuNoteBean>>

    /**
     * This reads notes for one sheet question from the QuestionSheet note endpoint. The ten fields
     * are all sent, and page and pagesize, being Int, become decimal text, so page=2 is sent as
     * page=2.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/note/get_batch")
    fun getMySheetBatch(@Field("sheet_id") sheet_id:String,
                        @Field("question_id") question_id:String,
                        @Field("is_night") is_night:String,
                        @Field("page") page:Int,
                        @Field("pagesize") pagesize:Int,
                        @Field("keywords") keywords:String,
                        @Field("is_my") is_my:String,
                        @Field("type") type:String,
                        @Field("time") time:String,
                        @Field("app_type") app_type:String): Observable<BaseListObjectDto<TIKuNoteBean>>
    /**
     * 删除或清除感悟笔记
     * @param note_id 笔记id
     * @param type 1题目,2留言
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/clear_batch")
    fun clearBatch(@Field("type") type:String,
                   @Field("note_id") note_id:String,
                   @Field("app_type") app_type:String): Observable<BaseObjectDto<Any>>

    /**
     * This is the sheet counterpart of clearBatch. It posts type and note_id without app_type to
     * the QuestionSheet path.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/note/clear_batch")
    fun clearSheetBatch(@Field("type") type:String,
                   @Field("note_id") note_id:String): Observable<BaseObjectDto<Any>>


    //用户答案记录
    /**
     * 用户答案记录 添加
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/post_batch")
    fun addUserAnswerRecord(@Field("answer") answer:String): Observable<BaseObjectDto<Any>>

    /**
     * Same answer post as the one-argument overload, plus app_type. Kotlin resolves to this one
     * only when both strings are supplied.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/post_batch")
    fun addUserAnswerRecord(@Field("answer") answer:String, @Field("app_type") app_type:String): Observable<BaseObjectDto<Any>>

    /**
     * 用户答案记录 清除
     * @param question_id 每道题id
     * @param chapter_id 章节id
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/clear_batch")
    fun clearUserAnswerRecord(@Field("chapter_id") chapter_id:String,
                              @Field("year") year:String,
                              @Field("question_id") question_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Adds app_type to the clear request. chapter_id, year and question_id are always sent,
     * because none of them is nullable.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/clear_batch")
    fun clearUserAnswerRecord(@Field("chapter_id") chapter_id:String,
                              @Field("year") year:String,
                              @Field("question_id") question_id:String,
                              @Field("app_type") app_type:String): Observable<BaseObjectDto<Any>>


    /**
     * 全章自由练习-用户历史得分信息
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionRecord")
    fun getQuestionRecord(@Field("type") type:String,
                              @Field("year") year:String):
            Observable<BaseObjectDto<QuestionRecordBean>>

    /**
     * Same endpoint as the two-argument getQuestionRecord, plus unit. The reply is left as Any
     * instead of QuestionRecordBean, so the caller must read the payload without a typed bean.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionRecord")
    fun getQuestionRecord(@Field("type") type:String,
                          @Field("year") year:String,
                          @Field("unit") unit:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Posts the same three keys as the unit overload of getQuestionRecord, but to
     * getQuestionRecordNew. The reply is parsed as QuestionRecordBean.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionRecordNew")
    fun getQuestionRecordNew(@Field("type") type:String,
                          @Field("year") year:String,
                          @Field("unit") unit:String):
            Observable<BaseObjectDto<QuestionRecordBean>>

    /**
     * Every value, including answer_time, is declared as a String, so callers must format numbers
     * themselves before calling. A time of 90 would be passed as "90".
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addQuestionRecord")
    fun addQuestionRecord(@Field("type") type:String,
                          @Field("record_str") record_str:String,
                          @Field("year") year:String,
                          @Field("answer_time") answer_time:String):
            Observable<BaseObjectDto<Any>>


    /**
     * 获取用户所有答案记录
     */
    @GET("/index.php/tiku/answer/get_batch")
    fun getUserAnswerRecord(@Query("app_type") app_type:String): Observable<BaseListObjectDto<UserAnswerCacheBean>>

    //清除错题记录
    @GET("/index.php/tiku/answer/clearQuestionWrongAnswer")
    fun clearQuestionWrongAnswer(@Query("question_id") question_id:String,@Query("app_type") app_type: String): Observable<BaseObjectDto<Any>>

    //获取错题记录
    @GET("/index.php/tiku/answer/getQuestionWrongAnswer")
    fun getQuestionWrongAnswer(): Observable<BaseListObjectDto<WrongAnswerCacheBean>>

    /**
     * Same endpoint as the no-argument getQuestionWrongAnswer, plus an app_type query key. Both
     * parse a list of WrongAnswerCacheBean.
     */
    @GET("/index.php/tiku/answer/getQuestionWrongAnswer")
    fun getQuestionWrongAnswer(@Query("app_type") app_type:String): Observable<BaseListObjectDto<WrongAnswerCacheBean>>

    //提交错题记录
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/addWrongAnswer")
    fun addWrongAnswer(@Field("wrong_answer") wrong_answer:String): Observable<BaseObjectDto<Any>>

    /**
     * Adds app_type to the wrong-answer post, and the wrong_answer string is encoded as one form
     * value.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/addWrongAnswer")
    fun addWrongAnswer(@Field("wrong_answer") wrong_answer:String,@Field("app_type") app_type:String): Observable<BaseObjectDto<Any>>

    //清除题库真题种某一年的所有答案
    @GET("/index.php/Tiku/answer/clear_batch")
    fun clearAnswerByYear(@Query("year") year:String): Observable<BaseObjectDto<Any>>

    //年份答案记录获取下载信息、
    /**
     * @param year 年份
     * @return 得分、次数、时间、采集容、通过未通过
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getYearAnswerRecordInfo")
    fun getYearAnswerInfo(@Field("year") year:String,@Field("unit") unit:String): Observable<BaseObjectDto<YearAnswerInfoBean>>

    /**
     * Omits unit, so the server receives only year. The two-argument overload above sends both
     * keys to the same path.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getYearAnswerRecordInfo")
    fun getYearAnswerInfo(@Field("year") year:String): Observable<BaseObjectDto<YearAnswerInfoBean>>

    /**
     * 保存答案、次数、时间、操作下载信息
     * @param year 年份
     * @param score 得分
     * @param unit 内容
     * @param answer 答案内容
     *
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addYearAnswer")
    fun addYearAnswerInfo(@Field("year") year:String?,
                           @Field("score") score:String,
                          @Field("answer") answer:String,
                          @Field("unit") unit:String?): Observable<BaseObjectDto<Any>>


    /**
     * A GET with no arguments. The payload is declared as a plain String inside BaseObjectDto, so
     * any number it carries must be parsed by the caller.
     */
    @GET("/index.php/RandQuestion/index/randQuestionNum")
    fun getRandQuestionNum(): Observable<BaseObjectDto<String>>

    /**
     * Posts only type, and reads back a String payload that the caller must interpret.
     */
    @FormUrlEncoded
    @POST("/index.php/RandQuestion/index/getRandQuestionRecord")
    fun getRandQuestionRecord(@Field("type") type:String): Observable<BaseObjectDto<String>>

    /**
     * A GET with a pattern query key, for example addRandPerson?pattern=x. Because it is a GET,
     * any proxy or client cache configured on the shared client would apply to it, unlike the form
     * POSTs.
     */
    @GET("/index.php/RandQuestion/index/addRandPerson")
    fun addRandQuestionNum(@Query("pattern") pattern:String): Observable<BaseObjectDto<Any>>

    /**
     * Sends record_str as a single form value. Commas, braces and similar characters in it are
     * percent-encoded by Retrofit.
     */
    @FormUrlEncoded
    @POST("/index.php/RandQuestion/index/addRandQuestionRecord")
    fun addRandQuestionRecord(@Field("record_str") record_str:String): Observable<BaseObjectDto<Any>>

    /**
     * Posts type together with question_json, and the question_json string is carried as one
     * encoded form field.
     */
    @FormUrlEncoded
    @POST("/index.php/RandQuestion/Index/addRandTestCollection")
    fun addRandTestCollection(@Field("type") type:String,@Field("question_json") question_json:String): Observable<BaseObjectDto<Any>>

    /**
     * Posts type and question_id to the clear endpoint.
     */
    @FormUrlEncoded
    @POST("/index.php/RandQuestion/index/clearRandTestCollection")
    fun clearRandTestCollection(@Field("type") type:String,@Field("question_id") question_id:String):
            Observable<BaseObjectDto<Any>>



    //添加举报
    @FormUrlEncoded
    @POST("/index.php/User/Report/addReport")
    fun addReport(@Field("comment_id") comment_id:String,
                  @Field("content") content:String,
                  @Field("type") type:String,
                  @Field("tags_id") tags_id:String,
                  @Field("app_type") app_type:String): Observable<BaseListObjectDto<Any>>

    /**
     * Same report endpoint as the five-field addReport above, but every key comes from the map.
     * The reply here is typed BaseObjectDto<Any>, while the field overload expects
     * BaseListObjectDto<Any>.
     */
    @FormUrlEncoded
    @POST("/index.php/User/Report/addReport")
    fun addReport(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>


    /**
     * Shares the new_unlock endpoint with addYearShare. This variant sends chapter_id, for example
     * new_unlock?chapter_id=3&type=1, and never a year key.
     */
    @GET("/index.php/User/Index/new_unlock")
    fun addChapterShare(@Query("chapter_id") chapter_id:String, @Query("type") type:String):
            Observable<BaseDto>

    /**
     * Same endpoint as addChapterShare, but it identifies the target by year instead of
     * chapter_id. Both return a bare BaseDto with no typed payload.
     */
    @GET("/index.php/User/Index/new_unlock")
    fun addYearShare(@Query("year") year:String, @Query("type") type:String):
            Observable<BaseDto>

    /**
     * Experience-Commit
     *
     * @param user_id
     * @param content
     * @param province_code
     * @param city_code
     * @param county_code
     * @param comment_id
     * @param to_user_id
     * @param img_arr
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/add_comment")
    fun addComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Experience Comment List
     *
     * @param page
     * @param pagesize
     * @param experience_id
     * @return
     */
    @GET("/index.php/Experience/ExperienceComment/getExperienceCommentListInfo")
    fun getExperienceCommentListInfo(@Query("author_id") author_id:String?,
                                     @Query("experience_id") experience_id:String?,
                                     @Query("page") page:Int,
                                     @Query("pagesize") pagesize:Int,
                                     @Query("is_type") is_type:String
    ): Observable<BaseObjectDto<CommentData>>
    /**
     * Same endpoint as getExperienceCommentListInfo, but author_id and experience_id are non-null
     * here, so both keys are always in the URL. In the nullable variant Retrofit drops a null
     * query value entirely. The reply is typed ExperienceCommentInfo instead of CommentData.
     */
    @GET("/index.php/Experience/ExperienceComment/getExperienceCommentListInfo")
    fun getExperienceCommentListInfoNew(@Query("author_id") author_id:String,
                                        @Query("experience_id") experience_id:String,
                                        @Query("page") page:Int,
                                        @Query("pagesize") pagesize:Int,
                                        @Query("is_type") is_type:String
    ): Observable<BaseObjectDto<ExperienceCommentInfo>>

    /**
     * Paging values are Strings here, while getExperienceCommentInfoMe below uses Ints for the
     * same endpoint. This variant also sends user_id.
     */
    @GET("/index.php/Experience/ExperienceComment/getExperienceCommentMe")
    fun getMyExpericenceComment(@Query("user_id") user_id:String,
                                             @Query("page") page:String,
                                             @Query("pagesize") pagesize:String,
                                             @Query("is_list") is_list:String): Observable<BaseObjectDto<CommentData>>

    /**
     * Hits the same endpoint as getMyExpericenceComment, but without user_id and with Int paging.
     * The reply is parsed as ExperienceCommentListInfo.
     */
    @GET("/index.php/Experience/ExperienceComment/getExperienceCommentMe")
    fun getExperienceCommentInfoMe(@Query("page") page:Int,
                                             @Query("pagesize") pagesize:Int,
                                             @Query("is_list") is_list:String): Observable<BaseObjectDto<ExperienceCommentListInfo>>

    /**
     * Six query keys are always sent. For example, page 1 and pagesize 10 append
     * page=1&pagesize=10 alongside cate_id, keyword, is_collect and is_ipad.
     */
    @GET("/index.php/experience/index/index")
    fun getExperienceList(@Query("cate_id") cate_id:String, @Query("keyword") keyword:String,
                          @Query("is_collect") is_collect:String, @Query("page") page:Int,
                          @Query("pagesize") pagesize:Int,@Query("is_ipad") is_ipad:String): Observable<BaseListObjectDto<ExperienceBean>>

    /**
     * Digg
     *
     * @param circle_id
     * @return
     */
    @GET("/index.php/experience/Index/experience_digg")
    fun experienceDigg(@Query("experience_id") circle_id:String): Observable<BaseListObjectDto<Any>>


    /**
     * Experience Category
     *
     * @return
     */
    @GET("/index.php/experience/index/category")
    fun getCategory(): Observable<BaseObjectDto<CategoryBean>>

    /**
     * Commit Category
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/experience/index/add_experience_cate_record")
    fun addExperienceTab(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * Experience Collection
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/experience/index/exerience_collection")
    fun experienceCollection(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>


    /**
     * Experience Share
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/experience/index/experienceShare")
    fun experienceShare(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * Like the other map-based experience calls below, each map entry becomes one form field.
     * HashMap iteration order is unspecified, so the order of keys in the body is not fixed.
     * Retrofit rejects a null key in the map.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/coll")
    fun collectExperienceComment(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * A map-driven like call on experience comments. diggExperienceComment further down posts to
     * the same path with explicit comment_id and user_id fields.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/digg")
    fun digExperienceComment(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * This is the map-driven counterpart of opposExperienceComment. Any keys the caller puts in
     * the map are sent unchanged.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/oppos")
    fun opExperienceComment(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * Posts to the same add_comment path as the earlier map-based addComment. The field-based
     * addExperienceComment further down names its six keys explicitly.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/add_comment")
    fun addExperienceComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Map-driven delete. deleteExperienceComment sends the same request with explicit user_id and
     * comment_id.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/del_comment")
    fun delExperienceComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Map-driven edit. An overload with explicit user_id, content, comment_id and img_url fields
     * targets the same path.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/edit_comment")
    fun editExperienceComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>


    /**
     * A single required experience_id query key, for example experienceInfo?experience_id=12, with
     * the reply parsed as ExperienceInfoBean.
     */
    @GET("/index.php/Experience/index/experienceInfo")
    fun experienceInfo(@Query("experience_id") experience_id:String):Observable<BaseObjectDto<ExperienceInfoBean>>

    /**
     * Circle Detail
     *
     * @param id
     * @return
     */
    @GET("/index.php/ReCircle/Index/circleDetail")
    fun getCircleDetail(@Query("id") id:String): Observable<BaseObjectDto<CircleBean.ListBean>>

    /**
     * Circle Comment Detail
     *
     * @return
     */
    @GET("/index.php/ReCircle/Comment/getCircleComments")
    fun getCircleDetailCommentList(@Query("circle_id") circle_id:String?,
                                 @Query("page") page:Int,
                                 @Query("pagesize") pagesize:Int,
                                 @Query("is_list") is_list:String,
                                 @Query("author_id") author_id:String?): Observable<BaseObjectDto<CommentData>>

    /**
     * Circle Comment Detail
     *
     * @return
     */
    @GET("/index.php/ReCircle/Comment/MyComment")
    fun getMyCircleDetailCommentList(@Query("user_id") user_id:String,
                                           @Query("is_my") is_my:String,
                                           @Query("page") page:String,
                                           @Query("pagesize") pagesize:String): Observable<BaseObjectDto<CommentData>>

    /**
     * Person Circle List
     *
     * @param page
     * @param pagesize
     * @param author_id
     * @return
     */
    @GET("/index.php/ReCircle/My/MyCircle")
    fun personCircle(@Query("author_id") author_id:String,
                     @Query("page") page:Int,
                     @Query("pagesize") pagesize:Int,
                     @Query("timestamp") time:String,
                     @Query("is_collect") is_collect:String): Observable<BaseListObjectDto<PersonalCircleListBean>>

    /**
     * User Circle List
     *
     * @param page
     * @param pagesize
     * @param is_my 0 自己动态，1 点赞/评论
     * @return
     */
    @GET("/index.php/ReCircle/CircleComment/getMyComment")
    fun getMyCircleComment(@Query("is_my") is_my:String,
                     @Query("page") page:Int,
                     @Query("pagesize") pagesize:Int,
                     @Query("user_id") user_id:String):
            Observable<BaseListObjectDto<CircleCommentBean>>

    /**
     * Both keys are required Strings and are always appended, as in category?is_cate=1&type=2. The
     * reply is parsed as CircleBeanTab.
     */
    @GET("/index.php/ReCircle/Index/category")
    fun getCircleCategory(@Query("is_cate") is_cate:String,
                             @Query("type") type:String):
            Observable<BaseObjectDto<CircleBeanTab>>

    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/add_circle_cate_record")
    fun addCircleCateRecord(@FieldMap map: HashMap<String, String?>): Observable<BaseObjectDto<Any>>

    /**
     * Add Circle
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/addCircleMergeVersion")
    fun addCircle(@FieldMap map:HashMap<String,String?>): Observable<BaseObjectDto<Any>>

    /**
     * Circle Delete
     *
     * @param circle_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/delCircle")
    fun delCircle(@FieldMap map:HashMap<String,String?>): Observable<BaseObjectDto<Any>>

    /**
     * Delete Comment
     *
     * @param comment_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/del_comment")
    fun delCircleComment(@FieldMap map: HashMap<String, String?>): Observable<BaseObjectDto<Any>>

    /**
     * The single-field overload of delCircleComment. It posts only comment_id to the same endpoint
     * as the map version.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/del_comment")
    fun delCircleComment(@Field("comment_id") comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Edit Comment
     *
     * @param comment_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/edit_comment")
    fun editCircleComment(@FieldMap map: HashMap<String, String?>): Observable<BaseObjectDto<Any>>

    /**
     * Explicit-field edit of a circle comment. All three values are always sent, while the map
     * overload sends only what the caller puts in.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/edit_comment")
    fun editCircleComment(@Field("comment_id") comment_id:String,
                          @Field("content") content:String,
                          @Field("img_url") img_url:String): Observable<BaseObjectDto<Any>>

    /**
     * Push Comment
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/pub_comment")
    fun circleCommentPush(@FieldMap map: HashMap<String, String?>): Observable<BaseObjectDto<Any>>

    /**
     * Push Comment
     *
     * @param comment_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/pub_comment")
    fun circleCommentPush(@Field("circle_id") circle_id:String?,
                          @Field("content") content:String,
                          @Field("comment_id") comment_id:String,
                          @Field("to_user_id") to_user_id:String,
                          @Field("img_url") img_url:String): Observable<BaseListObjectDto<Any>>

    /**
     * Circle Digg
     *
     * @param map this page need`s params as follows :
     * circle_id
     * user_id    user_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/circle_digg")
    fun circle_dig(@FieldMap map: HashMap<String, String?>): Observable<BaseObjectDto<Any>>

    /**
     * Circle Opposition
     *
     * @param map this page need`s params as follows :
     * circle_id
     * user_id    user_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/circle_oppos")
    fun circleOpposition(@FieldMap map: HashMap<String, String?>): Observable<BaseObjectDto<Any>>

    /**
     * Circle Collection
     *
     * @param circle_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/circle_collection")
    fun circleCollection(@FieldMap map: HashMap<String, String?>): Observable<BaseObjectDto<Any>>

    /**
     * Digg
     *
     * @param comment_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/digg")
    fun circleCommentDig(@FieldMap map: HashMap<String, String?>): Observable<BaseObjectDto<Any>>

    /**
     * OPPOSES
     *
     * @param comment_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/oppos")
    fun circleCommentOp(@FieldMap map: HashMap<String, String?>): Observable<BaseObjectDto<Any>>

    /**
     * Circle Info
     *
     * @param circle_id
     * @return
     */
    @GET("/index.php/ReCircle/Index/getCircleInfo")
    fun getCircleInfo(@Query("circle_id") circle_id:String): Observable<BaseObjectDto<CircleMessageBean>>

    /**
     * Circle User Info
     *
     * @param to_user_id
     * @return
     */
    @GET("/index.php/ReCircle/User/getUserInfo")
    fun getCircleUserInfo(@Query("to_user_id") to_user_id:String): Observable<BaseObjectDto<CircleUserInfoBean>>

    /**
     * User Circle List
     *
     * @param page
     * @param pagesize
     * @param author_id 自己ID
     * @param is_my 0 自己动态，1 点赞/评论
     * @param look_user_id 想看评论的人ID
     * @return
     */
    @GET("/index.php/ReCircle/CircleComment/getMyComment")
    fun getMyComment(@Query("circle_id") circle_id:String,
                     @Query("page") page:Int,
                     @Query("pagesize") pagesize:Int,
                     @Query("author_id") author_id:String,
                     @Query("is_my") is_my:String,
                     @Query("look_user_id") look_user_id:String): Observable<BaseListObjectDto<CommentListItemBean>>

    /**
     * User Circle List
     *
     * @param page
     * @param pagesize
     * @return
     */
    @GET("/index.php/ReCircle/CircleComment/getComment")
    fun getComment(@Query("circle_id") circle_id:String,
                   @Query("page") page:Int,
                   @Query("pagesize") pagesize:Int,
                   @Query("is_list") is_list:String,): Observable<BaseListObjectDto<CommentListItemBean>>


    /**
     * Faq ask Question
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/post_question")
    fun postQuestion(@FieldMap map: HashMap<String, String>): Observable<BaseObjectDto<Any>>


    /**
     * Circle Post Question
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/addCircle")
    fun postCircleQuestion(@FieldMap map: HashMap<String, String>): Observable<BaseObjectDto<Any>>
    /**
     * Faq List
     *
     * @param page
     * @param pagsize
     * @return
     */
    @GET("/index.php/Faq/index/getFaqList")
    fun getFaqList(@Query("page")page:Int,@Query("pagsize") pagsize:Int): Observable<BaseListObjectDto<AnswerQuestionBean>>

    /**
     * Uses count instead of the pagesize key used elsewhere. A call with page 1 and count 20
     * appends page=1&count=20, plus faq_id, is_hot, keyword and is_me.
     */
    @GET("/index.php/Faq/index/get_question")
    fun get_question(@Query("faq_id")faq_id:String,@Query("is_hot") is_hot:String,@Query("page")page:Int,
                     @Query("count") count:Int,@Query("keyword") keyword:String,@Query("is_me") is_me:String):
            Observable<BaseListObjectDto<AnswerQuestionDetailsBean>>

    /**
     * Shares faq_content_info with faqContentInfo, but parses the reply as
     * AnswerQuestionDetailsBean. The two differ only in the bean type, so the caller chooses the
     * shape.
     */
    @GET("/index.php/Faq/index/faq_content_info")
    fun faq_content_info(@Query("faq_content_id")faq_content_id:String): Observable<BaseObjectDto<AnswerQuestionDetailsBean>>

    /**
     * Faq Info
     *
     * @param faq_content_id
     * @return
     */
    @GET("/index.php/Faq/index/faq_content_info")
    fun faqContentInfo(@Query("faq_content_id")faq_content_id:String): Observable<BaseObjectDto<AnswerQuestionBean>>

    /**
     * faq_content_id is nullable, and when it is null Retrofit omits the key, so the server
     * receives only page, pagesize and is_type.
     */
    @GET("/index.php/Faq/index/getFaqCommentListInfo")
    fun getFaqCommentListInfo(@Query("faq_content_id")faq_content_id:String?,
                              @Query("page")page:Int,
                              @Query("pagesize")pagesize:Int,
                              @Query("is_type")is_type:String): Observable<BaseObjectDto<CommentData>>

    /**
     * Int paging with is_list and is_type. getMyAnswerQuestionComment reaches the same endpoint
     * with String paging and user_id.
     */
    @GET("/index.php/Faq/index/getFaqCommentInfoMe")
    fun getFaqCommentInfoMe(@Query("page")page:Int,
                            @Query("pagesize")pagesize:Int,
                            @Query("is_list")is_list:String,
                            @Query("is_type")is_type:String): Observable<BaseObjectDto<CommentData>>

    /**
     * Same endpoint as getFaqCommentInfoMe, but it sends user_id instead of is_type. The reply is
     * parsed as MyAnswerQuestionCommentData.
     */
    @GET("/index.php/Faq/index/getFaqCommentInfoMe")
    fun getMyAnswerQuestionComment(@Query("page")page:String,
                                   @Query("pagesize")pagesize:String,
                                   @Query("is_list")is_list:String,
                                   @Query("user_id")user_id:String): Observable<BaseObjectDto<MyAnswerQuestionCommentData>>

    /**
     * Faq Collect Comment
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/coll_faq_comment")
    fun collAnswerQuestionComment(@Field("user_id")user_id:String,
                                  @Field("comment_id")comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Faq Delete Comment
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/faq/Index/del_faq_comment")
    fun deleteAnswerQuestionComment(@Field("user_id")user_id:String,
                                    @Field("comment_id")comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Digg
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/digg_faq_comment")
    fun diggAnswerQuestionComment(@Field("user_id")user_id:String,
                                  @Field("comment_id")comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Explicit-field oppose on a FAQ comment. opFaqComment posts to the same path from a map.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/oppos_faq_comment")
    fun opposAnswerQuestionComment(@Field("user_id")user_id:String,
                                   @Field("comment_id")comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Faq Add Comment
     *
     * @param faq_content_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/add_faq_comment")
    fun addAnswerQuestionComment(@Field("user_id")user_id:String,
                                 @Field("comment_id")comment_id:String,
                                 @Field("to_user_id")to_user_id:String,
                                 @Field("content")content:String,
                                 @Field("province")province:String,
                                 @Field("city")city:String,
                                 @Field("xian")xian:String,
                                 @Field("img_url")img_url:String,
                                 @Field("faq_content_id")faq_content_id:String?): Observable<BaseListObjectDto<Any>>

    /**
     * Faq Edit Comment
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/faq/Index/edit_faq_comment")
    fun editAnswerQuestionComment(@Field("comment_id")comment_id:String,
                                  @Field("content")content:String,
                                  @Field("img_url")img_url:String,): Observable<Any>

    /**
     * Report Tags
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/User/Report/getReportTagsList")
    fun getReportTagsList(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<ReportTagBean>>

    /**
     * Faq Get Teacher
     *
     * @param faq_user_id
     * @return
     */
    @GET("/index.php/Faq/index/getTeacherInfo")
    fun getTeacherInfo(@Query("faq_user_id")faq_user_id:String): Observable<BaseObjectDto<TeacherInfoBean>>


    /**
     * Exam Point Comment
     *
     * point_id  考点id
     * page 页数
     * pagesize 数据条数
     * is_type [空,0按时间降序排列，1按时间升序排列，2按热度降序排列，3按照热度升序排列]
     * @return
     */
    @GET("/index.php/ExaminationPoint/CommentList/getTestCenterCommentInfo")
    fun getMyExamPointComment(@Query("point_id")point_id:String?,
                              @Query("page")page:String,
                              @Query("pagesize")pagesize:String,
                              @Query("is_type")is_type:String): Observable<BaseObjectDto<CommentData>>


    /**
     * Daily Practice Comment
     *
     * topic_id
     * page 页数
     * pagesize 数据条数
     * is_type [空,0按时间降序排列，1按时间升序排列，2按热度降序排列，3按照热度升序排列]
     * @return
     */
    @GET("/index.php/Tiku/CommentList/getCommentInfo")
    fun getMyDailyPracticeQuestionComment(@Query("page")page:Int,
                              @Query("pagesize")pagesize:String,
                              @Query("topic_id")topic_id:String?,
                              @Query("is_type")is_type:String): Observable<BaseObjectDto<CommentData>>
    /**
     * Daily Practice Comment List
     *
     * topic_id
     * page 页数
     * pagesize 数据条数
     * is_type [空,0按时间降序排列，1按时间升序排列，2按热度降序排列，3按照热度升序排列]
     * @return
     */
    @GET("/index.php/Tiku/CommentList/getCommentListInfo")
    fun getDailyPracticeQuestionComment(@Query("page")page:Int,
                              @Query("pagesize")pagesize:String,
                              @Query("topic_id")topic_id:String?,
                              @Query("is_type")is_type:String): Observable<BaseObjectDto<CommentData>>

    /**
     * My Daily Practice Comment
     *
     * page 页数
     * pagesize 数据条数
     * @return
     */
    @GET("/index.php/Tiku/CommentList/myCommentList")
    fun getMyDailyPracticeComment(@Query("page")page:Int,
                                          @Query("pagesize")pagesize:String,
                                          @Query("look_user_id")look_user_id:String,
                                          @Query("user_id")user_id:String): Observable<BaseObjectDto<CommentData>>

    /**
     * My Collected Daily Practice Comment
     *
     * topic_id
     * page 页数
     * pagesize 数据条数
     * @return
     */
    @GET("/index.php/Tiku/CommentList/myCollectionList")
    fun getMyCollDailyPracticeComment(@Query("topic_id")topic_id:String,
                                          @Query("page")page:Int,
                                          @Query("pagesize")pagesize:String): Observable<BaseObjectDto<CommentData>>

    /**
     * My Exam Point Comment
     *
     * page 页数
     * pagesize 数据条数
     * @return
     */
    @GET("/index.php/ExaminationPoint/CommentList/myCommentList")
    fun getMyExaminationPointComment(@Query("page")page:String,
                          @Query("pagesize")pagesize:String,
                          @Query("user_id")user_id:String): Observable<BaseObjectDto<CommentData>>

    /**
     * Exam Point Comment List
     *
     * point_id  考点id
     * page 页数
     * pagesize 数据条数
     * is_type [空,0按时间降序排列，1按时间升序排列，2按热度降序排列，3按照热度升序排列]
     * @return
     */
    @GET("/index.php/ExaminationPoint/CommentList/getTestCenterCommentListInfo")
    fun getExaminationPointCommentList(@Query("point_id")point_id:String?,
                          @Query("page")page:String,
                          @Query("pagesize")pagesize:String,
                          @Query("is_type")is_type:String): Observable<BaseObjectDto<CommentData>>
    /**
     * Exam Point Comment Collection
     *
     * page 页数
     * pagesize 数据条数
     * @return
     */
    @GET("/index.php/ExaminationPoint/CommentList/myCollectionList")
    fun getExamPointCommentCollection(@Query("page")page:String,
                          @Query("pagesize")pagesize:String): Observable<BaseObjectDto<CommentData>>
    
    /**
     * Collect Comment
     *
     * comment_id 评论id
     * user_id 用户id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/coll")
    fun collExaminationPointComment(@Field("comment_id")comment_id:String,
                                    @Field("user_id")user_id:String
                                    ): Observable<BaseObjectDto<Any>>

    /**
     * Posts only comment_id. The reply is typed as a list wrapper, unlike most single-action calls
     * here, which use BaseObjectDto.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/coll")
    fun collDailyPracticeComment(@Field("comment_id")comment_id:String): Observable<BaseListObjectDto<Any>>

    /**
     * Sends exam_id and question_id, and returns a String payload inside BaseObjectDto for the
     * caller to interpret.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Exam/collection")
    fun collParcticeQuestion(@Field("exam_id")exam_id:String,
                             @Field("question_id")question_id:String): Observable<BaseObjectDto<String>>

    /**
     * operation/comment endpoints take app_type on every call. This one also sends user_id, which
     * the digg and oppos calls below do not.
     */
    @FormUrlEncoded
    @POST("/index.php/operation/comment/coll")
    fun collComment(@Field("comment_id")comment_id:String,@Field("user_id")user_id:String,@Field("app_type")app_type:String): Observable<BaseObjectDto<Any>>

    /**
     * Sends comment_id and app_type only, to the shared operation comment like endpoint.
     */
    @FormUrlEncoded
    @POST("/index.php/operation/comment/digg")
    fun diggComment(@Field("comment_id")comment_id:String,@Field("app_type")app_type:String): Observable<BaseObjectDto<Any>>

    /**
     * The oppose counterpart of diggComment, with the same two fields.
     */
    @FormUrlEncoded
    @POST("/index.php/operation/comment/oppos")
    fun opposComment(@Field("comment_id")comment_id:String,@Field("app_type")app_type:String): Observable<BaseObjectDto<Any>>

    /**
     * Same path as circleCommentDig, but it sends only comment_id and declares the reply as Any,
     * so the caller gets no typed wrapper.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/digg")
    fun digg(@Field("comment_id")comment_id:String): Observable<Any>

    /**
     * Same path as circleCommentOp, with a single comment_id field and an untyped reply.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/oppos")
    fun oppos(@Field("comment_id")comment_id:String): Observable<Any>

    /**
     * Posts sheet_id to the QuestionSheet collection endpoint and reads back a String payload.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Index/collection")
    fun addSheetCollection(@Field("sheet_id")sheet_id:String): Observable<BaseObjectDto<String>>

    /**
     * A GET with faq_content_id in the query string, even though it triggers an action on the
     * server.
     */
    @GET("/index.php/Faq/index/digg_question")
    fun digQuestion(@Query("faq_content_id")faq_content_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Faq Collection
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/coll_faq_comment")
    fun collectFaqComment(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>


    /**
     * Map-driven oppose. opposAnswerQuestionComment posts to the same path with user_id and
     * comment_id fields.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/oppos_faq_comment")
    fun opFaqComment(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * Map-driven counterpart of diggAnswerQuestionComment on the same endpoint.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/digg_faq_comment")
    fun digFaqComment(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * Map-driven form of addAnswerQuestionComment. Only keys put in the map are sent, instead of
     * the nine fixed fields.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/add_faq_comment")
    fun addFaqComment(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * Map-driven counterpart of deleteAnswerQuestionComment.
     */
    @FormUrlEncoded
    @POST("/index.php/faq/Index/del_faq_comment")
    fun delFaqComment(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * Map-driven counterpart of editAnswerQuestionComment. It returns BaseObjectDto<Any> where the
     * field version returns Any.
     */
    @FormUrlEncoded
    @POST("/index.php/faq/Index/edit_faq_comment")
    fun editFaqComment(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * This path does not start with /index.php, but it is still resolved against the host root
     * because of the leading slash. keyword, is_top, page and pagesize are all sent.
     */
    @GET("/information/list")
    fun getInformation(@Query("keyword")keyword:String, @Query("is_top")is_top:String,
                       @Query("page")page:Int,@Query("pagesize")pagesize:Int): Observable<BaseListObjectDto<InformationData>>

    /**
     * Posts only comment_id to the daily practice comment delete endpoint.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/delete")
    fun deleteDailyPracticeComment(@Field("comment_id")comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * All three fields are required, so the edit always resends content and img_url, even when
     * only one of them changed.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/edit")
    fun editDailyPracticeComment(@Field("comment_id")comment_id: String,
                                 @Field("content")content: String,
                                 @Field("img_url")img_url: String): Observable<BaseObjectDto<Any>>

    /**
     * The operation comment delete sends user_id, comment_id and app_type on every call.
     */
    @FormUrlEncoded
    @POST("/index.php/operation/comment/delete")
    fun deleteOperationComment(@Field("user_id")user_id:String,@Field("comment_id")comment_id:String,@Field("app_type")app_type:String): Observable<BaseObjectDto<Any>>

    /**
     * Same four-field edit shape as the other operation calls. The reply is left as Any.
     */
    @FormUrlEncoded
    @POST("/index.php/operation/comment/edit")
    fun editOperationCommen(@Field("comment_id")comment_id: String,
                                 @Field("content")content: String,
                                 @Field("img_url")img_url: String,
                                 @Field("app_type")app_type: String): Observable<Any>

    /**
     * String paging with user_id, app_type and is_year. The matching collection list call below
     * uses Int paging.
     */
    @GET("/index.php/Operation/CommentList/myCommentList")
    fun getMyOperationComment(@Query("page")page:String,
                              @Query("pagesize")pagesize:String,
                              @Query("user_id")user_id:String,
                              @Query("app_type")app_type:String,
                              @Query("is_year")is_year:String): Observable<BaseObjectDto<CommentData>>

    /**
     * Int paging, so page 2 and pagesize 20 become page=2&pagesize=20. The other keys mirror
     * getMyOperationComment.
     */
    @GET("/index.php/Operation/CommentList/myCollectionList")
    fun myCollectionList(@Query("page")page:Int,
                         @Query("pagesize")pagesize:Int,
                         @Query("user_id")user_id:String,
                         @Query("app_type")app_type:String,
                         @Query("is_year")is_year:String): Observable<BaseObjectDto<CommentData>>


    /**
     * Map-driven follow. The overload below sends fixed to_user_id and user_id fields to the same
     * path.
     */
    @FormUrlEncoded
    @POST("/index.php/User/Follow/addFollow")
    fun addFollow(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * Explicit two-field follow, chosen by Kotlin when two Strings are passed instead of a map.
     */
    @FormUrlEncoded
    @POST("/index.php/User/Follow/addFollow")
    fun addFollow(@Field("to_user_id")to_user_id:String,@Field("user_id")user_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Map-driven unfollow on delFollow.
     */
    @FormUrlEncoded
    @POST("/index.php/User/Follow/delFollow")
    fun delFollow(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<Any>>

    /**
     * Explicit-field unfollow, mirroring the two-field addFollow.
     */
    @FormUrlEncoded
    @POST("/index.php/User/Follow/delFollow")
    fun delFollow(@Field("to_user_id")to_user_id:String,@Field("user_id")user_id:String): Observable<BaseObjectDto<Any>>

    /**
     * A form POST from a map whose reply is ToUserIdFollow. getIsFollow reaches the same path by
     * GET and parses IsFollowData.
     */
    @FormUrlEncoded
    @POST("/index.php/User/follow/getToUserIdFollow")
    fun getToUserIdFollow(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<ToUserIdFollow>>

    /**
     * The GET twin of getToUserIdFollow. to_user_id goes in the query string, as in
     * getToUserIdFollow?to_user_id=42.
     */
    @GET("/index.php/User/follow/getToUserIdFollow")
    fun getIsFollow(@Query("to_user_id") to_user_id:String): Observable<BaseObjectDto<IsFollowData>>

    /**
     * Map-driven POST returning a String payload. getFollowCount reads the same endpoint by GET
     * with user_id and type.
     */
    @FormUrlEncoded
    @POST("/index.php/User/follow/getFollowNumber")
    fun getFollowNumber(@FieldMap map:HashMap<String,String>): Observable<BaseObjectDto<String>>

    /**
     * GET form of getFollowNumber. The count comes back as a String that the caller must parse.
     */
    @GET("/index.php/User/follow/getFollowNumber")
    fun getFollowCount(@Query("user_id") user_id:String,@Query("type") type:String): Observable<BaseObjectDto<String>>

    /**
     * Returns the comment count as a String inside BaseObjectDto, so numeric use needs parsing.
     */
    @GET("/index.php/User/follow/getCommentNumber")
    fun getCommentCount(@Query("user_id") user_id:String): Observable<BaseObjectDto<String>>

    /**
     * String paging, and the reply is a list of MyFollowData.
     */
    @GET("/index.php/User/Follow/getFollowList")
    fun getMyFollow(@Query("page") page:String,
                    @Query("pagesize") pagesize:String): Observable<BaseListObjectDto<MyFollowData>>

    /**
     * Submits id, uid and time as GET query keys, so all three appear in the URL rather than a
     * body.
     */
    @GET("/index.php/Home/Activities/add")
    fun commitDaKa(@Query("id") id:String,@Query("uid") uid:String,
                    @Query("time") time:String): Observable<BaseObjectDto<Any>>

    /**
     * Reads the DaKaBean for the same id and uid pair that commitDaKa sends.
     */
    @GET("/index.php/Home/Activities/getList")
    fun getDaKaData(@Query("id") id:String,@Query("uid") uid:String): Observable<BaseObjectDto<DaKaBean>>

    /**
     * Deletes a sheet question comment with user_id, comment_id and app_type fields.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/QuestionComment/delete")
    fun deleteSheetQuestionComment(@Field("user_id")user_id:String,@Field("comment_id")comment_id:String,@Field("app_type")app_type:String): Observable<BaseObjectDto<Any>>

    /**
     * topic_id is nullable, and a null value is dropped from the form body while the other eight
     * fields are still sent.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/post")
    fun addDailyPracticeComment(@Field("topic_id")topic_id:String?,
                                    @Field("comment_id")comment_id:String,
                                    @Field("to_user_id")to_user_id:String,
                                    @Field("content")content:String,
                                    @Field("img_url")img_url:String,
                                    @Field("province")province:String,
                                    @Field("city")city:String,
                                    @Field("xian")xian:String,
                                    @Field("user_id")user_id:String): Observable<BaseListObjectDto<Any>>

    /**
     * point_id is nullable and is omitted when null. The remaining five fields are always posted.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/addComment")
    fun addExaminationPointComment(@Field("point_id")point_id:String?,
                                   @Field("img_url")img_url:String,
                                   @Field("content")content:String,
                                   @Field("province")province:String,
                                   @Field("city")city:String,
                                   @Field("xian")xian:String): Observable<BaseListObjectDto<Any>>

    /**
     * Shares the name addComment with the map overload above, but it posts to
     * operation/comment/post, not the experience path. Kotlin's choice of overload therefore also
     * picks the endpoint.
     */
    @FormUrlEncoded
    @POST("/index.php/operation/comment/post")
    fun addComment(@Field("question_id")question_id:String?,
                   @Field("comment_id")comment_id:String,
                   @Field("to_user_id")to_user_id:String,
                   @Field("content")content:String,
                   @Field("img_url")img_url:String,
                   @Field("province")province:String,
                   @Field("city")city:String,
                   @Field("xian")xian:String,
                   @Field("user_id")user_id:String,
                   @Field("app_type")app_type:String,): Observable<BaseListObjectDto<Any>>

    /**
     * Sheet comment post. sheet_id is dropped when null, and the other eight fields are always
     * sent.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/SheetComment/post")
    fun addSheetComment(@Field("sheet_id")sheet_id:String?,
                         @Field("comment_id")comment_id:String,
                         @Field("to_user_id")to_user_id:String,
                         @Field("content")content:String,
                         @Field("img_url")img_url:String,
                         @Field("province")province:String,
                         @Field("city")city:String,
                         @Field("xian")xian:String,
                         @Field("user_id")user_id:String): Observable<BaseListObjectDto<Any>>


    /**
     * Posts only comment_id, with a list-typed reply.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/digg")
    fun diggDailyPracticeComment(@Field("comment_id")comment_id:String): Observable<BaseListObjectDto<Any>>

    /**
     * Oppose twin of diggDailyPracticeComment, with the same single field and reply type.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/oppos")
    fun opposDailyPracticeComment(@Field("comment_id")comment_id:String): Observable<BaseListObjectDto<Any>>

    /**
     * Explicit-field like for exam point comments, sending comment_id and user_id.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/digg")
    fun diggExaminationPointComment(@Field("comment_id")comment_id:String,@Field("user_id")user_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Oppose twin of diggExaminationPointComment.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/oppos")
    fun opposExaminationPointComment(@Field("comment_id")comment_id:String,@Field("user_id")user_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Deletes by comment_id alone. No user_id field is sent here, unlike several other delete
     * calls.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/delComment")
    fun deleteExaminationPointComment(@Field("comment_id")comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * The field order is content first, then comment_id, so positional callers must not reuse
     * argument order from the other edit calls.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/edit_comment")
    fun editExaminationPointComment(@Field("content")content:String,
                                    @Field("comment_id")comment_id:String,
                                    @Field("img_url")img_url:String): Observable<BaseObjectDto<Any>>

    /**
     * point_id is dropped when null. The eight other fields, including to_user_id for the reply
     * target, are always sent.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/addReply")
    fun replyExaminationPointComment(@Field("point_id")point_id:String?,
                                     @Field("comment_id")comment_id:String,
                                     @Field("to_user_id")to_user_id:String,
                                     @Field("content")content:String,
                                     @Field("province")province:String,
                                     @Field("city")city:String,
                                     @Field("xian")xian:String,
                                     @Field("user_id")user_id:String,
                                     @Field("img_url")img_url:String): Observable<BaseListObjectDto<Any>>

    /**
     * Explicit-field like for experience comments, on the same path as the map-based
     * digExperienceComment.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/digg")
    fun diggExperienceComment(@Field("comment_id")comment_id:String,@Field("user_id")user_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Explicit-field oppose, on the same path as opExperienceComment.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/oppos")
    fun opposExperienceComment(@Field("comment_id")comment_id:String,@Field("user_id")user_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Field overload of editExperienceComment. Here user_id leads the argument list, so it differs
     * in order from the other edit calls.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/edit_comment")
    fun editExperienceComment(@Field("user_id")user_id:String,
                              @Field("content")content:String,
                              @Field("comment_id")comment_id:String,
                              @Field("img_url")img_url:String): Observable<BaseObjectDto<Any>>

    /**
     * experience_id is nullable and is omitted when null. The other five fields are always sent.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/add_comment")
    fun addExperienceComment(@Field("user_id")user_id:String,
                             @Field("experience_id")experience_id:String?,
                             @Field("content")content:String,
                             @Field("comment_id")comment_id:String,
                             @Field("to_user_id")to_user_id:String,
                             @Field("img_url")img_url:String): Observable<BaseListObjectDto<Any>>

    /**
     * Explicit-field delete matching delExperienceComment's path.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/del_comment")
    fun deleteExperienceComment(@Field("user_id")user_id:String,@Field("comment_id")comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Explicit-field collect matching collectExperienceComment's path.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/coll")
    fun collExperienceComment(@Field("comment_id")comment_id:String,@Field("user_id")user_id:String): Observable<BaseObjectDto<Any>>

    /**********************************************************************/

    /**
     * 获取题库首页数据
     *
     * @param page
     * @param pagesize
     * @return
     */
    @GET("/index.php/Tiku/Exam/getDailyPractice")
    fun getDailyPractice(@Query("page")page:Int,@Query("pagesize")pagesize:Int): Observable<BaseListObjectDto<TikuHomeDailyParcticeData>>

    /**
     * Sends time and app_type as query keys. The reply is parsed as ChapterListBean.
     */
    @GET("/index.php/Tiku/index/getChapterListNew")
    fun getChapterListNew(@Query("time") time:String,@Query("app_type") app_type:String):
            Observable<BaseObjectDto<ChapterListBean>>

    /**
     * Daily Practice Question List
     *
     * @param exam_id
     * @param type
     * @return
     */
    @GET("/index.php/Tiku/Exam/getDailyPracticeQuestionList")
    fun getDailyPracticeQuestionList(@Query("exam_id")exam_id:String,@Query("type")type:String): Observable<BaseListObjectDto<DailyPracticeQuestionListData>>

    /**
     * Daily Question Detail
     *
     * @param question_id
     * @return
     */
    @GET("/index.php/Tiku/Exam/getDailyPracticeQuestionInfo")
    fun getDailyDetailInfo(@Query("question_id")question_id:String): Observable<BaseObjectDto<DailyPracticeQuestionListData>>

    /**
     * A single question_id query key, with the reply parsed as QuestionImgBean.
     */
    @GET("/index.php/tiku/question/getQuestionImg")
    fun getQuestionImg(@Query("question_id")question_id:String): Observable<BaseObjectDto<QuestionImgBean>>
    /**
     * Media Detail
     *
     * @param media_id
     * @return
     */
    @GET("/index.php/Tiku/Exam/getExamMedia")
    fun getMediaDetailInfo(@Query("media_id")media_id:String): Observable<BaseObjectDto<TiKuMediaBean>>

    /**
     * Daily chapter check
     *
     * @param type
     * @return
     */
    @GET("/index.php/Tiku/Exam/getChapterList")
    fun getCollAndWrongDailyPracticeQuestion(@Query("type")type:String): Observable<BaseListObjectDto<DailyParcticeCollAndWrongData>>

    /**
     * Clear Answer
     *
     * @param point_id
     * @return
     */
    @GET("/index.php/TestCenter/TestCenter/cleanAnswerData")
    fun cleanAnswerData(@Query("point_id")point_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Exam Point Answer
     *
     * @param answer
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/TestCenter/TestCenter/addAnswer")
    fun addAnswer(@Field("answer")answer:String): Observable<BaseObjectDto<Any>>

    /**
     * Exam
     *
     * @return
     */
    @GET("/index.php/Exam/Exam/exam")
    fun getExamList(): Observable<BaseListObjectDto<FindExamData>>

    /**
     * Exam
     *
     * @param exam_id
     * @param user_id
     * @param type 报名：goToAddJoin，非报名：''
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Exam/Topic/index")
    fun getFindExamList(@Field("exam_id")exam_id:String,@Field("user_id")user_id:String,@Field("type")type:String): Observable<BaseListObjectDto<FindExamDetailData>>

    /**
     * Sheet Exam
     *
     * @param sheet_id
     * @param page
     * @param pagesize
     * @return
     */
    @GET("/index.php/Tiku/SheetExam/exam")
    fun getExamListSheet(@Query("sheet_id")sheet_id:String,
                       @Query("page")page:Int,
                       @Query("pagesize")pagesize:Int): Observable<BaseListObjectDto<SheetExamData>>

    /**
     * Although named for exams, this reads from the Tiku/SheetExam path with exam_id. The reply is
     * parsed as FindExamUserInfoData.
     */
    @GET("/index.php/Tiku/SheetExam/getUserExamInfo")
    fun getUserFindExam(@Query("exam_id")exam_id:String): Observable<BaseObjectDto<FindExamUserInfoData>>

    /**
     * Submit Exam Answer
     *
     * @param exam_id
     * @param user_id
     * @param score
     * @param answer
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Exam/Topic/answer")
    fun submitExamAnswer(@Field("exam_id")exam_id:String,
                         @Field("user_id")user_id:String,
                         @Field("score")score:String,
                         @Field("answer")answer:String): Observable<BaseObjectDto<Any>>

    /**
     * Sheet Exam User Info Add
     *
     * @param exam_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/SheetExam/examAddJoin")
    fun submitUserAdd(@Field("exam_id")exam_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Submit Exam Answer
     *
     * @param exam_id
     * @param user_id
     * @param score
     * @param answer
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Topic/answer")
    fun submitHealthExamAnswer(@Field("exam_id")exam_id:String,
                         @Field("user_id")user_id:String,
                         @Field("score")score:String,
                         @Field("answer")answer:String): Observable<BaseObjectDto<Any>>



    /**
     * Daily Practice Answer
     *
     * @param exam_id
     * @param score
     * @param answer
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Exam/answer")
    fun dailySubmitAnswer(@Field("exam_id")exam_id:String,
                          @Field("score")score:String,
                          @Field("answer")answer:String): Observable<BaseListObjectDto<Any>>

    /**
     * Daily Practice Wrong Question
     *
     * @param exam_id
     * @param wrong_answer
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Exam/addWrongAnswer")
    fun addDailyParcticeWrongAnswer(@Field("exam_id")exam_id:String,
                          @Field("wrong_answer")wrong_answer:String): Observable<BaseListObjectDto<Any>>

    /**
     * The Kotlin parameter is named examId, but the wire key is exam_id. question_ids is sent as
     * one query value, so any separators inside it are URL-encoded.
     */
    @GET("/index.php/Tiku/Exam/clearAnswer")
    fun clearDailyAnswerInfo(@Query("exam_id")examId:String,
                             @Query("question_ids")question_ids:String): Observable<BaseListObjectDto<Any>>


    /**
     * Clear Daily Practice Question
     *
     * @param question_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Exam/clearWrongAnswer")
    fun clearDailyWrongAnswerRecorder(@Field("question_ids")question_id:String): Observable<BaseListObjectDto<Any>>

    /**
     * Exam Unlock
     *
     * @param info_id
     * @param share_tpye
     * @param type
     * @return
     */
    @GET("/index.php/Exam/Exam/share_unlock")
    fun examUnLock(@Query("info_id")info_id:String,@Query("share_tpye")share_tpye:String,
                   @Query("type")type:String):
            Observable<BaseObjectDto<Any>>

    /**************************************************************************************************/
    @GET("/index.php/QuestionSheet/index/getQuestionSheetList")
    fun getQuestionSheetList(@Query("is_night")is_night:String):Observable<BaseListObjectDto<TiKuQuestionSheetBean>>

    /**
     * Sheet Top Title
     *
     * @param sheet_id
     * @return
     */
    @GET("/index.php/QuestionSheet/index/getSheetInfo")
    fun getSheetInfo(@Query("id")sheet_id:String): Observable<BaseObjectDto<SheetInfoBean>>

    /**
     * Same path as getSheetInfo, but it sends sheet_id where getSheetInfo sends id. The reply is
     * parsed as SheetExamDetailData.
     */
    @GET("/index.php/QuestionSheet/index/getSheetInfo")
    fun getSheetExamInfo(@Query("sheet_id")sheet_id:String): Observable<BaseObjectDto<SheetExamDetailData>>

    /**
     * Sheet Chapter Info
     *
     * @param sheet_id
     * @return
     */
    @GET("/index.php/QuestionSheet/Question/getSheetListInfo")
    fun getSheetListInfo(@Query("sheet_id")sheet_id:String): Observable<BaseObjectDto<SheetInfoNewBean>>

    /**
     * Sheet more
     *
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/index/getQuestionSheetMoreList")
    fun getQuestionSheetMoreList(@Field("cate_id") sheet_id:String, @Field("page") page:Int, @Field("pagesize")pageSize:Int): Observable<BaseListObjectDto<TiKuQuestionSheetMoreBean>>

    /**
     * sheet_id is nullable and is dropped from the URL when null. Paging is passed as Strings.
     */
    @GET("/index.php/QuestionSheet/CommentSheet/getSheetCommentList")
    fun getSheetCommentList(@Query("sheet_id")sheet_id:String?,
                            @Query("page") page:String,
                            @Query("pagesize")pagesize:String,
                            @Query("is_type")is_type:String): Observable<BaseObjectDto<CommentData>>

    /**
     * question_id is nullable and omitted when null, while sheet_id is always sent.
     */
    @GET("/index.php/QuestionSheet/CommentList/getQuestionCommentListInfo")
    fun getQuestionCommentListInfo(@Query("question_id")question_id:String?,
                                        @Query("sheet_id")sheet_id:String,
                                        @Query("page") page:String,
                                   @Query("pagesize")pagesize:String,
                                   @Query("is_type")is_type:String,
                                   ): Observable<BaseObjectDto<CommentData>>

    /**
     * Reads from the QuestionSheet comment path. A second getQuestionCommentInfo overload with
     * user_id targets the operation path instead, so the argument count chooses the server route.
     */
    @GET("/index.php/QuestionSheet/CommentList/getQuestionCommentInfo")
    fun getQuestionCommentInfo(@Query("question_id")question_id:String?,
                                   @Query("page") page:String,
                                   @Query("pagesize")pagesize:String,
                                   @Query("is_type")is_type:String,
    ): Observable<BaseObjectDto<CommentData>>

    /**
     * sheet_id is nullable and dropped when null. look_user_id and app_type are always sent.
     */
    @GET("/index.php/QuestionSheet/CommentList/myQuestionCommentList")
    fun getSheetMyQuestionCommentListInfo(@Query("sheet_id")sheet_id:String?,
                                   @Query("page") page:String,
                                   @Query("pagesize")pagesize:String,
                                   @Query("look_user_id")look_user_id:String,
                                   @Query("app_type")app_type:String,
    ): Observable<BaseObjectDto<CommentData>>

    /**
     * Same operation path as the five-argument getQuestionCommentInfo, but it sends app_type
     * instead of user_id.
     */
    @GET("/index.php/operation/CommentList/getQuestionCommentInfo")
    fun getMyQuestionComment(@Query("question_id")question_id:String?,
                                          @Query("page") page:String,
                                          @Query("pagesize")pagesize:String,
                                          @Query("is_type")is_type:String,
                                          @Query("app_type")app_type:String): Observable<BaseObjectDto<CommentData>>

    /**
     * Operation list endpoint. It sends the same five keys as getMyQuestionComment to a different
     * path.
     */
    @GET("/index.php/operation/CommentList/getQuestionCommentListInfo")
    fun getQuesstionCommentList(@Query("question_id")question_id:String?,
                                             @Query("page") page:String,
                                             @Query("pagesize")pagesize:String,
                                             @Query("is_type")is_type:String,
                                             @Query("app_type")app_type:String): Observable<BaseObjectDto<CommentData>>

    /**
     * Overload of getQuestionCommentInfo on the operation path, distinguished by the user_id query
     * key.
     */
    @GET("/index.php/operation/CommentList/getQuestionCommentInfo")
    fun getQuestionCommentInfo(@Query("question_id")question_id:String?,
                               @Query("page") page:String,
                               @Query("pagesize")pagesize:String,
                               @Query("user_id")user_id:String,
                               @Query("is_type")is_type:String): Observable<BaseObjectDto<CommentData>>

    /**
     * question_id is nullable and omitted when null. The reply is a list of
     * QuestionCommentNoteBean.
     */
    @GET("/index.php/QuestionSheet/Question/getIsQuestionComment")
    fun getIsSheetQuestionComment(@Query("question_id")question_id:String?): Observable<BaseListObjectDto<QuestionCommentNoteBean>>

    /**
     * Posts only cate_id, and the reply is parsed as SheetQuestionListBean.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Question/getQuestionList")
    fun getQuestionList(@Field("cate_id") cate_id:String): Observable<BaseObjectDto<SheetQuestionListBean>>

    /**
     * Exam Chapter
     *
     * @param sheet_id
     * @param is_coll
     * @param is_wrong
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Question/getQuestionChapterList")
    fun getSheetChapter(@Field("sheet_id") sheet_id:String,@Field("is_coll")is_coll:Int,
                       @Field("is_wrong") is_wrong:Int): Observable<BaseObjectDto<SheetChapterData>>

    /**
     * Sheet Question List
     *
     * @param sheet_id
     * @param is_coll
     * @param is_wrong
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Question/getNewQuestionList")
    fun getSheetHealthQuestionList(@Field("sheet_id") sheet_id:String,
                             @Field("is_coll") is_coll:Int,
                             @Field("is_wrong") is_wrong:Int,
                             @Field("chapter_parent_id") chapter_parent_id:String,
                             @Field("chapter_id") chapter_id:String): Observable<BaseObjectDto<SheetQuestionData>>

    /**
     * Sheet Question List
     *
     * @param sheet_id
     * @param is_coll
     * @param is_wrong
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Question/getSheetQuestionList")
    fun getSheetQuestionList(@Field("sheet_id") sheet_id:String,
                             @Field("is_coll") is_coll:Int,
                             @Field("is_wrong") is_wrong:Int,
                             @Field("chapter_parent_id") chapter_parent_id:String,
                             @Field("chapter_id") chapter_id:String): Observable<BaseObjectDto<SheetQuestionBean>>

    /**
     * Sheet counterpart of getQuestionTag, sending just question_id.
     */
    @GET("/index.php/QuestionSheet/Question/getQuestionTag")
    fun getSheetQuestionTag(@Query("question_id") question_id:String): Observable<BaseListObjectDto<TiKuQuestionTagBean>>

    /**
     * All three keys are nullable, and each null one is left out of the URL. With only question_id
     * set, the request becomes getQuestionMedia?question_id=7.
     */
    @GET("/index.php/QuestionSheet/Question/getQuestionMedia")
    fun getQuestionSheetMedia(@Query("chapter_id") chapter_id:String?,
                              @Query("question_id") question_id:String?,
                              @Query("media_id") media_id:String?): Observable<BaseObjectDto<TiKuMediaBean>>


    /**
     * Sheet Question Wrong List
     *
     * @param cate_id
     * @return
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Question/getWrongQuestionList")
    fun getSheetQuestionWrongList(@Field("cate_id") cate_id:String): Observable<String>

    /**
     * Sheet counterpart of addQuestionTag, sending tags_ids as one query value.
     */
    @GET("/index.php/QuestionSheet/Question/addOrDelQuestionTags")
    fun addSheetQuestionTag(@Query("question_id")question_id:String,@Query("tags_ids") tags_ids:String): Observable<BaseObjectDto<Any>>

    /**
     * Sends only sheet_id. The overload below adds app_type to the same path.
     */
    @GET("/index.php/QuestionSheet/index/addSheetUserNum")
    fun addSheetUserNum(@Query("sheet_id")sheet_id:String): Observable<BaseListObjectDto<Any>>

    /**
     * Adds app_type to addSheetUserNum. Kotlin picks this overload when two Strings are passed.
     */
    @GET("/index.php/QuestionSheet/index/addSheetUserNum")
    fun addSheetUserNum(@Query("sheet_id")sheet_id:String,@Query("app_type") app_type:String): Observable<BaseListObjectDto<Any>>

    /**
     * Posts answer, type, sheet_id and score together. Each is a String, so a score of 80 is
     * passed as "80".
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/answer/post_batch")
    fun addSheetQuestionAnswer(@Field("answer") answer:String,
                                @Field("type") type:String,
                                @Field("sheet_id") sheet_id:String,
                                @Field("score") score:String): Observable<BaseListObjectDto<Any>>

    /**
     * A GET that clears answers. It sends chapter_id, chapter_parent_id, sheet_id and question_id
     * as query keys.
     */
    @GET("/index.php/QuestionSheet/answer/clear_batch")
    fun clearSheetQuestionAnswer(@Query("chapter_id") chapter_id:String,
                               @Query("chapter_parent_id") chapter_parent_id:String,
                               @Query("sheet_id") sheet_id:String,
                               @Query("question_id") question_id:String): Observable<BaseObjectDto<Any>>

    /**
     * cancel travels as a third form field next to sheet_id and collection.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/collection/post_batch")
    fun addSheetQuestionCollectList(@Field("sheet_id") sheet_id:String,
                            @Field("collection") collection:String,
                           @Field("cancel") cancel:String): Observable<BaseObjectDto<Any>>

    /**
     * Posts only question_id to the sheet collection clear endpoint.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/collection/clear_batch")
    fun clearSheetQuestionCollectList(@Field("question_id") question_id:String): Observable<BaseObjectDto<Any>>

    /**
     * A POST read keyed by cate_id, with the reply parsed as SheetQuestionListBean.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/collection/get_batch")
    fun getSheetQuestionCollectList(@Field("cate_id") cate_id:String): Observable<BaseObjectDto<SheetQuestionListBean>>

    /**
     * Posts comment_id to the sheet comment like endpoint.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/SheetComment/digg")
    fun sheetDiggComment(@Field("comment_id")comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Posts question_id to the sheet wrong-answer clear endpoint, with a list-typed reply.
     */
    @FormUrlEncoded
    @POST("/index.php/questionSheet/answer/clearQuestionWrongAnswer")
    fun deleteSheetWrongQuestion(@Field("question_id")question_id:String): Observable<BaseListObjectDto<Any>>

    /**
     * Sends sheet_id, colleges_id and postgraduate_id, and parses RankData. getUserRank sends the
     * same three keys to a different path.
     */
    @GET("/index.php/QuestionSheet/Index/rank")
    fun getRank(@Query("sheet_id")sheet_id:String,
                @Query("colleges_id")colleges_id:String,
                @Query("postgraduate_id")postgraduate_id:String): Observable<BaseObjectDto<RankData>>

    /**
     * Same three keys as getRank, with the reply parsed as UserRankData.
     */
    @GET("/index.php/QuestionSheet/Index/getUserExamRank")
    fun getUserRank(@Query("sheet_id")sheet_id:String,
                @Query("colleges_id")colleges_id:String,
                @Query("postgraduate_id")postgraduate_id:String): Observable<BaseObjectDto<UserRankData>>

    /**
     * Edits a sheet comment. The reply is untyped Any.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/SheetComment/edit")
    fun editSheetComment(@Field("comment_id")comment_id:String,
                         @Field("content")content:String,
                         @Field("img_url")img_url:String): Observable<Any>

    /**
     * Deletes a sheet comment using user_id and comment_id.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/SheetComment/delete")
    fun deleteSheetComment(@Field("user_id")user_id:String,@Field("comment_id")comment_id:String): Observable<BaseObjectDto<Any>>

    /**
     * Posts wrong_answer together with the owning sheet_id.
     */
    @FormUrlEncoded
    @POST("/index.php/questionSheet/answer/addWrongAnswer")
    fun addSheetWrongAnswer(@Field("wrong_answer")wrong_answer:String,
                            @Field("sheet_id")sheet_id:String): Observable<BaseListObjectDto<Any>>

    /**
     * Posts sheet_id and type to addSheetQuestionShare, whatever the method name suggests.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/index/addSheetQuestionShare")
    fun clearLock(@Field("sheet_id")sheet_id:String,
                  @Field("type")type:String): Observable<BaseListObjectDto<Any>>

    /**
     * The Kotlin parameter is chapter_parent_id, but the wire key is cate_id. Only the annotation
     * value reaches the server.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addTestCateQuestionShare")
    fun addTestCateQuestionShare(@Field("cate_id") chapter_parent_id:String,
                             @Field("type") type:String):
            Observable<BaseDto>

    /**
     * Here the Kotlin parameter name and the wire key are both chapter_parent_id.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addDisorderChapterShare")
    fun addDisorderChapterShare(@Field("chapter_parent_id") chapter_parent_id:String,
                                @Field("type") type:String):
            Observable<BaseDto>

    /**
     * All four fields are nullable, and each null one is left out of the form body. Sending only
     * chapter_id and type posts just those two keys.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addChapterOrYearShare")
    fun addPraiseShare(@Field("chapter_id") chapter_id:String?,
                                @Field("type") type:String?,
                                @Field("year") year:String?,
                                @Field("unlock_type") unlock_type: String?):
            Observable<BaseListObjectDto<Any>>

    /**
     * A single show_type query key, with the reply parsed as TeacherQRCodeData.
     */
    @GET("/index.php/home/index/getQrCode")
    fun getQrCode(@Query("show_type")show_type: String):
            Observable<BaseObjectDto<TeacherQRCodeData>>

    /**
     * A no-argument GET, with the reply parsed as CustomerData.
     */
    @GET("/index.php/home/index/getService")
    fun getCustomer(): Observable<BaseObjectDto<CustomerData>>

    /**
     * A no-argument GET, with the reply parsed as SystemMessageNum.
     */
    @GET("/index.php/message/index/get_system_message_num")
    fun getSystemMessageCount(): Observable<BaseObjectDto<SystemMessageNum>>

    /**
     * All four values are Strings, including page and pagesize. For example, page 1 is appended as
     * page=1 together with time and is_pad.
     */
    @GET("/index.php/message/index/get_system_message")
    fun getSystemMessage(@Query("time")time: String,
    @Query("page")page: String,@Query("pagesize")pagesize: String,
    @Query("is_pad")is_pad: String): Observable<BaseListObjectDto<SystemMessageData>>


    /**
     * A no-argument GET that the server uses as an action. The reply is a list wrapper of Any.
     */
    @GET("/index.php/message/index/add_system_read_num")
    fun readSystemMessage(): Observable<BaseListObjectDto<Any>>

    /**
     * String paging, and the reply is a list of MyMessageData.
     */
    @GET("/index.php/message/index/getPersonalMessage")
    fun getMyMessage(@Query("page")page: String,
                     @Query("pagesize")pagesize: String): Observable<BaseListObjectDto<MyMessageData>>

    /**
     * Non-sheet counterpart of getIsSheetQuestionComment. Here question_id is required, and
     * app_type is also sent.
     */
    @GET("/index.php/tiku/question/getIsQuestionComment")
    fun getIsQuestionComment(@Query("question_id")question_id: String,
                             @Query("app_type")app_type: String): Observable<BaseListObjectDto<QuestionCommentNoteBean>>

    /**
     * A no-argument GET, with the reply parsed as AppStartDataBean.
     */
    @GET("/index.php/home/index/startNew")
    fun getStartData(): Observable<BaseObjectDto<AppStartDataBean>>

    /**
     * A no-argument GET, with the reply parsed as SchoolData.
     */
    @GET("/index.php/User/index/schoolData")
    fun getSchoolData(): Observable<BaseObjectDto<SchoolData>>
}
