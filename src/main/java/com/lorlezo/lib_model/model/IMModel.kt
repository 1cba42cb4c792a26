/*
 * Turns IMService endpoints for courses, media, comments, notes and lectures into RxJava
 * Observables that carry payload types. Each method calls one IMService method, mostly of the same
 * name, then pipes the response through flatMap into WebManager.flatResult, so what subscribers
 * receive, values or errors, is decided by flatResult. A few methods prepare arguments first: the
 * batch cancel-collect methods fill fields on each list item and serialize the list to JSON, the
 * comment and note methods reformat image urls through ConvertImgUtils, and the vod list call
 * reads the night-mode flag. That preparation runs when the method is called, not when the
 * Observable is subscribed.
 */
package com.lorlezo.lib_model.model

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
import com.lorlezo.lib_model.extensions.toJsonWithStrategy
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.IMService
import com.lorlezo.lib_model.util.GsonStrategyUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.ArrayList

/**
 * The injected service is the only state this class holds. No subscribeOn or observeOn is applied
 * here, so choosing schedulers is left to the caller.
 */
class IMModel(private val mService: IMService) {

    /*课程视频详情*/
    fun getgetVodInfoById(vod_id: String): Observable<ItemVideoDetailsBean> {
        // The service emits a BaseObjectDto wrapper. flatMap runs the Function once for each
        // emitted wrapper and flattens the Observable that flatResult builds, so the returned
        // stream carries ItemVideoDetailsBean. Most methods below repeat this shape with other
        // payload types.
        return mService.getgetVodInfoById(vod_id)
                .flatMap(
                        Function<BaseObjectDto<ItemVideoDetailsBean>, Observable<ItemVideoDetailsBean>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*获取免费课程分类列表*/
    fun getGratisClassList(): Observable<ArrayList<ItemGratisClassBean>> {
        // For list endpoints, flatResult turns a BaseListObjectDto into an Observable of
        // ArrayList. Every list-returning method in this class uses this shape.
        return mService.getGratisClassList()
                .flatMap(
                        Function<BaseListObjectDto<ItemGratisClassBean>, Observable<ArrayList<ItemGratisClassBean>>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*添加用户红点*/
    fun addUserRedDot(cate_id: String, app_id: String?, app_type: String?): Observable<BaseDto> {
        // For plain BaseDto responses, the Function's input and output types match, so callers
        // receive a BaseDto rather than an unwrapped payload.
        return mService.addUserRedDot(cate_id, app_id, app_type)
                .flatMap(
                        Function<BaseDto, Observable<BaseDto>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*添加/删除置顶或者是隐藏*/
    fun addDelClassTopOrHide(type: Int, cate_id: String, app_id: String?, app_type: String?): Observable<BaseDto> {
        // type is forwarded unchanged and has no range check here, so any Int reaches the service.
        return mService.addDelClassTopOrHide(type, cate_id, app_id, app_type)
                .flatMap(
                        Function<BaseDto, Observable<BaseDto>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*获取分类信息 */
    fun getCateIdInfo(cate_id: String, app_id: String?, app_type: String?): Observable<CateIdInfo> {
        // app_id and app_type are nullable and forwarded as they are. Whether null is accepted
        // depends on IMService.
        return mService.getCateIdInfo(cate_id, app_id, app_type)
                .flatMap(
                        Function<BaseObjectDto<CateIdInfo>, Observable<CateIdInfo>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*获取MP3列表*/
    fun getCateMp3List(cate_id: Int, app_id: String?, app_type: String?): Observable<CateMp3ListBean> {
        // cate_id is an Int here, while getCateIdInfo takes a String for the parameter of the same
        // name, so callers convert to match.
        return mService.getCateMp3List(cate_id, app_id, app_type)
                .flatMap(
                        Function<BaseObjectDto<CateMp3ListBean>, Observable<CateMp3ListBean>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*获取视频收藏列表*/
    fun getCollectVideoList(): Observable<ArrayList<ItemCollectVideo>> {
        // Emits ItemCollectVideo items, the same type that cancelCollectVideoList takes for batch
        // removal.
        return mService.getCollectVideoList()
                .flatMap(
                        Function<BaseListObjectDto<ItemCollectVideo>, Observable<ArrayList<ItemCollectVideo>>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }
    /*获取音频收藏列表*/
    fun getCollectAudioList(): Observable<ArrayList<ItemAudioDetailsBean>> {
        // Audio counterpart of the video collect list. Its ItemAudioDetailsBean items are what
        // cancelCollectAudioList expects.
        return mService.getCollectAudioList()
                .flatMap(
                        Function<BaseListObjectDto<ItemAudioDetailsBean>, Observable<ArrayList<ItemAudioDetailsBean>>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

/*视频 取消收藏（批量） */
    fun cancelCollectVideoList(videoList: ArrayList<ItemCollectVideo>): Observable<BaseDto> {
        // Each item is changed in place before serialization, so the caller's objects keep the new
        // user_id and vod_id after the call. user_id is looked up from each item's own app_id, so
        // a list that mixes apps gets a matching id for every entry.
        videoList.forEach {
            it.user_id = UserUtils.getUserIDByAppId(it.app_id)
            // A null id becomes an empty string, so vod_id is never set to null here.
            it.vod_id = it.id?:""
        }
        // Serialization happens after the loop, so the JSON includes the fields just filled in.
        // The strategy object decides which fields are left out. An empty list still produces JSON
        // and a request, and because this runs at call time, later changes to the items do not
        // reach the request.
        val json = videoList.toJsonWithStrategy(GsonStrategyUtils.deleteCollectVideoListExclude)
        // The batch goes to delCollectVideoList as one JSON string, while the single cancel below
        // sends separate ids.
        return mService.delCollectVideoList(json)
                .flatMap(
                        Function<BaseDto, Observable<BaseDto>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*视频 取消收藏（单个） */
    fun cancelCollectVideo(vod_id: String, cate_id: String, app_id: String?, app_type: String?): Observable<BaseDto> {
        // Forwards the four ids directly, with no item changes and no JSON.
        return mService.cancelCollectVideo(vod_id, cate_id, app_id, app_type)
            .flatMap(
                Function<BaseDto, Observable<BaseDto>> {
                    return@Function WebManager.flatResult(it)
                }
            )
    }

    /*音频 取消收藏（批量） */
    fun cancelCollectAudioList(audioList : ArrayList<ItemAudioDetailsBean> ): Observable<BaseDto> {
        // Same in-place preparation as the video batch, except that mp3_id is copied from id as
        // is, with no empty-string default.
        audioList.forEach {
            it.user_id = UserUtils.getUserIDByAppId(it.app_id)
            it.mp3_id = it.id
        }
        // Uses the audio-specific strategy object and sends the result to delCollectAudioList.
        val json = audioList.toJsonWithStrategy(GsonStrategyUtils.deleteCollectAudioListExclude)
        return mService.delCollectAudioList(json)
                .flatMap(
                        Function<BaseDto, Observable<BaseDto>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }
    /*音频 取消收藏（单个） */
    fun cancelCollectAudio(mp3_id: String): Observable<BaseDto> {
            // Takes only mp3_id, with no app_id or app_type, unlike the single video cancel.
            return mService.cancelCollectAudio(mp3_id)
                .flatMap(
                    Function<BaseDto, Observable<BaseDto>> {
                        return@Function WebManager.flatResult(it)
                    }
                )
    }

    /*视频-增加播放次数 */
    fun addPlayVideoNum(vod_id: String, app_id: String?, app_type: String?): Observable<BaseDto> {
        // Forwards the vod id with the optional app values and returns the BaseDto from
        // flatResult.
        return mService.addPlayVideoNum(vod_id, app_id, app_type)
                .flatMap(
                        Function<BaseDto, Observable<BaseDto>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*音频-增加播放次数 */
    fun addPlayAudioNum(mp3_id: String): Observable<BaseDto> {
        // Audio counterpart of addPlayVideoNum, taking only mp3_id.
        return mService.addPlayAudioNum(mp3_id)
                .flatMap(
                        Function<BaseDto, Observable<BaseDto>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*获取最后一次播放记录 */
    fun getLastPlay(): Observable<LastPlayBean> {
        // Takes no arguments and yields a single LastPlayBean from the object wrapper.
        return mService.getLastPlay()
                .flatMap(
                        Function<BaseObjectDto<LastPlayBean>, Observable<LastPlayBean>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*发送播放记录 */
    fun sendRecord(user_id: String, media_id: String, broad_id: String, media_type: String, large_cate_id: String?, app_id: String?, app_type: String?): Observable<BaseDto> {
        // All seven arguments are forwarded in the same order. Only large_cate_id, app_id and
        // app_type may be null.
        return mService.sendRecord(user_id, media_id, broad_id, media_type, large_cate_id, app_id, app_type)
                .flatMap(
                        Function<BaseDto, Observable<BaseDto>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }


    /*获取点播视频播放凭证 */
    fun getVidSts(): Observable<VidStsBean> {
        // Nothing in this class caches the VidStsBean, so each call to getVidSts builds a new
        // request chain.
        return mService.getVidSts()
                .flatMap(
                        Function<BaseObjectDto<VidStsBean>, Observable<VidStsBean>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*媒体评论列表 */
    fun getMediaCommentListInfo(vod_id: String?, type: String, app_id: String, app_type: String, page: Int, pageSize: Int): Observable<CommentData> {
        // page and pageSize are passed straight through without bounds checks, so the page
        // numbering base is whatever the service expects.
        return mService.getMediaCommentListInfo(vod_id, type, app_id, app_type, page, pageSize)
                .flatMap(
                        Function<BaseObjectDto<CommentData>, Observable<CommentData>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*课程评论列表 */
    fun getCourseCommentIDList(user_id: String, comment_id: String, page: Int, pageSize: Int): Observable<CommentData> {
        // Returns the same CommentData type as getMediaCommentListInfo, but it is keyed by user_id
        // and comment_id instead of vod_id and type.
        return mService.getCourseCommentIDList(user_id, comment_id, page, pageSize)
                .flatMap(
                        Function<BaseObjectDto<CommentData>, Observable<CommentData>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*发表评论 */
    fun addComment(media_id: String?, comment_type: String, content: String, province: String, city: String, xian: String, img_url: String, media_type: String, to_user_id: String, app_id: String?, app_type: String?, user_id: String?): Observable<Any> {
        // img_url goes through ConvertImgUtils.formatUploadImg at call time. The lambda form of
        // flatMap lets Kotlin infer the element types from the service signature instead of
        // spelling out a Function.
        return mService.addComment(media_id, comment_type, content, province, city, xian, ConvertImgUtils.formatUploadImg(img_url), media_type, to_user_id, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /*点赞 */
    fun diggCourseComment(comment_id: String, app_id: String?, app_type: String?, user_id: String?): Observable<Any> {
        // This call gets an object wrapper of Any, while opposCourseComment below gets a list
        // wrapper.
        return mService.diggCourseComment(comment_id, app_id, app_type, user_id)
                .flatMap(
                        Function<BaseObjectDto<Any>, Observable<Any>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*点倒 */
    fun opposCourseComment(comment_id: String, app_id: String?, app_type: String?, user_id: String?): Observable<ArrayList<Any>> {
        // Unwraps a BaseListObjectDto, so the result is ArrayList<Any>, unlike the single Any from
        // diggCourseComment.
        return mService.opposCourseComment(comment_id, app_id, app_type, user_id)
                .flatMap(
                        Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*回复评论 */
    fun replyComment(media_id: String?, content: String, comment_id: String, img_url: String, province: String, city: String, xian: String, to_user_id: String, app_id: String?, app_type: String?, user_id: String?): Observable<Any> {
        // The second service argument is fixed to "2", so callers cannot choose it. img_url is
        // formatted the same way as in addComment.
        return mService.replyComment(media_id, "2", content, comment_id, ConvertImgUtils.formatUploadImg(img_url), province, city, xian, to_user_id, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /*编辑评论 */
    fun editComment(content: String, comment_id: String, img_url: String, app_id: String?, app_type: String?, user_id: String?): Observable<Any> {
        // Calls the service method spelled editCommen and formats the image url as the other
        // comment writes do.
        return mService.editCommen(content, comment_id, ConvertImgUtils.formatUploadImg(img_url), app_id, app_type, user_id)
                .flatMap(
                        Function<BaseObjectDto<Any>, Observable<Any>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*删除评论 */
    fun deleteComment(comment_id: String, app_id: String?, app_type: String?, user_id: String?): Observable<Any> {
        // Forwards comment_id with the optional app and user values and yields Any.
        return mService.deleteComment(comment_id, app_id, app_type, user_id)
                .flatMap(
                        Function<BaseObjectDto<Any>, Observable<Any>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*直播日历列表　*/
    fun getLiveDateList(): Observable<List<ItemCourseLiveDate>> {
        // The declared return is Observable<List> while the Function yields ArrayList. RxJava's
        // flatMap accepts a source of a subtype, so the stream is typed as List.
        return mService.getLiveDateList()
                .flatMap(
                        Function<BaseListObjectDto<ItemCourseLiveDate>, Observable<ArrayList<ItemCourseLiveDate>>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*直播提醒　*/
    fun addLiveMake(cate_id: String, category_id: String, lesson_id: String, info_id: String, app_id: String?, app_type: String?): Observable<Any> {
        // All six ids are forwarded unchanged, and none is checked here.
        return mService.addLiveMake(cate_id, category_id, lesson_id, info_id, app_id, app_type)
                .flatMap(
                        Function<BaseObjectDto<Any>, Observable<Any>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*增加点赞分享计数　*/
    fun addPraiseShare(cate_id: String, app_id: String?, app_type: String?): Observable<Any> {
        // Pass-through whose payload is Any, so callers get no typed fields from it.
        return mService.addPraiseShare(cate_id, app_id, app_type)
                .flatMap(
                        Function<BaseObjectDto<Any>, Observable<Any>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*添加/修改课程笔记内容　*/
    fun addOrEditCourseNoteContent(type: String?, vod_id: String, note_id: String, content: String, note_img_url: String, user_id: String, app_id: String, app_type: String)
            : Observable<ArrayList<Any>> {
        // Only note_img_url is changed before the call. type may be null and is forwarded
        // unchanged.
        return mService.addOrEditCourseNoteContent(type, vod_id, note_id, content, ConvertImgUtils.formatUploadImg(note_img_url), user_id, app_id, app_type)
                .flatMap(
                        Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*清空课程笔记*/
    fun clearCourseNote(note_id: String, type: String, app_id: String?, app_type: String?)
            : Observable<ArrayList<Any>> {
        // Uses the same list-wrapper result shape as addOrEditCourseNoteContent.
        return mService.clearCourseNote(note_id, type, app_id, app_type)
                .flatMap(
                        Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*记录用户观看视频*/
    fun addUserWatchVod(cate_id: String?, category_id: String?, lesson_id: String?, vod_id: String?): Observable<Any> {
        // All four ids are nullable. Unlike most calls, no app_id or app_type is passed.
        return mService.addUserWatchVod(cate_id, category_id, lesson_id, vod_id)
                .flatMap(
                        Function<BaseObjectDto<Any>, Observable<Any>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*查询是否有直播*/
    fun getHaveLive(type: String): Observable<String> {
        // The payload is a plain String, so callers interpret its value themselves.
        return mService.getHaveLive(type)
                .flatMap(
                        Function<BaseObjectDto<String>, Observable<String>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*课程列表接口　*/
    fun getCateVodListNew(cate_id: Int, type: Int, app_id: String?, app_type: String?): Observable<NewCateVodListBean> {
        // 夜间模式传1，否则传0
        val nightMode = if (NightModeUtil.isNightMode()) 1 else 0
        // The night flag is read when getCateVodListNew is called, not when the Observable is
        // subscribed. A stream built before a theme change still sends the earlier value.
        return mService.getCateVodListNew(cate_id, type, nightMode, app_id, app_type)
                .flatMap(
                        Function<BaseObjectDto<NewCateVodListBean>, Observable<NewCateVodListBean>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*获取讲义的章节目录　*/
    fun getLectureChapter(app_id: String?, app_type: String?, sheet_id: String?): Observable<TextBooksBean> {
        // All three arguments are nullable and forwarded as they are, and the result is a single
        // TextBooksBean.
        return mService.getLectureChapter(app_id, app_type, sheet_id)
                .flatMap(
                        Function<BaseObjectDto<TextBooksBean>, Observable<TextBooksBean>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*讲义收藏　*/
    fun setLectureCollection(lecture_id: String?, app_id: String?, app_type: String?): Observable<BaseDto> {
        // Returns BaseDto like the other write calls that have no payload.
        return mService.setLectureCollection(lecture_id, app_id, app_type)
                .flatMap(
                        Function<BaseDto, Observable<BaseDto>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*讲义的评论列表 */
    fun getQuestionCommentListInfo(lecture_id: String?, is_type: String?, page: String, pagesize: String): Observable<CommentData> {
        // page and pagesize are Strings here, unlike the Int paging of the other comment and note
        // lists.
        return mService.getQuestionCommentListInfo(lecture_id, is_type, page, pagesize)
                .flatMap(
                        Function<BaseObjectDto<CommentData>, Observable<CommentData>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*获取讲义详情*/
    fun getLectureInfo(lecture_id: String?, app_id: String?, app_type: String?): Observable<ItemTextBooksChildBean> {
        // Yields a single ItemTextBooksChildBean for lecture_id, using the object wrapper.
        return mService.getLectureInfo(lecture_id, app_id, app_type)
                .flatMap(
                        Function<BaseObjectDto<ItemTextBooksChildBean>, Observable<ItemTextBooksChildBean>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*查询模考直播状态*/
    fun getMokaoLiveState(cate_id: String, app_id: String?, app_type: String?): Observable<MokaoLiveButtonBean> {
        // Yields a MokaoLiveButtonBean from the object wrapper for cate_id.
        return mService.getMokaoLiveState(cate_id, app_id, app_type)
                .flatMap(
                        Function<BaseObjectDto<MokaoLiveButtonBean>, Observable<MokaoLiveButtonBean>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

    /*课程笔记列表*/
    fun getCourseNoteList(is_my: String, vod_id: String, keywords: String, app_id: String?, app_type: String?, page: Int, pagesize: Int)
            : Observable<ArrayList<NoteListBean>> {
        // keywords and the Int paging values are forwarded unchanged, and the list wrapper yields
        // ArrayList<NoteListBean>.
        return mService.getCourseNoteList(is_my, vod_id, keywords, app_id, app_type, page, pagesize)
                .flatMap(
                        Function<BaseListObjectDto<NoteListBean>, Observable<ArrayList<NoteListBean>>> {
                            return@Function WebManager.flatResult(it)
                        }
                )
    }

}
