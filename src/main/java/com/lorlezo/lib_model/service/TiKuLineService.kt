/*
 * Declares the app's HTTP API as a Retrofit interface. Each method pairs an HTTP verb and path
 * with parameters that Retrofit binds to the request. `@Query` arguments go into the URL, and
 * `@Field` arguments go into a form-encoded body on methods marked `@FormUrlEncoded`. Results come
 * back as RxJava `Observable`s. Most are wrapped in the `BaseObjectDto` or `BaseListObjectDto`
 * envelope, and a few are raw `Any` or `BaseDto`. The interface holds no state, since the
 * implementation comes from Retrofit's proxy. With an RxJava call adapter, a request is sent only
 * when a caller subscribes.
 */
package com.lorlezo.lib_model.service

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
import com.lorlezo.lib_model.bean.app.UpdateAppBean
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

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds its implementation at runtime. A nullable argument passed as null leaves that
 * query parameter or form field out of the request entirely. Paths that start with "/" resolve
 * against the host root. Paths without it, such as "ad/pop_info" or "first_try/school_details",
 * resolve relative to the base URL's path. Some endpoints are declared more than once with
 * different parameters or result types. For example, "/tiku/get_question" backs both
 * `getOneQuestion` and `getQuestionDetail`, and "/tiku/add_sheet_answer" backs two methods that
 * differ only by the score field. In the first `getTiKuClassify`, `list_hidden` defaults to "yes"
 * when Kotlin callers omit it.
 */
interface TiKuLineService {

    /**
     * 获取题库分类信息
     */
    @GET("/tiku/classify")
    fun getTiKuClassify(@Query("list_hidden") list_hidden: String="yes"): Observable<BaseObjectDto<TiKuOnLineGroupListBean>>

    /**
     * 获取题库分类信息
     */
    @GET("/tiku/classify")
    fun getTiKuClassify(@Query("app_id") app_id: String?, @Query("app_type") app_type: String, @Query("user_id") user_id: String?, @Query("list_hidden") list_hidden: String="yes"): Observable<BaseObjectDto<TiKuOnLineGroupListBean>>

    /**
     * 保存推送注册ID
     */
    @POST("/tiku/save_registration")
    @FormUrlEncoded
    fun saveRegistrationId(@Field("app_ids") app_ids: String, @Field("app_types") app_types: String, @Field("registration_id") registration_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 注销账号
     */
    @POST("/user/cancel_account")
    @FormUrlEncoded
    fun cancelAccount(@Field("mob") mob: String,@Field("registration_id") registration_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 保存题库分类信息
     */
    @POST("/tiku/classify/save")
    @FormUrlEncoded
    fun saveTiKuClassify(@Field("user_id") user_id: String, @Field("app_ids") app_ids: String, @Field("app_types") app_types: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,@Field("registration_id") registration_id: String): Observable<BaseObjectDto<TiKuOnLineGroupListBean>>

    /**
     * 清除推送注册ID
     */
    @POST("/tiku/clear_registration")
    @FormUrlEncoded
    fun clearRegistrationId(@Field("app_ids") app_ids: String, @Field("app_types") app_types: String, @Field("registration_id") registration_id: String): Observable<BaseObjectDto<Any>>


    /**
     * 校验机构代码
     */
    @POST("/user/check_instit_code")
    @FormUrlEncoded
    fun checkMechanismCode(@Field("instit_code") instit_code: String): Observable<BaseObjectDto<CheckMechanismCodeBean>>

    /**
     * 添加机构代码疑问
     */
    @POST("/user/add_question")
    @FormUrlEncoded
    fun addMechanismQuestion(@Field("instit_code") instit_code: String, @Field("question_type") question_type: String): Observable<BaseObjectDto<String>>

    /**
     * 机构代码疑问分类
     */
    @GET("/user/instit_classify")
    fun getMechanismClassify(): Observable<BaseObjectDto<TiKuOnLineGroupListBean>>

    /**
     * 请求机构代码说明
     */
    @GET("/user/instit_explain")
    fun getMechanismExplain(): Observable<BaseListObjectDto<String>>

    /**
     * 获取用户机构代码
     */
    @GET("/user/check_user_instit_code")
    fun getUserMechanismCode(): Observable<BaseObjectDto<UserMechanismCodeBean>>

    /**
     * 根据科目获取专业
     */
    @POST("/tiku/get_major")
    @FormUrlEncoded
    fun getMajorList(@Field("user_id") user_id: String,@Field("app_id") app_id: String,
                        @Field("app_type") app_type: String,@Field("time") time: String): Observable<BaseObjectDto<OnLineMajorBean>>

    /**
     * 根据科目获取学校
     */
    @GET("/tiku/get_school_list")
    fun getSchoolList(@Query("user_id") user_id: String,@Query("app_id") app_id: String,
                                @Query("app_type") app_type: String,@Query("time") time: String,@Query("type") type: String): Observable<BaseObjectDto<OnLineSchoolListBean>>

    /**
     * 获取医院列表
     */
    @POST("/tiku/get_hospital")
    @FormUrlEncoded
    fun getHospitalList(@Field("user_id") user_id: String,@Field("app_id") app_id: String,
                        @Field("app_type") app_type: String,@Field("time") time: String): Observable<BaseObjectDto<OnLineHospitalBean>>

    /**
     * 获取所在城市医院
     */
    @GET("/tiku/get_city_hospital_list")
    fun getCityHospitalList(@Query("province_id") province_id: String?,@Query("city_id") city_id: String?,
                            @Query("keyword") keyword: String?): Observable<BaseObjectDto<List<OnLineCityHospitalData>>>

    /**
     * 获取所在单位和工作年限
     */
    @POST("/tiku/get_edu_work")
    @FormUrlEncoded
    fun getWorkTime(@Field("user_id") user_id: String,@Field("app_id") app_id: String,
                    @Field("app_type") app_type: String,@Field("time") time: String): Observable<BaseObjectDto<OnLineUserInfoBean>>

    /**
     * 获取首页消息列表
     */
    @POST("/message/home_sys_msg")
    @FormUrlEncoded
    fun getHomeMessageList(@Field("app_id") app_id: String,@Field("app_type") app_type: String,
                           @Field("user_id") user_id: String): Observable<BaseObjectDto<HomeMessageBean>>

    /**
     * 获取首页列表Tab
     */
    @GET("/tiku/get_tab")
    fun getHomeTabList(@Query("app_type") app_type: String, @Query("app_id") app_id: String, @Query("user_id") user_id: String): Observable<BaseObjectDto<HomeTabResult>>

    /**
     * 获取首页考点列表
     */
    @GET("/tiku/home_list")
    fun getHomeChapterList(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("tab_key") tab_key: String,
                           @Query("year") year: String,@Query("is_vod") is_vod: String,@Query("is_case_vod") is_case_vod: String,@Query("is_high") is_high: String,@Query("school_id") school_id: String,@Query("max_min_year") max_min_year: String?): Observable<BaseListObjectDto<OnLineChapterBean>>

    /**
     * 获取错题考点列表
     */
    @GET("/tiku/home_wrong")
    fun getWrongChapterList(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("tab_key") tab_key: String,
                            @Query("child_id") child_id: String,@Query("year") year: String,@Query("is_vod") is_vod: String,@Query("is_case_vod") is_case_vod: String): Observable<BaseListObjectDto<OnLineChapterBean>>

    /**
     * 领取解锁章节次数
     */
    @GET("/tiku/add_unlock")
    fun unlockChapter(@Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("user_id") user_id: String,
                      @Query("tab_key") tab_key: String,@Query("chapter_id") chapter_id: String,@Query("share_type") share_type: String): Observable<BaseListObjectDto<OnLineChapterBean>>

    /**
     * 获取笔记考点列表
     */
    @GET("/note/home_note")
    fun getNoteChapterList(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("tab_key") tab_key: String,
                           @Query("year") year: String,@Query("is_vod") is_vod: String,@Query("is_case_vod") is_case_vod: String): Observable<BaseListObjectDto<OnLineChapterBean>>

    /**
     * 获取开关配置
     */
    @GET("/home/index/get_and_open")
    fun get0pen(@Query("type_name") type_name:String): Observable<BaseObjectDto<Any>>

    /**
     * 获取题库音视频
     */
    @POST("/tiku/get_question_media")
    @FormUrlEncoded
    fun getVideoInfo(@Field("app_id") app_id: String, @Field("app_type") app_type: String, @Field("tab_key") tab_key: String
                     , @Field("user_id") user_id: String,@Field("question_id") question_id: String): Observable<BaseObjectDto<TiKuMediaBean>>

    /**
     * 书籍列表
     */
    @GET("/book/book_list")
    fun getBookList(@Query("is_all") is_all: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<List<ItemBookBean>>>

    /**
     * 书籍详情
     */
    @GET("/book/book_info")
    fun getBookInfo(@Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("user_id") user_id: String
                    , @Query("book_id") book_id: String): Observable<BaseObjectDto<BookDetailsBean>>

    /**
     * 获取章节信息
     */
    @GET("/tiku/book/get_chapter")
    fun getBookChapter(@Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("user_id") user_id: String
                       , @Query("book_id") book_id: String,@Query("chapter_type") chapter_type: String,@Query("year") year: String
                       ,@Query("is_vod") is_vod: String,@Query("is_case_vod") is_case_vod: String,@Query("is_high") is_high: String
                       ,@Query("max_min_year") max_min_year: String?): Observable<BaseObjectDto<List<BookChapterBean>>>

    /**
     * 获取章节题目
     */
    @GET("/tiku/book/get_chapter_question")
    fun getBookQuestionList(@Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("user_id") user_id: String,
                            @Query("chapter_id") chapter_id: String,@Query("chapter_type") chapter_type: String): Observable<BaseObjectDto<BookQuestionListBean>>
    /**
     * 获取考点收藏列表
     */
    @FormUrlEncoded
    @POST("/coll/home_coll")
    fun getCollChapterList(@Field("user_id") user_id: String, @Field("app_id") app_id: String,
                           @Field("app_type") app_type: String,@Field("tab_key") tab_key: String,
                           @Field("year") year: String,@Field("is_vod") is_vod: String,
                           @Field("is_case_vod") is_case_vod: String): Observable<BaseListObjectDto<OnLineChapterBean>>

    /**
     * 获取笔记考点列表
     */
    @POST("/note/note_list")
    @FormUrlEncoded
    fun getNoteListByChapter(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String, @Field("child_id") child_id: String
                             , @Field("tab_key") tab_key: String, @Field("page") page: Int, @Field("pagesize") pageSize: Int, @Field("keyword") keyWords: String): Observable<BaseListObjectDto<NoteListBean>>

    /**
     * 获取题目笔记列表
     */
    @GET("/note/question_note")
    fun getNoteListByQuestionID(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("tab_key") tab_key: String
                                , @Query("question_id") question_id: String, @Query("type") type: String, @Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseListObjectDto<NoteListBean>>

    /**
     * 获取笔记考点列表 通过时间筛选
     */
    @POST("/note/time_list")
    @FormUrlEncoded
    fun getNoteListByTime(@Field("user_id") user_id: String,@Field("app_id") app_id: String,
                          @Field("app_type") app_type: String,@Field("keyword") keyword: String,
                          @Field("page") page: Int,@Field("pagesize") pageSize: Int): Observable<BaseListObjectDto<NoteListBean>>

    /**
     * 与学科有关的考点笔记列表
     */
    @GET("/note/getListByDisorderId")
    fun getSubjectNoteList(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String,
                           @Query("chapter_id") chapter_id: String,@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<BaseListObjectDto<NoteListBean>>

    /**
     * 添加笔记
     */
    @POST("/note/add_note")
    @FormUrlEncoded
    fun addNote(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                @Field("tab_key") tab_key: String, @Field("content") content: String, @Field("note_img_url") note_img_url: String?,
                @Field("comment_id") comment_id: String, @Field("question_id") question_id: String,@Field("type") type: String?): Observable<BaseListObjectDto<Any>>

    /**
     * 更新笔记
     */
    @POST("/note/update_note")
    @FormUrlEncoded
    fun updateNote(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                   @Field("tab_key") tab_key: String, @Field("content") content: String, @Field("note_img_url") note_img_url: String?,
                   @Field("comment_id") comment_id: String, @Field("question_id") question_id: String,
                   @Field("type") type: String?, @Field("note_id") note_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 删除笔记
     */
    @POST("/note/del_note")
    @FormUrlEncoded
    fun deleteNote(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                   @Field("tab_key") tab_key: String, @Field("note_id") note_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 获取题组收藏列表
     */
    @GET("/coll/question_list")
    fun getCollectAnswerCardData(@Query("child_id") chapter_id: String, @Query("tab_key") tab_key: String
                                 , @Query("app_id") app_id: String, @Query("app_type") app_type: String
                                 , @Query("user_id") user_id: String, @Query("year") year: String,
                                 @Query("is_vod") is_vod: String,@Query("is_case_vod") is_case_vod: String
                                 ,@Query("school_id") school_id: String): Observable<BaseObjectDto<TiKuOnlineAnswerCardBean>>

    /**
     * 题组列表 及预览题组列表
     */
    @GET("/tiku/online/question/list")
    fun getHomeAnswerCardData(@Query("child_id") chapter_id: String, @Query("tab_key") tab_key: String
                              , @Query("app_id") app_id: String, @Query("app_type") app_type: String
                              , @Query("user_id") user_id: String, @Query("year") year: String,
                              @Query("is_vod") is_vod: String,@Query("is_case_vod") is_case_vod: String
                              ,@Query("level") level: String,@Query("school_id") school_id: String): Observable<BaseObjectDto<TiKuOnlineAnswerCardBean>>

    /**
     * 错题题组列表
     */
    @GET("/tiku/online/question/wrong_list")
    fun getWrongAnswerCardData(@Query("child_id") chapter_id: String, @Query("tab_key") tab_key: String
                               , @Query("app_id") app_id: String, @Query("app_type") app_type: String
                               , @Query("user_id") user_id: String, @Query("year") year: String,
                               @Query("is_vod") is_vod: String,@Query("is_case_vod") is_case_vod: String
                               ,@Query("school_id") school_id: String): Observable<BaseObjectDto<TiKuOnlineAnswerCardBean>>

    /**
     * 收藏题目
     */
    @FormUrlEncoded
    @POST("/coll/coll")
    fun addQuestionCollect(@Field("app_id") app_id: String, @Field("app_type") app_type: String, @Field("user_id") user_id: String,
                           @Field("question_id") question_id: String, @Field("tab_key") tab_key: String, @Field("exam_id") exam_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 获取单个题目
     */
    @GET("/tiku/get_question")
    fun getOneQuestion(@Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("tab_key") tab_key: String
                       , @Query("user_id") user_id: String, @Query("question_id") question_id: String): Observable<BaseObjectDto<TiKuOnlineAnswerCardBean>>

    /**
     * 获取题目详情
     */
    @GET("/tiku/get_question")
    fun getQuestionDetail(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String,
                          @Query("question_id") question_id: String, @Query("type") type: String, @Query("tab_key") tab_key: String): Observable<BaseObjectDto<QuestionDetailBean>>

    /**
     * 获取题目图片
     */
    @GET("/tiku/get_question_imgs")
    fun getQuestionImg(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String,
                       @Query("tab_key") tab_key: String, @Query("question_id") question_id: String): Observable<BaseObjectDto<QuestionImgBean>>

    /**
     * 获取题目标签
     */
    @GET("/tiku/get_tag")
    fun getDetailTag(@Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("tab_key") tab_key: String,
                     @Query("user_id") user_id: String, @Query("question_id") question_id: String): Observable<BaseListObjectDto<TiKuQuestionTagBean>>

    /**
     * 设置题目标签
     */
    @GET("/tiku/update_tag")
    fun setDetailTag(@Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("tab_key") tab_key: String,
                     @Query("user_id") user_id: String, @Query("question_id") question_id: String, @Query("tag_ids") tag_ids: String): Observable<BaseListObjectDto<Any>>

    /**
     * 获取用户题组历史答案
     */
    @GET("/tiku/get_record")
    fun getQuestionRecord(@Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("user_id") user_id: String
                          , @Query("tab_key") tab_key: String, @Query("type") year_id: String): Observable<BaseObjectDto<OnlineUserAnswerCacheBean>>

    /**
     * 添加用户答案
     */
    @FormUrlEncoded
    @POST("/tiku/add_year_record")
    fun addExamAnswerRecord(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                            @Field("tab_key") tab_key: String, @Field("type") year_id: String,@Field("chapter_parent_id") chapter_parent_id: String,
                            @Field("chapter_id") chapter_id: String, @Field("record_str") record_str: String,
                            @Field("answer_time") answer_time: String,@Field("answer") answer: String,@Field("score") score: String): Observable<BaseObjectDto<Any>>

    /**
     * 获取年份试卷详情
     */
    @FormUrlEncoded
    @POST("/tiku/get_year_detail")
    fun getYearIntroData(@Field("app_id") app_id: String, @Field("app_type") app_type: String, @Field("tab_key") tab_key: String,
                         @Field("user_id") user_id: String, @Field("chapter_id") chapter_id: String,
                         @Field("chapter_parent_id") chapter_parent_id: String): Observable<BaseObjectDto<YearIntroResult>>

    /**
     * 删除用户答案
     */
    @FormUrlEncoded
    @POST("/tiku/delete_answer")
    fun clearAllAnswer(@Field("app_id") app_id: String?, @Field("app_type") app_type: String?,@Field("user_id") user_id: String,@Field("is_wrong") is_wrong: String): Observable<BaseObjectDto<Any>>
    /**
     * 添加用户答案
     */
    @FormUrlEncoded
    @POST("/tiku/add_answer")
    fun addUserAnswer(@Field("app_id") app_id: String?, @Field("app_type") app_type: String?, @Field("user_id") user_id: String?,
                      @Field("tab_key") tab_key: String, @Field("answer") answer: String,@Field("book_id") book_id: String?): Observable<BaseListObjectDto<Any>>

    /**
     * 添加或删除用户错题本
     */
    @FormUrlEncoded
    @POST("/tiku/add_wrong_answer")
    fun addUserWrong(@Field("app_id") app_id: String?, @Field("app_type") app_type: String?, @Field("user_id") user_id: String?
                     , @Field("chapter_id") chapter_id: String,@Field("chapter_parent_id") chapter_parent_id: String,
                     @Field("tab_key") tab_key: String, @Field("answer") answer: String,@Field("book_id") book_id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 删除错题本所有题目
     */
    @FormUrlEncoded
    @POST("/tiku/clear_wrong_answer")
    fun delOtherWrongQuestion(@Field("tab_key") tab_key: String?, @Field("question_id") question_id: String?,@Field("book_id") book_id: String?): Observable<BaseListObjectDto<Any>>

    /**
     * 删除错题本单个知识点题目
     */
    @FormUrlEncoded
    @POST("/tiku/remove_wrong_answer")
    fun removeWrongAnswer(@Field("tab_key") tab_key: String?,
                          @Field("question_ids") question_ids: String?,@Field("book_id") book_id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 再做一遍题目
     */
    @FormUrlEncoded
    @POST("/tiku/online/question/redo")
    fun reformQuestion(@Field("user_id") user_id: String,@Field("app_id") app_id: String,
                       @Field("app_type") app_type: String,@Field("child_id") child_id: String,
                       @Field("tab_key") tab_key: String,@Field("type") type: String,
                       @Field("question_ids") question_ids: String,
                       @Field("book_id") book_id: String?): Observable<BaseListObjectDto<Any>>
    /**
     * 搜索历史
     */
    @FormUrlEncoded
    @POST("/tiku/get_tiku_sear")
    fun getTiKuSearch(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String): Observable<BaseObjectDto<OnLineTiKuSearchBean>>

    /**
     * 添加搜索历史
     */
    @POST("/tiku/add_tiku_sear")
    @FormUrlEncoded
    fun addTiKuSearch(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String, @Field("record") record: String): Observable<BaseListObjectDto<Any>>

    /**
     * 获取题组中的所有题目
     */
    @GET("/tiku/list_question")
    fun getTestCenterQuestions(@Query("app_id") app_id: String, @Query("app_type") app_type: String, @Query("tab_key") tab_key: String
                               , @Query("user_id") user_id: String, @Query("question_ids") question_ids: String): Observable<BaseObjectDto<TiKuOnlineAnswerCardBean>>

    /**
     * 获取首页试卷列表
     */
    @GET("/tiku/sheet")
    fun getHomeSheetList(@Query("user_id") user_id: String, @Query("app_id") app_id: String,
                         @Query("app_type") app_type: String): Observable<BaseListObjectDto<TiKuQuestionSheetBean>>

    /**
     * 获取分享信息
     */
    @GET("/tiku/get_exam_share")
    fun getExamShare(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String,
                     @Query("tab_key") tab_key: String): Observable<BaseObjectDto<ExamShareInfo>>

    /**
     * 是否有头像及是否需要头像
     */
    @GET("/tiku/get_avatar")
    fun isHaveAndNeedAvatar(@Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<HaveAndNeedAvatarBean>>

    /**
     * 获取题库客服信息
     */
    @GET("/tiku/exam/customer")
    fun getTiKuService(@Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<CustomInfoItemBean>>

    /**
     * 获取话题分类
     */
    @GET("/forum/topic_category")
    fun getTopicTab(@Query("category_parent_id") category_parent_id: String?, @Query("category_id") category_id: String?): Observable<BaseObjectDto<List<TopicTabBean>>>
    /**
     * 获取论坛二级分类
     */
    @GET("/forum/category_two")
    fun getForumChildTab(@Query("category_id") category_id: String?): Observable<BaseObjectDto<List<ForumChildTabBean>>>

    /**
     * 获取论坛帖子列表
     */
    @GET("/forum/circle")
    fun getForumItemList(@Query("category_parent_id") category_parent_id: String?, @Query("category_id") category_id: String?,
                         @Query("circle_type") circle_type: String?, @Query("topic_id") topic_id: String?,
                         @Query("topic_type") topic_type: String?, @Query("keywords") keywords: String?, @Query("big_user_id") big_user_id: String?,
                         @Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseObjectDto<List<ForumItemDetailBean>>>

    /**
     * 论坛帖子详情
     */
    @GET("/forum/circle_details")
    fun getForumCircleDetail(@Query("circle_id") circle_id: String?): Observable<BaseObjectDto<ForumItemDetailBean>>

    /**
     * 获取自定义问答集合
     */
    @GET("/home/get_customer_category")
    fun getIssueTypeList(): Observable<BaseListObjectDto<CustomCategoryBean>>

    /**
     * 获取自定义问答考试科目
     */
    @GET("/home/get_customer_exam_category")
    fun getIssueExamList(@Query("category_id") category_id: String): Observable<BaseListObjectDto<CustomExamBean>>

    /**
     * 获取自定义问答考试科目热门问答
     */
    @GET("/home/get_customer_problem")
    fun getHotIssueList(@Query("category_id") category_id: String, @Query("is_hot") is_hot: String
                        ,@Query("page") page: String,@Query("pagesize") pagesize: String): Observable<BaseListObjectDto<CustomIssueBean>>

    /**
     * 我的留言
     */
    @GET("/message/my_message")
    fun getPersonalMessageList(@Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseListObjectDto<HomeMessageItemBean>>

    /**
     * 分享获取二维码
     */
    @GET("/home/getQrCode")
    fun getQrCode(@Query("goods_id") goods_id:String?,@Query("service_id") app_id:String): Observable<BaseObjectDto<TeacherQRCodeData>>

    /**
     * 系统消息
     */
    @GET("/message/sys_msg_list")
    fun getSystemMessageList(@Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseListObjectDto<HomeMessageItemBean>>

    /**
     * 我的粉丝
     */
    @GET("/home/get_follow_list")
    fun getMyFollow(@Query("page") page: String,@Query("pagesize") pagesize: String): Observable<BaseListObjectDto<MyFollowData>>

    /**
     * 获取题库新版排行榜
     */
    @GET("/tiku/exam/rank_chart")
    fun getRankData(@Query("sheet_id") sheet_id: String?, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<NewRandBean>>

    /**
     * 获取题库新版排行榜
     */
    @GET("/tiku/retest/rank_chart")
    fun getChuShiRankData(@Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<NewRandBean>>

    /**
     * 获取题库排行榜
     */
    @GET("/tiku/exam/rank")
    fun getExamRank(@Query("sheet_id") sheet_id: String?,@Query("type") type: String?,
                    @Query("id") id: String?,
                    @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<ExamRankBean>>

    /**
     * 获取题库排行榜
     */
    @GET("/tiku/sheet/rank")
    fun getRank(@Query("sheet_id") sheet_id: String,@Query("colleges_id") colleges_id: String,
                @Query("postgraduate_id") postgraduate_id: String): Observable<BaseObjectDto<RankData>>

    /**
     * 获取当前用户的排名
     * 答题报告--答题卡信息
     */
    @GET("/tiku/sheet/user_rank")
    fun getUserRank(@Query("sheet_id") sheet_id: String,@Query("colleges_id") colleges_id: String,
                    @Query("postgraduate_id") postgraduate_id: String): Observable<BaseObjectDto<UserRankData>>

    /**
     * 复试排名
     */
    @GET("/tiku/retest/rank")
    fun getUserRanking(@Query("type") type: String?, @Query("school_id") school_id: String?,
                       @Query("hospital_id") hospital_id: String?, @Query("major_id") major_id: String?,
                       @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<ChuShiRankingBean>>

    /**
     * 考试添加学校
     */
    @FormUrlEncoded
    @POST("/tiku/exam/add_school")
    fun examAddSchool(@Field("school_id") school_id: String?, @Field("hospital_id") hospital_id: String?,
                      @Field("profession_id") profession_id: String?, @Field("app_id") app_id: String?,
                      @Field("app_type") app_type: String?): Observable<BaseObjectDto<Any>>

    /**
     * 考试解锁
     */
    @FormUrlEncoded
    @POST("/tiku/exam/add_unlock")
    fun unlockChuShi(@Field("sheet_id") sheet_id: String?, @Field("type") type: String?,
                     @Field("app_id") app_id: String?, @Field("app_type") app_type: String?): Observable<BaseObjectDto<Any>>

    /**
     * 题库不提交答案分享
     */
    @FormUrlEncoded
    @POST("/tiku/add_sheet_unlock")
    fun clearLock(@Field("sheet_id") sheet_id: String, @Field("share_type") type: String,@Field("app_id") app_id: String,@Field("app_type") app_type: String): Observable<BaseListObjectDto<Any>>

    /**
     * 复试不提交答案分享
     */
    @FormUrlEncoded
    @POST("/first_try/add_unlock")
    fun reTestUnLock(@Field("school_id") school_id: String, @Field("share_type") share_type: String?
                     ,@Field("app_id") app_id: String?, @Field("app_type") app_type: String?): Observable<BaseListObjectDto<Any>>

    /**
     * 复试学校列表
     */
    @GET("/first_try/school_list")
    fun getReTestSchool(@Query("province_id") province_id: String?, @Query("city_id") city_id: String?,
                        @Query("school_title") school_title: String?, @Query("sort") sort: String?,
                        @Query("page") page: Int, @Query("pagesize") pagesize: Int,
                        @Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<ReTestSchoolData>>

    /**
     * 已购买的复试学校
     */
    @GET("/first_try/pay_school")
    fun getBuyReTestSchool(@Query("page") page: Int, @Query("pagesize") pagesize: Int,
                           @Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<List<ReTestSchoolItemData>>>

    /**
     * 复试学校详情
     */
    @GET("first_try/school_details")
    fun getChuShiSchoolDetails(@Query("school_id") school_id: String, @Query("app_id") app_id: String?,
                               @Query("app_type") app_type: String?): Observable<BaseObjectDto<ChuShiSchoolDetailBean>>

    /**
     * 复试学校城市列表
     */
    @GET("first_try/get_school_city")
    fun getCityList(@Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<ChiShiCityBean>>

    /**
     * 获取消息已读未读情况
     */
    @GET("/message/have_new_message")
    fun getUnReadMessage(): Observable<BaseObjectDto<UnReadMessageBean>>

    /**
     * 题库搜索
     */
    @GET("/tiku/search_question_list")
    fun homeSearch(@Query("user_id") user_id: String,@Query("app_id") app_id: String,@Query("app_type") app_type: String,@Query("keyword") keyWords: String,@Query("page") page: Int,@Query("page_size") pageSize: Int): Observable<BaseObjectDto<TiKuOnlineAnswerCardBean>>

    /**
     * 生成扫码二维码
     */
    @GET("/book/get_qr_code")
    fun getScanQrCode(@Query("iden_code") iden_code:String, @Query("app_id") app_id:String, @Query("app_type") app_type:String,@Query("user_id") user_id:String): Observable<BaseObjectDto<QrCodeBean>>

    /**
     * 校验识别码是否可用
     */
    @GET("/book/can_use_code")
    fun getCanUseCode(@Query("iden_code") iden_code:String): Observable<BaseObjectDto<QrCanUseBean>>

    /**
     * 获取随机一题人数
     */
    @GET("/tiku/get_rand_question_num")
    fun getRandomPerson(@Query("user_id") user_id: String?, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?
                               , @Query("tab_key") tab_key: String?): Observable<BaseObjectDto<String>>

    /**
     * 增加随机一题人数
     */
    @GET("/tiku/add_rand_question_num")
    fun addRandomPerson(@Query("user_id") user_id: String?, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?
                        , @Query("tab_key") tab_key: String?): Observable<BaseObjectDto<Any>>

    /**
     * 获取随机一题
     */
    @GET("/tiku/rand_question")
    fun getRandomData(@Query("user_id") user_id: String?, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?
                        , @Query("tab_key") tab_key: String?): Observable<BaseObjectDto<TiKuOnlineRandomBean>>

    /**
     * 添加用户随机一题答案
     */
    @FormUrlEncoded
    @POST("/tiku/add_rand_question_record")
    fun addRandAnswer(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                      @Field("tab_key") tab_key: String, @Field("record_str") record_str: String): Observable<BaseObjectDto<Any>>

    /**
     * 随机一题回顾
     */
    @GET("/tiku/online/rand_question_review")
    fun getRandReview(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String,
                      @Query("tab_key") tab_key: String): Observable<BaseObjectDto<TiKuOnlineAnswerCardBean>>

    /**
     * 随机题目列表
     */
    @GET("/tiku/online/rand_question_list")
    fun getRandomQuestionList(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String,
                              @Query("tab_key") tab_key: String, @Query("year_id") year_id: String,
                              @Query("chapter_id") chapter_id: String, @Query("question_type") question_type: String,
                              @Query("type") type: String, @Query("num") num: String,
                              @Query("source") source: String): Observable<BaseObjectDto<TiKuOnlineAnswerCardBean>>

    /**
     * 随机一题按钮解锁
     */
    @GET("/tiku/add_rand_button_unlock")
    fun randomBtnUnlock(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String,
                        @Query("tab_key") tab_key: String, @Query("share_type") share_type: String): Observable<BaseObjectDto<Any>>

    /**
     * 弹窗信息
     */
    @GET("ad/pop_info")
    fun getAdDialogInfo(@Query("jump_type") jump_type: String,
                        @Query("teacher_group_id") teacher_group_id: String,
                        @Query("qqgroup_id") qqgroup_id: String): Observable<BaseObjectDto<AdDialogInfoBean>>

    /**
     * 弹窗统计
     */
    @GET("ad/daily_num")
    fun addAdDialogOpenNum(@Query("t_id") t_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 获取课程分类
     */
    @GET("/tiku/vod/cate_list")
    fun getCourseCateList(@Query("apptypes") apptypes: String?): Observable<BaseListObjectDto<CourseHomeTabBean>>

    /**
     * 获取免费或精品课程列表
     */
    @GET("/vod/vod_ist")
    fun getFreeOrBoutiqueCourse(@Query("classify_id") classify_id: String, @Query("page") page: String, @Query("pagesize") pagesize: String): Observable<BaseListObjectDto<ItemFreeOrBoutiqueCourse>>

    /*版本更新 应用信息 */
    @GET("/home/get_version")
    fun getUpdateVersion(): Observable<BaseObjectDto<UpdateAppBean>>

    /*意见反馈 */
    @POST("/home/add_app_feedback")
    @FormUrlEncoded
    fun addFeedBack(@Field("content") content: String, @Field("file_url") url: String): Observable<BaseListObjectDto<Any>>

    /**
     * Sends a GET to "/script/startup_script" with `app_id` and `app_type` as query parameters.
     * Both are nullable, so a null value drops that parameter from the URL instead of sending an
     * empty one. The payload is typed only as `Any` inside `BaseObjectDto`, so it is deserialized
     * without a fixed shape. Callers must inspect its structure themselves before reading fields
     * from it.
     */
    @GET("/script/startup_script")
    fun startUpScript(@Query("app_id") app_id: String?,@Query("app_type") app_type: String?): Observable<BaseObjectDto<Any>>

    /*获取试卷详情 */
    @GET("/tiku/sheet_detail")
    fun getSheetListInfo(@Query("sheet_id") sheet_id: String, @Query("sheet_type") sheet_type: String,@Query("app_id") app_id: String,@Query("app_type") app_type: String): Observable<BaseObjectDto<SheetInfoNewBean>>

    /*获取册子分类 */
    @GET("/tiku/get_sheet_category")
    fun getSheetGroup(@Query("category_id") category_id: String,@Query("app_id") app_id: String?,@Query("app_type") app_type: String?): Observable<BaseObjectDto<SheetGroupBean>>

    /*  获取启动配置信息 */
    @GET("/home/get_setting_info")
    fun getStartData(): Observable<BaseObjectDto<AppStartDataBean>>

    /*  AD 信息 */
    @GET("ad/getAdList")
    fun getAdList(@Query("app_id") app_id: String, @Query("app_type") app_type: String,
                  @Query("ad_type") ad_type: String, @Query("user_id") user_id: String): Observable<BaseObjectDto<LineTiKuHomeAdBean>>

    /**
     * 获取我的订单数据
     */
    @GET("/pay/order_list")
    fun getOrderList(@Query("pay_status") pay_status: String, @Query("page") page: String, @Query("pagesize") pagesize: String): Observable<BaseObjectDto<NextPageWrapper<OrderDetailData>>>

    /**
     * 获取订单分类
     */
    @GET("/pay/order/cate")
    fun getOrderTab(): Observable<BaseObjectDto<List<OrderTabBean>>>

    /**
     * 获取我的购买历史记录
     */
    @GET("/pay/order_history")
    fun getOrderHistory(@Query("orderid") orderid: String, @Query("app_type") app_type: String, @Query("app_id") app_id: String): Observable<BaseListObjectDto<MyOrderFlowBean>>

    /**
     * 获取订单详情
     */
    @GET("/pay/order_info")
    fun getOrderDetail(@Query("orderid") orderid: String): Observable<BaseObjectDto<OrderDetailData>>
    /**
     * 取消订单
     */
    @GET("/pay/del_order")
    fun deleteOrder(@Query("orderid") orderid: String): Observable<BaseListObjectDto<Any>>

    /**
     * 获取默认地址
     */
    @GET("/pay/addr_default")
    fun getDefaultAddress(): Observable<BaseObjectDto<AddressData>>

    /**
     * 获取用户地址列表
     */
    @GET("/pay/addr_list")
    fun getUserAddressList(): Observable<BaseListObjectDto<AddressData>>

    /**
     * 设置默认地址
     */
    @POST("/pay/edit_addr_default")
    @FormUrlEncoded
    fun setDefaultAddress(@Field("addr_id") addr_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 删除地址
     */
    @POST("/pay/del_addr")
    @FormUrlEncoded
    fun deleteAddress(@Field("addr_id") addr_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 新增或编辑地址
     */
    @POST("/pay/edit_addr")
    @FormUrlEncoded
    fun addOrEditUserAddress(@Field("addr_name") addr_name: String, @Field("addr_mobile") addr_mobile: String,
                             @Field("addr_province") addr_province: String,@Field("province_id") province_id: String,
                             @Field("addr_city") addr_city: String,@Field("city_id") city_id: String,
                             @Field("addr_region") addr_region: String,@Field("region_id") region_id: String,
                             @Field("addr_detail") addr_detail: String,
                             @Field("addr_code") addr_code: String, @Field("default") isDefault: String,@Field("addr_id") addr_id: String): Observable<BaseObjectDto<String>>

    /**
     * 获取运费
     */
    @FormUrlEncoded
    @POST("/pay/delivery_price")
    fun getDeliveryPrice(@Field("goods_id") goods_id: String, @Field("address") address: String, @Field("goods_info") goods_info: String): Observable<BaseObjectDto<DeliveryPriceBean>>

    /**
     * 获取商城的所有分类
     */
    @GET("/pay/marketCateGoods")
    fun getShopCateGoods(@Query("app_id") app_id:String,@Query("app_type") app_type:String?): Observable<BaseListObjectDto<ShopHomeTabData>>

    /**
     * 获取商城所有分类
     */
    @GET("/pay/appCateList")
    fun getShopCateList(@Query("apptypes") app_types:String?): Observable<BaseListObjectDto<ShopTypeBean>>

    /**
     * 获取商品详情
     */
    @GET("/pay/market_goods_info")
    fun getGoodsDetail(@Query("goods_id") goods_id: String,
                       @Query("service_id") service_id: String?,
                       @Query("is_shop") is_shop: String,
                       @Query("app_id") app_id: String?,
                       @Query("app_type") app_type: String?,
                       @Query("im_id") im_id: String): Observable<BaseObjectDto<JsonObject>>

    /**
     * 获取商品跳转信息
     */
    @GET("/pay/jump_text")
    fun getShopJumpList(@Query("goods_id") goods_id: String?,
                        @Query("is_shop") is_shop: String?,
                        @Query("service_id") service_id: String?,
                        @Query("im_id") im_id: String?,
                        @Query("app_id") app_id: String?,
                        @Query("app_type") app_type: String?): Observable<BaseObjectDto<List<ItemShopPropertyBean>>>

    /**
     * 根据订单获取跳转信息
     */
    @GET("/pay/order_success")
    fun getShopJumpListByOrder(@Query("orderid") orderid: String?): Observable<BaseObjectDto<List<ItemShopPropertyBean>>>

    /**
     * 获取商品评价标签
     */
    @GET("/pay/get_goods_label")
    fun getGoodsCommentLabel(@Query("goods_id") goods_id: String?,
                             @Query("app_id") app_id: String?,
                             @Query("app_type") app_type: String): Observable<BaseObjectDto<List<String>>>

    /**
     * 获取商品是否可以线下自提
     */
    @GET("/pay/goods_off")
    fun getGoodsOffLineMode(@Query("goods_id") goods_id: String): Observable<BaseObjectDto<GoodsOfflineResult>>

    /**
     * 获取拼团信息
     */
    @GET("/pay/get_group_info")
    fun getGroupInfo(@Query("goods_id") goods_id: String?,
                     @Query("group_activity_id") group_activity_id: String?,
                     @Query("app_id") app_id: String?,
                     @Query("app_type") app_type: String?): Observable<BaseObjectDto<GroupInfoBean>>

    /**
     * 获取拼团成员列表
     */
    @GET("/pay/get_market_group_list")
    fun getGroupBuyMemberList(@Query("app_id") app_id: String?,
                              @Query("app_type") app_type: String?,
                              @Query("goods_id") goods_id: String,
                              @Query("market_id") market_id: String?): Observable<BaseObjectDto<GroupMemberBeanWrapper>>

    /**
     * 获取拼团提示列表
     */
    @GET("/pay/get_market_group")
    fun getGroupBuyTipsList(@Query("app_id") app_id: String?,
                            @Query("app_type") app_type: String?,
                            @Query("goods_id") goods_id: String): Observable<BaseListObjectDto<GroupMemberBean>>

    /**
     * 获取营销活动信息
     */
    @GET("/pay/get_market_info")
    fun getMarketInfo(@Query("goods_id") goods_id: String?,
                      @Query("market_id") market_id: String?,
                      @Query("app_id") app_id: String?,
                      @Query("app_type") app_type: String): Observable<BaseObjectDto<MarketInfoBean>>

    /**
     * 浏览过的商品
     */
    @GET("/pay/get_browse_list")
    fun getVisitGoods(): Observable<BaseObjectDto<List<GoodsItemData>>>

    /**
     * 获取认领码
     */
    @GET("/pay/coupon/goods_coupon")
    fun getShareGoodsCoupon(@Query("goods_id") goods_id: String?,
                            @Query("app_id") app_id: String,
                            @Query("app_type") app_type: String): Observable<BaseObjectDto<List<CouponItemBean>>>

    /**
     * 优惠码兑换
     */
    @GET("/pay/change/list")
    fun getConvertData(@Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseObjectDto<List<ConvertItemBean>>>

    /**
     * 优惠码兑换
     */
    @FormUrlEncoded
    @POST("/pay/change/code")
    fun commitConvertCode(@Field("code") code: String?): Observable<BaseObjectDto<String>>

    /**
     * 获取订单地址列表
     */
    @GET("/pay/get_order_addr_list")
    fun getOrderAddressList(@Query("orderid") orderid: String): Observable<BaseObjectDto<OrderAddressData>>

    /**
     * 生成订单
     */
    @FormUrlEncoded
    @POST("/pay/add_order")
    fun addOrder(@Field("uid") uid: String,
                 @Field("pay_type") pay_type: String,
                 @Field("service_type") service_type: String?,
                 @Field("type") type: String,
                 @Field("is_test_order") is_test_order: String,
                 @Field("goods_quantity") goods_quantity: String,
                 @Field("goods_id") goods_id: String,
                 @Field("goods_name") goods_name: String,
                 @Field("order_amount") order_amount: String,
                 @Field("discount") discount: String,
                 @Field("goods_info") goods_info: String,
                 @Field("valid_time") valid_time: String,
                 @Field("valid_date") valid_date: String,
                 @Field("is_charge") is_charge: String,
                 @Field("fee") fee: String,
                 @Field("addr_id") addr_id: String,
                 @Field("grounp_rule") grounp_rule: String,
                 @Field("coupon") coupon: String,
                 @Field("user_code") user_code: String,
                 @Field("code_discount") code_discount: String,
                 @Field("code_user_id") code_user_id: String,
                 @Field("goods_rebate_mony") goods_rebate_mony: String,
                 @Field("offline_coupons") offline_coupons: String,
                 @Field("address") address: String,
                 @Field("coupon_receive_id") coupon_receive_id: String?,
                 @Field("name") input_name: String?,
                 @Field("information_id") input_code: String?,
                 @Field("app_id") app_id: String?,
                 @Field("app_type") app_type: String?,
                 @Field("market_id") market_id: String?,
                 @Field("group_activity_id") group_activity_id: String?): Observable<BaseObjectDto<AddOrderData>>


    /**
     * 监听支付情况
     */
    @GET("/pay/pull_order")
    fun getOrderActive(@Query("orderid") orderid: String, @Query("pay_type") pay_type: String): Observable<BaseObjectDto<AddOrderData>>

    /**
     * 获取订单状态并判断是否可购买
     */
    @POST("/pay/order_syn")
    @FormUrlEncoded
    fun getOrderSyn(@Field("order_id") order_id: String?, @Field("app_id") app_id: String?, @Field("app_type") app_type: String?): Observable<BaseObjectDto<OrderSynBean>>

    /**
     * 判断该商品是否已购买
     */
    @GET("/pay/is_buy")
    fun alreadyBuy(@Query("goods_id") goods_id: String,
                   @Query("property_id") property_id: String,
                   @Query("user_id") user_id: String?,
                   @Query("app_id") app_id: String?,
                   @Query("app_type") app_type: String?
    ): Observable<BaseObjectDto<ShopAlreadyButData>>

    /*题目纠错反馈*/
    @POST("/tiku/correction_error")
    @FormUrlEncoded
    fun addErrorCorrection(@Field("content_title") content_title: String, @Field("content_explain") content_explain: String,
                           @Field("content_other") content_other: String,@Field("question_id") question_id: String,
                           @Field("sheet_id") sheet_id: String,
                           @Field("app_id") app_id: String?,
                           @Field("app_type") app_type: String?,
                           @Field("tab_key") tab_key: String?): Observable<BaseListObjectDto<Any>>

    /*获取客服信息*/
    @GET("/home/get_customer_service")
    fun getBeforeOrAfterCustomInfo(@Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<CustomInfoBean>>

    /*编辑收货地址*/
    @POST("/pay/edit_order_addr")
    @FormUrlEncoded
    fun editOrderAddress(@Field("goods_id") goods_id: String?,
                             @Field("orderid") orderid: String?,
                             @Field("address") address: String?): Observable<BaseObjectDto<EditOrderAddressBean>>

    /**
     * 资讯列表
     */
    @GET("/information/list")
    fun getInformation(@Query("keyword") keyword: String, @Query("is_top") is_top: Int,
                       @Query("app_id") app_id: String?, @Query("app_type") app_type: String?,
                       @Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseListObjectDto<InformationData>>

    /**
     * 置顶资讯列表
     */
    @GET("information/top_list")
    fun getInformationTop(@Query("keyword") keyword: String, @Query("is_top") is_top: Int,
                          @Query("app_id") app_id: String?, @Query("app_type") app_type: String?,
                          @Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseListObjectDto<InformationData>>

    /**
     * 评论广告
     */
    @GET("/ad/wrong_comment_ad")
    fun getCommentAd(@Query("postion") postion: String, @Query("tab_key") tab_key: String?,
                     @Query("chapter_id") chapter_id: String?, @Query("big_user_id") big_user_id: String?,
                     @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<List<WrongCommentAdBean>>>

    /**
     * 错题广告
     */
    @GET("/ad/wrong_comment_ad")
    fun getWrongAd(@Query("postion") postion: String): Observable<BaseObjectDto<List<WrongCommentAdBean>>>

    /**
     * 人机对话列表
     */
    @GET("tiku/home_list")
    fun getManMachineList(@Query("user_id") user_id: String, @Query("app_id") app_id: String,
                          @Query("app_type") app_type: String, @Query("tab_key") tab_key: String): Observable<BaseObjectDto<List<ManMachineItemBean>>>

    /**
     * 人机对话试卷列表
     */
    @GET("tiku/machine/sheet")
    fun getManMachinePapersList(@Query("user_id") user_id: String, @Query("app_id") app_id: String,
                                @Query("app_type") app_type: String): Observable<BaseObjectDto<List<SheetInfoNewBean>>>

    /**
     * 人机对话试卷题目
     */
    @GET("/tiku/machine/sheet_questions")
    fun getManMachineQuestions(@Query("sheet_id") sheet_id: String, @Query("app_id") app_id: String,
                               @Query("app_type") app_type: String): Observable<BaseObjectDto<List<OnlineQuestionBean>>>

    /**
     * 人机对话回顾
     */
    @GET("/tiku/machine/review")
    fun getMachineReview(@Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<List<MachineReviewBean>>>

    /**
     * 导出信息
     */
    @GET("/export/export_info")
    fun getExportInfo(@Query("tab") tab: String): Observable<BaseObjectDto<ExportInfoBean>>

    /**
     * 导出历史
     */
    @GET("/export/export_history")
    fun getExportHistory(@Query("tab") tab: String, @Query("page") page: String,
                         @Query("pagesize") pagesize: String): Observable<BaseListObjectDto<ExportHistoryBean>>

    /**
     * 请求导出
     */
    @GET("/export/export_shert_url")
    fun requestExport(@Query("tab") tab: String, @Query("export_type") export_type: String,
                      @Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<String>>

    /**
     * 导出解锁
     */
    @GET("/export/add_unlock")
    fun unlockExport(@Query("tab") tab: String, @Query("share_type") export_type: String): Observable<BaseListObjectDto<Any>>

    /**
     * 题目评论列表
     */
    @GET("/comment/home_comment")
    fun getHomeComment(@Query("user_id") user_id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String,
                       @Query("tab_key") tab_key: String, @Query("page") page: Int, @Query("pagesize") pageSize: Int,
                       @Query("question_id") question_id: String, @Query("look_user_id") look_user_id: String): Observable<BaseObjectDto<CommentData>>

    /**
     * 根据题目获取评论
     */
    @FormUrlEncoded
    @POST("/comment/question_comment")
    fun getCommentByQuestionID(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                               @Field("tab_key") tab_key: String, @Field("page") page: Int, @Field("pagesize") pageSize: Int,
                               @Field("question_id") question_id: String, @Field("type") type: String): Observable<BaseObjectDto<CommentData>>

    /**
     * 我的题目评论
     */
    @FormUrlEncoded
    @POST("/comment/my_question_comment")
    fun getMyCommentListByQuestion(@Field("type") type: String, @Field("tab_key") tab_key: String,
                                   @Field("question_id") question_id: String, @Field("app_id") app_id: String,
                                   @Field("app_type") app_type: String, @Field("page") page: Int,
                                   @Field("pagesize") pagesize: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("/comment/reply_comment")
    fun getCommentReplyList(@Field("user_id") user_id: String, @Field("tab_key") tab_key: String,
                            @Field("comment_id") comment_id: String, @Field("app_id") app_id: String,
                            @Field("app_type") app_type: String, @Field("page") page: Int,
                            @Field("pagesize") pagesize: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 收藏的评论列表
     */
    @GET("/comment/coll_comment")
    fun getCollCommentList(@Query("tab_key") tab_key: String, @Query("app_id") app_id: String,
                           @Query("app_type") app_type: String, @Query("page") page: Int,
                           @Query("pagesize") pagesize: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("/comment/add_comment")
    fun addComment(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                   @Field("question_id") question_id: String, @Field("content") content: String,
                   @Field("img_url") commentImg: String?, @Field("tab_key") tab_key: String,
                   @Field("comment_id") comment_id: String, @Field("to_user_id") to_user_id: String): Observable<Any>

    /**
     * 编辑评论
     */
    @FormUrlEncoded
    @POST("/comment/update_comment")
    fun editComment(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                    @Field("comment_id") comment_id: String, @Field("content") content: String,
                    @Field("img_url") commentImg: String?, @Field("tab_key") tab_key: String): Observable<BaseObjectDto<Any>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("/comment/del_comment")
    fun deleteComment(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                      @Field("comment_id") comment_id: String, @Field("tab_key") tab_key: String): Observable<BaseObjectDto<Any>>

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("/comment/digg")
    fun diggComment(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                    @Field("comment_id") comment_id: String, @Field("tab_key") tab_key: String): Observable<BaseObjectDto<Any>>

    /**
     * 评论反对
     */
    @FormUrlEncoded
    @POST("comment/oppos")
    fun opposComment(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                     @Field("tab_key") tab_key: String, @Field("comment_id") comment_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 评论收藏
     */
    @FormUrlEncoded
    @POST("comment/coll")
    fun collComment(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                    @Field("tab_key") tab_key: String, @Field("comment_id") comment_id: String,
                    @Field("question_id") question_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 评论举报标签
     */
    @FormUrlEncoded
    @POST("/comment/report_tags")
    fun getReportList(@Field("user_id") user_id: String, @Field("app_id") app_id: String,
                      @Field("app_type") app_type: String, @Field("tab_key") tab_key: String): Observable<BaseObjectDto<OnLineReportBean>>

    /**
     * 举报评论
     */
    @FormUrlEncoded
    @POST("/comment/add_report")
    fun addCommentReport(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                         @Field("tab_key") tab_key: String, @Field("comment_id") comment_id: String,
                         @Field("type") type: String, @Field("tags_id") tags_id: String,
                         @Field("content") content: String): Observable<BaseListObjectDto<Any>>

    /**
     * 试卷章节
     */
    @FormUrlEncoded
    @POST("/tiku/sheet/get_chapter")
    fun getSheetChapter(@Field("sheet_id") sheet_id: String, @Field("is_coll") is_coll: String,
                        @Field("is_wrong") is_wrong: String, @Field("sheet_type") sheetType: String,
                        @Field("is_right") is_right: String, @Field("app_id") app_id: String,
                        @Field("app_type") app_type: String): Observable<BaseObjectDto<SheetChapterData>>

    /**
     * 试卷题目列表
     */
    @FormUrlEncoded
    @POST("/tiku/sheet/get_question")
    fun getSheetQuestionList(@Field("sheet_id") sheet_id: String, @Field("app_id") app_id: String,
                             @Field("app_type") app_type: String, @Field("is_coll") is_coll: String,
                             @Field("is_wrong") is_wrong: String, @Field("chapter_parent_id") chapter_parent_id: String,
                             @Field("chapter_id") chapter_id: String, @Field("sheet_type") sheet_type: String,
                             @Field("is_right") is_right: String): Observable<BaseObjectDto<SheetQuestionBean>>

    /**
     * 试卷题目详情
     */
    @GET("/tiku/get_sheet_question_info")
    fun getSheetQuestionDetail(@Query("sheet_type") sheet_type: String, @Query("question_id") question_id: String,
                               @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<QuestionDetailBean>>

    /**
     * 添加试卷答案
     */
    @FormUrlEncoded
    @POST("/tiku/add_sheet_answer")
    fun addSheetUserAnswer(@Field("app_id") app_id: String, @Field("app_type") app_type: String, @Field("user_id") user_id: String,
                           @Field("sheet_id") sheet_id: String, @Field("sheet_type") sheet_type: String,
                           @Field("answer") answer: String): Observable<BaseListObjectDto<Any>>

    /**
     * 添加试卷答题记录
     */
    @FormUrlEncoded
    @POST("/tiku/add_sheet_answer")
    fun addSheetAnswerRecord(@Field("user_id") user_id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                             @Field("sheet_id") sheet_id: String, @Field("sheet_type") sheet_type: String,
                             @Field("answer") answer: String, @Field("score") score: String): Observable<BaseObjectDto<Any>>

    /**
     * 添加试卷错题
     */
    @FormUrlEncoded
    @POST("/tiku/add_sheet_wrong_answer")
    fun addSheetUserWrong(@Field("app_id") app_id: String, @Field("app_type") app_type: String, @Field("user_id") user_id: String,
                          @Field("sheet_id") sheet_id: String, @Field("sheet_type") sheet_type: String,
                          @Field("answer") answer: String): Observable<BaseListObjectDto<Any>>

    /**
     * 增加试卷答题人数
     */
    @GET("/tiku/add_sheet_user_num")
    fun addSheetUserNum(@Query("sheet_id") sheet_id: String, @Query("app_id") app_id: String,
                        @Query("app_type") app_type: String): Observable<BaseListObjectDto<Any>>

    /**
     * 试卷收藏
     */
    @FormUrlEncoded
    @POST("/tiku/add_sheet_cate_coll")
    fun addSheetCollection(@Field("sheet_id") sheet_id: String, @Field("is_coll") is_coll: String,
                           @Field("app_id") app_id: String, @Field("app_type") app_type: String): Observable<BaseObjectDto<String>>

    /**
     * 试卷题目收藏
     */
    @FormUrlEncoded
    @POST("/tiku/add_sheet_question_coll")
    fun addSheetQuestionCollect(@Field("app_id") app_id: String, @Field("app_type") app_type: String,
                                @Field("user_id") user_id: String, @Field("sheet_id") sheet_id: String,
                                @Field("question_id") question_id: String, @Field("is_coll") is_coll: String,
                                @Field("sheet_type") sheet_type: String): Observable<BaseObjectDto<Any>>

    /**
     * 清除试卷题目答案
     */
    @FormUrlEncoded
    @POST("/tiku/sheet_clear_answer")
    fun clearSheetQuestionAnswer(@Field("sheet_id") sheet_id: String, @Field("user_id") user_id: String,
                                 @Field("sheet_type") sheet_type: String, @Field("question_ids") question_ids: String,
                                 @Field("app_id") app_id: String, @Field("app_type") app_type: String): Observable<BaseObjectDto<Any>>

    /**
     * 删除试卷错题
     */
    @FormUrlEncoded
    @POST("/tiku/sheet_clear_wrong_answer")
    fun delSheetWrongQuestion(@Field("sheet_id") sheet_id: String?, @Field("sheet_type") sheet_type: String?,
                              @Field("question_id") question_id: String?): Observable<BaseListObjectDto<Any>>

    /**
     * 移除试卷错题
     */
    @FormUrlEncoded
    @POST("/tiku/sheet/remove_sheet_wrong_answer")
    fun removeSheetWrongAnswer(@Field("sheet_id") sheet_id: String?, @Field("sheet_type") sheet_type: String?,
                               @Field("question_ids") question_ids: String?): Observable<BaseObjectDto<Any>>

    /**
     * 获取试卷题目标签
     */
    @GET("/tiku/get_sheet_tag")
    fun getSheetDetailTag(@Query("app_id") app_id: String, @Query("app_type") app_type: String,
                          @Query("user_id") user_id: String, @Query("question_id") question_id: String,
                          @Query("sheet_type") sheet_type: String): Observable<BaseListObjectDto<TiKuQuestionTagBean>>

    /**
     * 设置试卷题目标签
     */
    @GET("/tiku/update_sheet_tag")
    fun setSheetDetailTag(@Query("app_id") app_id: String, @Query("app_type") app_type: String,
                          @Query("user_id") user_id: String, @Query("question_id") question_id: String,
                          @Query("tag_ids") tag_ids: String, @Query("sheet_type") sheet_type: String): Observable<BaseListObjectDto<Any>>

    /**
     * 试卷笔记列表
     */
    @FormUrlEncoded
    @POST("/tiku/get_sheet_question_note")
    fun getSheetNoteList(@Field("sheet_id") sheet_id: String, @Field("sheet_type") sheet_type: String,
                         @Field("page") page: Int, @Field("pagesize") pagesize: Int,
                         @Field("app_id") app_id: String?, @Field("app_type") app_type: String?): Observable<BaseListObjectDto<NoteListBean>>

    /**
     * 试卷题目笔记列表
     */
    @GET("/tiku/get_sheet_question_note")
    fun getSheetQuestionNoteList(@Query("sheet_id") sheet_id: String, @Query("sheet_type") sheet_type: String,
                                 @Query("question_id") question_id: String, @Query("page") page: Int,
                                 @Query("pagesize") pagesize: Int): Observable<BaseListObjectDto<NoteListBean>>

    /**
     * 添加试卷笔记
     */
    @FormUrlEncoded
    @POST("/tiku/add_sheet_question_note")
    fun addSheetNote(@Field("user_id") user_id: String, @Field("sheet_id") sheet_id: String,
                     @Field("sheet_type") sheet_type: String, @Field("question_id") question_id: String,
                     @Field("type") type: String?, @Field("comment_id") comment_id: String,
                     @Field("content") content: String, @Field("note_img_url") note_img_url: String?,
                     @Field("app_id") app_id: String?, @Field("app_type") app_type: String?): Observable<BaseListObjectDto<Any>>

    /**
     * 更新试卷笔记
     */
    @FormUrlEncoded
    @POST("/tiku/update_sheet_question_note")
    fun updateSheetNote(@Field("user_id") user_id: String, @Field("sheet_id") sheet_id: String,
                        @Field("sheet_type") sheet_type: String, @Field("note_id") note_id: String,
                        @Field("content") content: String, @Field("note_img_url") note_img_url: String?,
                        @Field("app_id") app_id: String, @Field("app_type") app_type: String?): Observable<BaseListObjectDto<Any>>

    /**
     * 删除试卷笔记
     */
    @FormUrlEncoded
    @POST("/tiku/del_sheet_question_note")
    fun deleteSheetNote(@Field("sheet_id") sheet_id: String, @Field("sheet_type") sheet_type: String,
                        @Field("note_id") note_id: String, @Field("app_id") app_id: String?,
                        @Field("app_type") app_type: String?): Observable<BaseListObjectDto<Any>>

    /**
     * 试卷评论列表
     */
    @FormUrlEncoded
    @POST("/sheet/cate_comment")
    fun getSheetCommentList(@Field("sheet_id") sheet_id: String, @Field("type") type: String,
                            @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 我的试卷评论
     */
    @FormUrlEncoded
    @POST("/sheet/my_sheet_comment")
    fun getMySheetCommentList(@Field("type") type: String, @Field("sheet_id") sheet_id: String,
                              @Field("sheet_type") sheet_type: String, @Field("page") page: Int,
                              @Field("pagesize") pagesize: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 试卷评论回复列表
     */
    @FormUrlEncoded
    @POST("/sheet/reply_cate_comment")
    fun getSheetCommentReplyList(@Field("user_id") user_id: String, @Field("comment_id") comment_id: String,
                                 @Field("sheet_type") sheet_type: String, @Field("sheet_id") sheet_id: String,
                                 @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                                 @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 添加试卷评论
     */
    @FormUrlEncoded
    @POST("/sheet/add_cate_comment")
    fun addSheetComment(@Field("comment_id") comment_id: String, @Field("content") content: String,
                        @Field("img_url") img_url: String?, @Field("sheet_id") sheet_id: String,
                        @Field("sheet_type") sheet_type: String, @Field("to_user_id") to_user_id: String): Observable<Any>

    /**
     * 编辑试卷评论
     */
    @FormUrlEncoded
    @POST("/sheet/update_cate_comment")
    fun editSheetComment(@Field("comment_id") comment_id: String, @Field("content") content: String,
                         @Field("img_url") img_url: String?, @Field("sheet_id") sheet_id: String,
                         @Field("sheet_type") sheet_type: String): Observable<BaseObjectDto<Any>>

    /**
     * 删除试卷评论
     */
    @FormUrlEncoded
    @POST("/sheet/del_cate_comment")
    fun deleteSheetComment(@Field("comment_id") comment_id: String, @Field("sheet_id") sheet_id: String,
                           @Field("sheet_type") sheet_type: String): Observable<BaseObjectDto<Any>>

    /**
     * 试卷评论点赞
     */
    @FormUrlEncoded
    @POST("/sheet/cate_digg")
    fun diggSheetComment(@Field("comment_id") comment_id: String, @Field("sheet_type") sheet_type: String,
                         @Field("sheet_id") sheet_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 试卷评论反对
     */
    @FormUrlEncoded
    @POST("/sheet/cate_oppos")
    fun opposSheetComment(@Field("comment_id") comment_id: String, @Field("sheet_type") sheet_type: String,
                          @Field("sheet_id") sheet_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 试卷题目评论列表
     */
    @FormUrlEncoded
    @POST("/sheet/question_comment")
    fun getSheetCommentByQuestionID(@Field("question_id") question_id: String, @Field("type") type: String,
                                    @Field("sheet_id") sheet_id: String, @Field("sheet_type") sheet_type: String,
                                    @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 我的试卷题目评论
     */
    @FormUrlEncoded
    @POST("/sheet/my_question_comment")
    fun getMySheetCommentListByQuestionID(@Field("question_id") question_id: String, @Field("type") type: String,
                                          @Field("sheet_type") sheet_type: String, @Field("sheet_id") sheet_id: String,
                                          @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 试卷题目评论回复列表
     */
    @FormUrlEncoded
    @POST("/sheet/reply_comment")
    fun getSheetCommentReplyListByQuestion(@Field("user_id") user_id: String, @Field("comment_id") comment_id: String,
                                           @Field("sheet_type") sheet_type: String, @Field("sheet_id") sheet_id: String,
                                           @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                                           @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 添加试卷题目评论
     */
    @FormUrlEncoded
    @POST("/sheet/add_comment")
    fun addSheetCommentByQuestion(@Field("comment_id") comment_id: String, @Field("question_id") question_id: String,
                                  @Field("content") content: String, @Field("img_url") img_url: String?,
                                  @Field("sheet_id") sheet_id: String, @Field("sheet_type") sheet_type: String,
                                  @Field("to_user_id") to_user_id: String): Observable<Any>

    /**
     * 编辑试卷题目评论
     */
    @FormUrlEncoded
    @POST("/sheet/update_comment")
    fun editSheetQuestionComment(@Field("comment_id") comment_id: String, @Field("content") content: String,
                                 @Field("img_url") img_url: String?, @Field("sheet_id") sheet_id: String,
                                 @Field("sheet_type") sheet_type: String): Observable<BaseObjectDto<Any>>

    /**
     * 删除试卷题目评论
     */
    @FormUrlEncoded
    @POST("/sheet/del_comment")
    fun deleteSheetCommentByQuestion(@Field("comment_id") comment_id: String, @Field("sheet_type") sheet_type: String,
                                     @Field("sheet_id") sheet_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 试卷题目评论点赞
     */
    @FormUrlEncoded
    @POST("/sheet/digg")
    fun diggSheetCommentByQuestion(@Field("comment_id") comment_id: String, @Field("sheet_type") sheet_type: String,
                                   @Field("sheet_id") sheet_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 试卷题目评论反对
     */
    @FormUrlEncoded
    @POST("/sheet/oppos")
    fun opposSheetCommentByQuestion(@Field("comment_id") comment_id: String, @Field("sheet_type") sheet_type: String,
                                    @Field("sheet_id") sheet_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 讲义章节
     */
    @GET("/tiku/lecture/chapter")
    fun getLectureChapter(@Query("app_id") app_id: String?, @Query("app_type") app_type: String?,
                          @Query("sheet_id") sheet_id: String?): Observable<BaseObjectDto<TextBooksBean>>

    /**
     * 讲义详情
     */
    @GET("/tiku/lecture/lecture_detail")
    fun getLectureInfo(@Query("lecture_id") lecture_id: String?, @Query("app_id") app_id: String?,
                       @Query("app_type") app_type: String?): Observable<BaseObjectDto<ItemTextBooksChildBean>>

    /**
     * 讲义收藏
     */
    @GET("/tiku/lecture/lecture_coll")
    fun setLectureCollection(@Query("lecture_id") lecture_id: String?, @Query("app_id") app_id: String?,
                             @Query("app_type") app_type: String?): Observable<BaseDto>

    /**
     * 讲义评论列表
     */
    @FormUrlEncoded
    @POST("/tiku/lecture/lecture_comment")
    fun getQuestionCommentListInfo(@Field("lecture_id") lecture_id: String?, @Field("is_type") is_type: String?,
                                   @Field("page") page: String, @Field("pagesize") pagesize: String): Observable<BaseObjectDto<CommentData>>

    /**
     * 我的讲义评论
     */
    @GET("/tiku/lecture/my_lecture_comment")
    fun getMyLectureComment(@Query("lecture_id") lecture_id: String?, @Query("look_user_id") look_user_id: String?,
                            @Query("is_type") is_type: String, @Query("page") page: String,
                            @Query("pagesize") pagesize: String): Observable<BaseObjectDto<CommentData>>

    /**
     * 讲义评论回复列表
     */
    @GET("/tiku/lecture/lecture_reply_comment")
    fun getCommentIdListInfo(@Query("comment_id") comment_id: String, @Query("app_id") app_id: String,
                             @Query("app_type") app_type: String, @Query("page") page: Int,
                             @Query("limit") limit: Int): Observable<BaseObjectDto<CommentData>>

    /**
     * 添加讲义评论
     */
    @FormUrlEncoded
    @POST("/tiku/lecture/add_comment")
    fun addNewLectureComment(@Field("lecture_id") lecture_id: String?, @Field("comment_id") comment_id: String,
                             @Field("to_user_id") to_user_id: String, @Field("content") content: String,
                             @Field("img_url") img_url: String?, @Field("province") province: String,
                             @Field("city") city: String, @Field("xian") xian: String,
                             @Field("user_id") user_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 编辑讲义评论
     */
    @FormUrlEncoded
    @POST("/tiku/lecture/update_comment")
    fun editLectureComment(@Field("comment_id") comment_id: String, @Field("content") content: String,
                           @Field("img_url") img_url: String?): Observable<BaseObjectDto<Any>>

    /**
     * 删除讲义评论
     */
    @FormUrlEncoded
    @POST("/tiku/lecture/del_comment")
    fun deleteLectureComment(@Field("user_id") user_id: String, @Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 讲义评论点赞
     */
    @FormUrlEncoded
    @POST("/tiku/lecture/comment_digg")
    fun diggLectureComment(@Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 讲义评论反对
     */
    @FormUrlEncoded
    @POST("/tiku/lecture/comment_oppos")
    fun opposLectureComment(@Field("comment_id") comment_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 圈子栏目
     */
    @GET("/circle/column")
    fun getCircleColumns(@Query("is_release") is_release: String): Observable<BaseObjectDto<List<CircleAttentionBean>>>

    /**
     * 关注的圈子分类
     */
    @GET("/circle/concern_cate_list")
    fun getConcernCateList(): Observable<BaseObjectDto<List<CircleAttentionBean>>>

    /**
     * 默认圈子分类
     */
    @GET("/circle/default_cate")
    fun getDefaultCate(): Observable<BaseObjectDto<CircleAttentionBean>>

    /**
     * 圈子分类Tab
     */
    @GET("/circle/category")
    fun getCircleCategory(@Query("cate_id") cate_id: String): Observable<BaseObjectDto<CircleHomeTabBean>>

    /**
     * 圈子分类信息
     */
    @GET("/circle/cate_info")
    fun getCateInfo(@Query("cate_id") cate_id: String): Observable<BaseObjectDto<AttentionInfoBean>>

    /**
     * 关注圈子分类
     */
    @FormUrlEncoded
    @POST("/circle/concern_cate")
    fun concernCate(@Field("cate_id") cate_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 圈子列表
     */
    @GET("/circle/circle_list")
    fun getCircleList(@Query("cate_id") cate_id: String, @Query("key") key: String, @Query("keyword") keyword: String,
                      @Query("is_collect") is_collect: String, @Query("order") order: String,
                      @Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseObjectDto<CircleBean>>

    /**
     * 圈子详情
     */
    @GET("/circle/circle_detail")
    fun getCircleDetail(@Query("id") id: String, @Query("app_type") app_type: String, @Query("app_id") app_id: String,
                        @Query("user_id") user_id: String): Observable<BaseObjectDto<CircleBean.ListBean>>

    /**
     * 发布圈子
     */
    @FormUrlEncoded
    @POST("/circle/add_circle")
    fun addCircle(@Field("cate_id") cate_id: String, @Field("title") title: String,
                  @Field("content") content: String, @Field("img_ids") img_ids: String): Observable<BaseObjectDto<Any>>

    /**
     * 删除圈子
     */
    @FormUrlEncoded
    @POST("/circle/del_circle")
    fun deleteCircle(@Field("id") id: String?): Observable<BaseListObjectDto<Any>>

    /**
     * 圈子点赞
     */
    @FormUrlEncoded
    @POST("/circle/digg")
    fun diggCircle(@Field("id") id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 圈子反对
     */
    @FormUrlEncoded
    @POST("/circle/oppos")
    fun opposCircle(@Field("id") id: String?, @Field("app_type") app_type: String,
                    @Field("app_id") app_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 圈子收藏
     */
    @FormUrlEncoded
    @POST("/circle/collection_circle")
    fun collectionCircle(@Field("id") id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 圈子不感兴趣
     */
    @FormUrlEncoded
    @POST("/circle/lose_interest")
    fun loseInterest(@Field("id") id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 举报圈子
     */
    @FormUrlEncoded
    @POST("/circle/report_circle")
    fun reportCircle(@Field("comment_id") comment_id: String?, @Field("id") id: String?,
                     @Field("tags_id") tags_id: String?, @Field("content") content: String?): Observable<BaseObjectDto<Any>>

    /**
     * 圈子举报标签
     */
    @GET("/circle/report_tag")
    fun getCircleReportTag(): Observable<BaseObjectDto<OnLineReportBean>>

    /**
     * 圈子评论列表
     */
    @GET("/circle/comment_list")
    fun getCircleCommentList(@Query("type") type: String, @Query("circle_id") circle_id: String,
                             @Query("author_id") author_id: String, @Query("look_user_id") look_user_id: String?,
                             @Query("programa_key") programa_key: String, @Query("page") page: Int,
                             @Query("pagesize") pageSize: Int, @Query("comment_id") comment_id: String): Observable<BaseObjectDto<CommentData>>

    /**
     * 添加圈子评论
     */
    @FormUrlEncoded
    @POST("/circle/add_comment")
    fun addCircleComment(@Field("circle_id") circle_id: String?, @Field("comment_id") comment_id: String,
                         @Field("content") content: String, @Field("to_user_id") to_user_id: String,
                         @Field("img_url") img_url: String?, @Field("app_type") app_type: String,
                         @Field("app_id") app_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 编辑圈子评论
     */
    @FormUrlEncoded
    @POST("/circle/edit_comment")
    fun editCircleComment(@Field("circle_id") circle_id: String?, @Field("comment_id") comment_id: String,
                          @Field("content") content: String, @Field("img_url") img_url: String?): Observable<BaseObjectDto<Any>>

    /**
     * 删除圈子评论
     */
    @GET("/circle/del_comment")
    fun deleteCircleComment(@Query("circle_id") circle_id: String, @Query("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 圈子评论点赞
     */
    @GET("/circle/digg_comment")
    fun diggCircleComment(@Query("circle_id") circle_id: String, @Query("comment_id") comment_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 圈子评论反对
     */
    @GET("/circle/oppos_comment")
    fun opposCircleComment(@Query("circle_id") circle_id: String, @Query("comment_id") comment_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 圈子用户信息
     */
    @GET("/circle/user_info")
    fun getCircleUserInfo(@Query("to_user_id") to_user_id: String?, @Query("circle_id") circle_id: String?,
                          @Query("cate_id") cate_id: String?, @Query("programa_key") programa_key: String?,
                          @Query("app_id") app_id: String?, @Query("app_type") app_type: String?,
                          @Query("user_id") userID: String): Observable<BaseObjectDto<CircleUserInfoBean>>

    /**
     * 关注圈子用户
     */
    @FormUrlEncoded
    @POST("/circle/concern_user")
    fun concernCircleUser(@Field("to_user_id") to_user_id: String?, @Field("circle_id") circle_id: String?,
                          @Field("cate_id") cate_id: String?, @Field("programa_key") programa_key: String?,
                          @Field("app_type") app_type: String, @Field("app_id") app_id: String,
                          @Field("user_id") user_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 个人圈子列表
     */
    @GET("/circle/my_circle")
    fun personCircle(@Query("author_id") author_id: String, @Query("circle_id") circle_id: String?,
                     @Query("programa_key") programa_key: String?, @Query("page") page: Int,
                     @Query("pagesize") pagesize: Int, @Query("is_collect") is_collect: String,
                     @Query("app_type") app_type: String, @Query("app_id") app_id: String,
                     @Query("user_id") user_id: String): Observable<BaseListObjectDto<PersonalCircleListBean>>

    /**
     * 圈子消息列表
     */
    @GET("/circle/my_message")
    fun getCircleMessageList(@Query("user_id") user_id: String, @Query("app_id") app_id: String,
                             @Query("app_type") app_type: String, @Query("page") page: Int,
                             @Query("pagesize") pagesize: Int, @Query("programa_key") programa_key: String): Observable<BaseListObjectDto<HomeMessageItemBean>>

    /**
     * 圈子消息数量
     */
    @GET("/circle/get_message_num")
    fun getCircleMessageNum(): Observable<BaseObjectDto<CircleMessageNum>>

    /**
     * 获取消息详情
     */
    @GET("/circle/get_message_info")
    fun getMessageInfo(@Query("message_id") message_id: String?, @Query("app_id") app_id: String,
                       @Query("app_type") app_type: String): Observable<BaseObjectDto<MessageInfoBean>>

    /**
     * 论坛首页Tab
     */
    @GET("/forum/category")
    fun getForumHomeTab(@Query("app_types") app_types: String?): Observable<BaseObjectDto<List<ForumHomeTabBean>>>

    /**
     * 论坛自选分类
     */
    @GET("/forum/choice_category")
    fun getChoiceCategoryList(@Query("category_id") category_id: String?): Observable<BaseObjectDto<ForumSelectTabBean>>

    /**
     * 保存论坛自选分类
     */
    @FormUrlEncoded
    @POST("/forum/add_choice_category")
    fun addChoiceCategoryList(@Field("content") content: String?,
                              @Field("category_parent_id") category_parent_id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 话题列表
     */
    @GET("/forum/topic_list")
    fun getTopicList(@Query("category_parent_id") category_parent_id: String?, @Query("category_id") category_id: String?,
                     @Query("keywords") keywords: String?, @Query("page") page: Int,
                     @Query("pagesize") pagesize: Int): Observable<BaseObjectDto<List<TopicItemBean>>>

    /**
     * 话题详情
     */
    @GET("/forum/topic_details")
    fun getTopicDetails(@Query("topic_id") topic_id: String?): Observable<BaseObjectDto<ForumItemDetailBean>>

    /**
     * 发布论坛帖子
     */
    @FormUrlEncoded
    @POST("/forum/add_circle")
    fun addForumCircle(@Field("category_parent_id") category_parent_id: String?, @Field("category_id") category_id: String?,
                       @Field("topic_id") topic_id: String?, @Field("content") content: String?,
                       @Field("img_url") img_url: String?): Observable<BaseObjectDto<Any>>

    /**
     * 论坛帖子点赞
     */
    @FormUrlEncoded
    @POST("/forum/circle_digg")
    fun forumCircleDigg(@Field("circle_id") circle_id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 论坛帖子收藏
     */
    @FormUrlEncoded
    @POST("/forum/circle_coll")
    fun forumCircleColl(@Field("circle_id") circle_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 删除论坛帖子
     */
    @FormUrlEncoded
    @POST("/forum/del_circle")
    fun forumCircleDel(@Field("circle_id") circle_id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 关注论坛用户
     */
    @FormUrlEncoded
    @POST("/forum/circle_follow")
    fun followForumUser(@Field("circle_id") circle_id: String?,
                        @Field("to_big_user_id") to_big_user_id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 论坛举报标签
     */
    @GET("/forum/report_tag")
    fun getForumReportTag(): Observable<BaseObjectDto<OnLineReportBean>>

    /**
     * 举报论坛内容
     */
    @FormUrlEncoded
    @POST("/forum/report_circle")
    fun reportForumContent(@Field("comment_id") comment_id: String?, @Field("circle_id") circle_id: String?,
                           @Field("tags_id") tags_id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 论坛评论列表
     */
    @GET("/forum/comment_list")
    fun getForumCommentList(@Query("type") type: String, @Query("circle_id") circle_id: String,
                            @Query("author_id") author_id: String, @Query("look_user_id") look_user_id: String?,
                            @Query("programa_key") programa_key: String, @Query("page") page: Int,
                            @Query("pagesize") pageSize: Int, @Query("comment_id") comment_id: String): Observable<BaseObjectDto<CommentData>>

    /**
     * 添加论坛评论
     */
    @FormUrlEncoded
    @POST("/forum/add_comment")
    fun addForumComment(@Field("circle_id") circle_id: String?, @Field("comment_id") comment_id: String,
                        @Field("content") content: String, @Field("to_user_id") to_user_id: String,
                        @Field("img_url") img_url: String?, @Field("app_type") app_type: String,
                        @Field("app_id") app_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 编辑论坛评论
     */
    @FormUrlEncoded
    @POST("/forum/edit_comment")
    fun editForumComment(@Field("circle_id") circle_id: String?, @Field("comment_id") comment_id: String,
                         @Field("content") content: String, @Field("img_url") img_url: String?): Observable<BaseObjectDto<Any>>

    /**
     * 删除论坛评论
     */
    @FormUrlEncoded
    @POST("/forum/del_comment")
    fun deleteForumComment(@Field("circle_id") circle_id: String, @Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 论坛评论点赞
     */
    @FormUrlEncoded
    @POST("/forum/comment_digg")
    fun diggForumComment(@Field("circle_id") circle_id: String, @Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 经验分类
     */
    @GET("/experience/classify")
    fun getExperienceClassify(): Observable<BaseObjectDto<List<ExperienceClassifyBean>>>

    /**
     * 经验分类Tab
     */
    @GET("/experience/category")
    fun getExperienceCategory(@Query("app_id") app_id: String?, @Query("app_type") app_type: String?,
                              @Query("user_id") user_id: String): Observable<BaseObjectDto<CategoryBean>>

    /**
     * 添加经验分类Tab
     */
    @FormUrlEncoded
    @POST("/experience/add_category")
    fun addExperienceTab(@Field("app_id") app_id: String, @Field("app_type") app_type: String,
                         @Field("content") content: String, @Field("user_id") user_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 经验列表
     */
    @GET("/experience/experience_list")
    fun getExperienceList(@Query("cate_id") cate_id: String, @Query("type") type: String,
                          @Query("keyword") keyword: String, @Query("is_collect") is_collect: String,
                          @Query("page") page: Int, @Query("pagesize") pagesize: Int,
                          @Query("is_ipad") is_ipad: String, @Query("app_id") app_id: String?,
                          @Query("app_type") app_type: String?, @Query("user_id") user_id: String): Observable<BaseListObjectDto<ExperienceBean>>

    /**
     * 经验详情
     */
    @GET("/experience/experience")
    fun experienceInfo(@Query("id") id: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String,
                       @Query("user_id") user_id: String): Observable<BaseObjectDto<ExperienceInfoBean>>

    /**
     * 经验点赞
     */
    @FormUrlEncoded
    @POST("/experience/digg")
    fun diggExperience(@Field("id") id: String, @Field("app_id") app_id: String?, @Field("app_type") app_type: String?,
                       @Field("user_id") user_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 经验收藏
     */
    @FormUrlEncoded
    @POST("/experience/coll")
    fun experienceCollection(@Field("id") id: String, @Field("app_id") app_id: String, @Field("app_type") app_type: String,
                             @Field("user_id") user_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 经验分享
     */
    @FormUrlEncoded
    @POST("/experience/experienceShare")
    fun experienceShare(@Field("experience_id") experience_id: String?, @Field("share_type") share_type: String?,
                        @Field("user_id") user_id: String?, @Field("app_id") app_id: String?,
                        @Field("app_type") app_type: String?): Observable<BaseObjectDto<Any>>

    /**
     * 经验评论列表
     */
    @GET("/experience/comment_list")
    fun getExperienceCommentList(@Query("author_id") author_id: String, @Query("experience_id") experience_id: String,
                                 @Query("type") type: String, @Query("page") page: Int, @Query("pagesize") pagesize: Int,
                                 @Query("app_type") app_type: String, @Query("app_id") app_id: String,
                                 @Query("user_id") user_id: String): Observable<BaseObjectDto<CommentData>>

    /**
     * 我的经验评论
     */
    @GET("/experience/my_comment")
    fun getMyExperienceCommentList(@Query("user_id") user_id: String, @Query("look_user_id") look_user_id: String,
                                   @Query("page") page: Int, @Query("pagesize") pagesize: Int,
                                   @Query("app_type") app_type: String, @Query("app_id") app_id: String): Observable<BaseObjectDto<CommentData>>

    /**
     * 经验评论回复列表
     */
    @GET("/experience/reply_comment")
    fun getExperienceCommentReplyList(@Query("comment_id") comment_id: String, @Query("page") page: Int,
                                      @Query("pagesize") pagesize: Int, @Query("user_id") user_id: String,
                                      @Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<CommentData>>

    /**
     * 添加经验评论
     */
    @FormUrlEncoded
    @POST("/experience/add_comment")
    fun addExperienceComment(@Field("experience_id") experience_id: String?, @Field("comment_id") comment_id: String,
                             @Field("img_url") img_url: String?, @Field("to_user_id") to_user_id: String,
                             @Field("content") content: String, @Field("province") province: String,
                             @Field("city") city: String, @Field("xian") xian: String,
                             @Field("app_type") app_type: String, @Field("app_id") app_id: String,
                             @Field("user_id") user_id: String): Observable<Any>

    /**
     * 编辑经验评论
     */
    @FormUrlEncoded
    @POST("/experience/update_comment")
    fun editExperienceComment(@Field("comment_id") comment_id: String, @Field("img_url") img_url: String?,
                              @Field("content") content: String, @Field("province") province: String,
                              @Field("city") city: String, @Field("xian") xian: String,
                              @Field("app_type") app_type: String, @Field("app_id") app_id: String,
                              @Field("user_id") user_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 删除经验评论
     */
    @FormUrlEncoded
    @POST("/experience/del_comment")
    fun deleteExperienceComment(@Field("comment_id") comment_id: String, @Field("app_type") app_type: String,
                                @Field("app_id") app_id: String, @Field("user_id") user_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 经验评论点赞
     */
    @FormUrlEncoded
    @POST("/experience/comment_digg")
    fun diggExperienceComment(@Field("comment_id") comment_id: String, @Field("app_type") app_type: String,
                              @Field("app_id") app_id: String, @Field("user_id") user_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 经验评论反对
     */
    @FormUrlEncoded
    @POST("/experience/comment_oppos")
    fun opposExperienceComment(@Field("comment_id") comment_id: String, @Field("app_type") app_type: String,
                               @Field("app_id") app_id: String, @Field("user_id") user_id: String): Observable<BaseListObjectDto<Any>>
}
