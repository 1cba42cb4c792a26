/*
 * Declares the Retrofit endpoints for media and lecture comments, notes, favourites, play counts
 * and course catalogue data. Each method becomes an HTTP request when its returned Observable is
 * subscribed to. @Query parameters go into the URL and @Field parameters into a form-encoded body,
 * and Retrofit omits either kind when its value is null, which is why app_id, app_type and user_id
 * are nullable on many calls. Responses are parsed into BaseDto, BaseObjectDto or
 * BaseListObjectDto, except addComment and replyComment, which yield an untyped Any. The methods
 * share no state, so the order of calls is left to callers.
 */
package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.course.CateIdInfo
import com.lorlezo.lib_model.bean.course.CateMp3ListBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.LastPlayBean
import com.lorlezo.lib_model.bean.course.NewCateVodListBean
import com.lorlezo.lib_model.bean.course.VidStsBean
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.bean.tiku.MokaoLiveButtonBean
import com.lorlezo.lib_model.bean.tiku.TextBooksBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Obtained through Retrofit.create; every method is abstract, so its behaviour comes only from its
 * annotations and from the converter and call adapter the Retrofit instance was built with.
 */
interface IMService {
    /**
     * 设置媒体评论
     * @param  media_id   媒体ID
     * @param  comment_type   媒体类型:【 1普通媒体、0公开讲座、1付费讲座】
     * @param  content    评论内容
     * @param  province   省
     * @param  city   市
     * @param  xian   街道
     * @param  img_url   评论图片 【最多3张 第一张为展示图】
     * @param  media_type   媒体类型  【视频直播 1 文章 2 音频课 3 问答 4　直播回顾 5】
     * @param  to_user_id   被回复用户ID 添加回复传递
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/addComment")
    fun addComment(
            @Field("media_id") media_id: String?,
            @Field("comment_type") comment_type: String,
            @Field("content") content: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("xian") xian: String,
            @Field("img_url") img_url: String?,
            @Field("media_type") media_type: String,
            @Field("to_user_id") to_user_id: String,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?,
            @Field("user_id") user_id: String?
    ): Observable<Any>

    /**
     * The reply is a single-object wrapper, while the matching opposCourseComment returns a list
     * wrapper, so callers read the two replies differently.
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/digg")
    fun diggCourseComment(@Field("comment_id") comment_id: String,
                          @Field("app_id") app_id: String?,
                          @Field("app_type") app_type: String?,
                          @Field("user_id") user_id: String?
    ): Observable<BaseObjectDto<Any>>

    /**
     * Takes the same four fields as diggCourseComment but posts to the oppos path, and its reply
     * is parsed as BaseListObjectDto.
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/oppos")
    fun opposCourseComment(@Field("comment_id") comment_id: String,
                           @Field("app_id") app_id: String?,
                           @Field("app_type") app_type: String?,
                           @Field("user_id") user_id: String?
    ): Observable<BaseListObjectDto<Any>>

    /**
     * Carries the same location, image and user fields as addComment plus comment_id, but in a
     * different parameter order, so positional call sites must follow this signature rather than
     * copy addComment's.
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/addReply")
    fun replyComment(
            @Field("media_id") media_id: String?,
            @Field("media_type") media_type: String,
            @Field("content") content: String,
            @Field("comment_id") comment_id: String,
            @Field("img_url") img_url: String?,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("xian") xian: String,
            @Field("to_user_id") to_user_id: String,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?,
            @Field("user_id") user_id: String?
    ): Observable<Any>

    /**
     * Only comment_id is required; user_id, app_id and app_type are nullable and are dropped from
     * the body when null.
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/delComment")
    fun deleteComment(
            @Field("comment_id") comment_id: String,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?,
            @Field("user_id") user_id: String?
    ): Observable<BaseObjectDto<Any>>

    /**
     * Sends new content and img_url for an existing comment_id; a null img_url leaves that key out
     * of the body entirely.
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/edit_comment")
    fun editCommen(
            @Field("content") content: String,
            @Field("comment_id") comment_id: String,
            @Field("img_url") img_url: String?,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?,
            @Field("user_id") user_id: String?
    ): Observable<BaseObjectDto<Any>>

    /**
     * 获取课时评论
     * @param app_id
     * @param app_type
     * @param vod_id       视频ID
     * @param type         排序:0时间，1点赞
     * @param page        页数
     * @param pagesize    条数
     *
     */
    @GET("/index.php/Course/Media/getMediaCommentListInfo")
    fun getMediaCommentListInfo(
            @Query("vod_id") vod_id: String?,
            @Query("is_type") type: String,
            @Query("app_id") app_id: String,
            @Query("app_type") app_type: String,
            @Query("page") page: Int,
            @Query("pagesize") pagesize: Int
    ): Observable<BaseObjectDto<CommentData>>

    //获取视频评论回复
    @GET("/index.php/Course/Media/getCommentIdListInfo")
    fun getCourseCommentIDList(
            @Query("user_id") user_id: String,
            @Query("comment_id") comment_id: String,
            @Query("page") page: Int,
            @Query("pagesize") pagesize: Int
    ): Observable<BaseObjectDto<CommentData>>

    /**
     * 讲座设为收藏
     */
    @GET("/index.php/Lecture/lecture/lectureCollection")
    fun setLectureCollection(
            @Query("lecture_id") lecture_id: String?,
            @Query("app_id") app_id: String?,
            @Query("app_type") app_type: String?
    ): Observable<BaseDto>

    /**
     * All three query values are nullable, and any null one is left out of the URL.
     */
    @GET("/index.php/Lecture/NewLecture/getLectureInfo")
    fun getLectureInfo(@Query("lecture_id") lecture_id: String?, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<ItemTextBooksChildBean>>

    /**
     * Looks chapters up by sheet_id rather than lecture_id and returns them as a TextBooksBean.
     */
    @GET("/index.php/Lecture/NewLecture/getLectureChapter")
    fun getLectureChapter(@Query("app_id") app_id: String?, @Query("app_type") app_type: String?, @Query("sheet_id") sheet_id: String?): Observable<BaseObjectDto<TextBooksBean>>

    /**
     * look_user_id is sent next to lecture_id, and paging values are strings here, unlike the Int
     * paging of getCourseCommentIDList.
     */
    @GET("/index.php/Lecture/LectureComment/myCommentList")
    fun getMyLectureComment(
            @Query("lecture_id") lecture_id: String,
            @Query("look_user_id") look_user_id: String,
            @Query("is_type") is_type: String,
            @Query("page") page: String,
            @Query("pagesize") pagesize: String
    ): Observable<BaseObjectDto<CommentData>>

    /**
     * All three fields are non-null strings, so a caller must pass a string for img_url even when
     * it has no image to send.
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/edit")
    fun editLectureComment(
            @Field("comment_id") comment_id: String,
            @Field("content") content: String,
            @Field("img_url") img_url: String
    ): Observable<BaseObjectDto<Any>>


    /**
     * Sends user_id with comment_id and, unlike deleteComment, carries no app_id or app_type.
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/delete")
    fun deleteLectureComment(
            @Field("user_id") user_id: String,
            @Field("comment_id") comment_id: String
    ): Observable<BaseObjectDto<Any>>

    /**
     * All nine fields are non-null strings, so each call must supply a value for comment_id and
     * to_user_id as well as for the content, image and location fields.
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/post")
    fun addNewLectureComment(
            @Field("lecture_id") lecture_id: String,
            @Field("comment_id") comment_id: String,
            @Field("to_user_id") to_user_id: String,
            @Field("content") content: String,
            @Field("img_url") img_url: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("xian") xian: String,
            @Field("user_id") user_id: String
    ): Observable<BaseObjectDto<Any>>

    /**
     * Though it returns a comment list, it is a form-encoded POST, so lecture_id, is_type and the
     * string paging values travel in the body; a null lecture_id or is_type is omitted.
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/getQuestionCommentListInfo")
    fun getQuestionCommentListInfo(
            @Field("lecture_id") lecture_id: String?,
            @Field("is_type") is_type: String?,
            @Field("page") page: String,
            @Field("pagesize") pagesize: String
    ): Observable<BaseObjectDto<CommentData>>

    /**
     * The page-size key is limit, not pagesize as in the media comment list calls, so both
     * integers go out as page and limit.
     */
    @GET("/index.php/Lecture/LectureComment/getCommentIdListInfo")
    fun getCommentIdListInfo(
            @Query("comment_id") comment_id: String,
            @Query("page") page: Int,
            @Query("limit") limit: Int
    ): Observable<BaseObjectDto<CommentData>>

    /**
     * Takes only comment_id, with no app or user fields, and its reply is a list wrapper, as with
     * opposLectureComment.
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/digg")
    fun diggLectureComment(@Field("comment_id") comment_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * Same single-field shape and reply type as diggLectureComment, sent to the oppos path.
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/oppos")
    fun opposLectureComment(@Field("comment_id") comment_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * A GET without parameters, so the URL is the same on every call; the reply is parsed into
     * VidStsBean.
     */
    @GET("/index.php/IM/Chatroomnursing/aliyun_sts")
    fun getVidSts(): Observable<BaseObjectDto<VidStsBean>>


    /**
     * 获取课时笔记列表
     */
    @GET("/index.php/NewApi/note/getMergeNoteList")
    fun getCourseNoteList(
            @Query("is_my") is_my: String,
            @Query("vod_id") vod_id: String,
            @Query("keywords") keywords: String,
            @Query("app_id") app_id: String?,
            @Query("app_type") app_type: String?,
            @Query("page") page: Int,
            @Query("pagesize") pagesize: Int
    ): Observable<BaseListObjectDto<NoteListBean>>

    /**
     * Sent as a GET, so note_id, type and the nullable app values go into the URL query string,
     * and null app values are left out.
     */
    @GET("/index.php/NewApi/note/clear_batch")
    fun clearCourseNote(
            @Query("note_id") note_id: String,
            @Query("type") type: String,
            @Query("app_id") app_id: String?,
            @Query("app_type") app_type: String?
    ): Observable<BaseListObjectDto<Any>>

    /**
     * 添加或编辑笔记表
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/note/addNoteContent")
    fun addOrEditCourseNoteContent(
            @Field("type") type: String?,
            @Field("vod_id") vod_id: String,
            @Field("note_id") note_id: String,
            @Field("content") content: String,
            @Field("note_img_url") note_img_url: String?,
            @Field("user_id") user_id: String,
            @Field("app_id") app_id: String,
            @Field("app_type") app_type: String
    ): Observable<BaseListObjectDto<Any>>

    /**
     * 上传音频播放量
     */
    @FormUrlEncoded
    @POST("/index.php/Course/IMmp3/setIncPlay")
    fun addPlayAudioNum(@Field("mp3_id") info_id: String): Observable<BaseDto>

    /**
     * 点击上传播放量
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Chatroomnursing/setIncPlay")
    fun addPlayVideoNum(@Field("vod_id") vod_id: String,
                        @Field("app_id") app_id: String?,
                        @Field("app_type") app_type: String?
    ): Observable<BaseDto>


    /**
     * 音频收藏
     */
    @FormUrlEncoded
    @POST("/index.php/Course/IMmp3/mp3Coll")
    fun cancelCollectAudio(
            @Field("mp3_id") mp3_id: String
    ): Observable<BaseDto>

    /**
     * 设置课时收藏
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Chatroomnursing/vodColl")
    fun cancelCollectVideo(
            @Field("vod_id") vod_id: String,
            @Field("cate_id") cate_id: String,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?
    ): Observable<BaseDto>

    /**
     * The whole selection is one pre-serialized string in the coll_json form field, so the caller
     * builds that text before calling.
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/WesternmdCateVod/delCollMp3")
    fun delCollectAudioList(
            @Field("coll_json") coll_json: String
    ): Observable<BaseDto>

    /**
     * Same shape as delCollectAudioList on the delCollVod path; again the whole selection goes as
     * one coll_json string.
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/WesternmdCateVod/delCollVod")
    fun delCollectVideoList(
            @Field("coll_json") coll_json: String
    ): Observable<BaseDto>

    /**
     *课时记录标识
     * 加入
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Common/setRecord")
    fun sendRecord(
            @Field("user_id") user_id: String,
            @Field("media_id") media_id: String,
            @Field("broad_id") broad_id: String,
            @Field("media_type") media_type: String,
            @Field("large_cate_id") large_cate_id: String?,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?
    ): Observable<BaseDto>

    /**
     *  MP3分类列表
     */
    @GET("/index.php/NewApi/NewCateMp3/getCateMp3List")
    fun getCateMp3List(
            @Query("cate_id") cate_id: Int,
            @Query("app_id") app_id: String?,
            @Query("app_type") app_type: String?
    ): Observable<BaseObjectDto<CateMp3ListBean>>

    //获取课时信息
    @GET("/index.php/NewApi/NewCateVod/getVodInfo")
    fun getgetVodInfoById(
            @Query("vod_id") vod_id: String
    ): Observable<BaseObjectDto<ItemVideoDetailsBean>>

    /**
     * 获取课程【或者班级】内容
     * @param app_id
     * @param type     1 主页 、 2 课程和公益讲座
     */
    @GET("/index.php/NewApi/GetVod/getCateVodListNew")
    fun getCateVodListNew(@Query("cate_id") cate_id: Int,
                          @Query("type") type: Int,
                          @Query("is_night") is_night: Int,
                          @Query("app_id") app_id: String?,
                          @Query("app_type") app_type: String?
    ): Observable<BaseObjectDto<NewCateVodListBean>>

    //添加分类 分类置顶或隐藏
    @GET("/index.php/NewApi/NewCateVod/addDelClassTopOrHide")
    fun addDelClassTopOrHide(@Query("type") type: Int, @Query("cate_id") cate_id: String, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseDto>

    // 获取  分类基础信息
    @GET("/index.php/NewApi/NewCateVod/getCateIdInfo")
    fun getCateIdInfo(@Query("cate_id") cate_id: String, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<CateIdInfo>>


    /**
     * cate_id, category_id, lesson_id and info_id are required strings; only the app fields may be
     * null, and they are then omitted.
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/WesternmdCateVod/addLiveMake")
    fun addLiveMake(
            @Field("cate_id") cate_id: String,
            @Field("category_id") category_id: String,
            @Field("lesson_id") lesson_id: String,
            @Field("info_id") info_id: String,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?
    ): Observable<BaseObjectDto<Any>>

    /**
     * Sends cate_id with the optional app fields, and the reply is an untyped single-object
     * wrapper.
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/WesternmdCateVod/addPraiseShare")
    fun addPraiseShare(
            @Field("cate_id") cate_id: String,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?
    ): Observable<BaseObjectDto<Any>>

    /**
     *用户课时观看记录
     */
    @GET("/index.php/NewApi/WesternmdCateVod/addUserWatchVod")
    fun addUserWatchVod(
            @Query("cate_id") cate_id: String?,
            @Query("category_id") category_id: String?,
            @Query("lesson_id") lesson_id: String?,
            @Query("vod_id") vod_id: String?
    ): Observable<BaseObjectDto<Any>>

    /**
     * Takes no arguments and returns ItemCourseLiveDate entries in a list wrapper.
     */
    @GET("/index.php/NewApi/WesternmdCateVod/getMergeLiveCalendarListInfo")
    fun getLiveDateList(): Observable<BaseListObjectDto<ItemCourseLiveDate>>

    /**
     * A read without parameters whose list items are parsed as ItemAudioDetailsBean.
     */
    @GET("/index.php/NewApi/WesternmdCateVod/mp3MergeCollList")
    fun getCollectAudioList(): Observable<BaseListObjectDto<ItemAudioDetailsBean>>

    /**
     * A read without parameters whose list items are parsed as ItemCollectVideo.
     */
    @GET("/index.php/NewApi/WesternmdCateVod/vodCollMergeList")
    fun getCollectVideoList(): Observable<BaseListObjectDto<ItemCollectVideo>>

    /**
     * Returns a single LastPlayBean in an object wrapper rather than a list.
     */
    @GET("/index.php/NewApi/WesternmdCateVod/getMergeRecord")
    fun getLastPlay(): Observable<BaseObjectDto<LastPlayBean>>

    /**
     * The payload is a plain String inside BaseObjectDto, so the caller interprets its text; type
     * is the only query value sent.
     */
    @GET("/index.php/NewApi/WesternmdCateVod/getMergeLiveChatInfo")
    fun getHaveLive(@Query("type") type: String): Observable<BaseObjectDto<String>>

    /**
     * A read without parameters that returns ItemGratisClassBean entries in a list wrapper.
     */
    @GET("/index.php/NewApi/WesternmdCateVod/getMergeGratisClass")
    fun getGratisClassList(): Observable<BaseListObjectDto<ItemGratisClassBean>>

    /**
     * 用户红点上报
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/CateVod/addUserRedDot")
    fun addUserRedDot(
            @Field("cate_id") cate_id: String,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?
    ): Observable<BaseDto>

    /**
     * 模考直播
     */
    @GET("/index.php/NewApi/SheetCateVod/getMegerCateIdInfo")
    fun getMokaoLiveState(
            @Query("cate_id") cate_id: String,
            @Query("app_id") app_id: String?,
            @Query("app_type") app_type: String?
    ): Observable<BaseObjectDto<MokaoLiveButtonBean>>
}
