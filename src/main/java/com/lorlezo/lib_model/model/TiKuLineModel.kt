package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.app.AdDialogInfoBean
import com.lorlezo.lib_model.bean.app.AppStartDataBean
import com.lorlezo.lib_model.bean.linetiku.HomeMessageBean
import com.lorlezo.lib_model.bean.linetiku.HomeTabResult
import com.lorlezo.lib_model.bean.linetiku.LineTiKuHomeAdBean
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupListBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.net.WebManager
import com.lorlezo.lib_model.service.TiKuLineService
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable

// Network request methods for the question bank: each one calls the service
// and passes the result through a shared unwrapping step.
class TiKuLineModel
constructor( private val mService: TiKuLineService) {

    fun getStartData(): Observable<AppStartDataBean> {
        // Every method follows this shape: the service's wrapped response is flat-mapped through
        // WebManager.flatResult, so callers receive only the unwrapped bean, and any error raised
        // there ends the returned Observable.
        return mService.getStartData().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题库下的绫科目列表
     */
    fun getTiKuClassify(list_hidden: String): Observable<TiKuOnLineGroupListBean> {
        // This overload sends only list_hidden, leaving the app, type and user to whatever the
        // service call itself supplies.
        return mService.getTiKuClassify(list_hidden).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题库下的绫科目列表
     */
    fun getTiKuClassify(app_id: String?, app_type: String, user_id: String?, list_hidden: String): Observable<TiKuOnLineGroupListBean> {
        // app_id and user_id may be null here and are passed to the service unchanged, while
        // app_type and list_hidden are always required.
        return mService.getTiKuClassify(app_id, app_type, user_id, list_hidden).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取广告列表
     */
    fun getAdList(app_id: String, app_type: String, ad_type: String,
                  user_id: String = UserUtils.getUserIDByAppId(app_id)): Observable<LineTiKuHomeAdBean> {
        return mService.getAdList(app_id, app_type, ad_type, user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 弹窗广告接口
     */
    fun getAdDialogInfo(jump_type: String, teacher_group_id: String, qqgroup_id: String): Observable<AdDialogInfoBean> {
        return mService.getAdDialogInfo(jump_type, teacher_group_id, qqgroup_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 首页弹窗统计 广告
     */
    fun addAdDialogOpenNum(t_id: String): Observable<Any> {
        // The result is typed as Any, so subscribers should only rely on success or error, not on
        // the content.
        return mService.addAdDialogOpenNum(t_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 答题卡数据
     */
    fun getHomeAnswerCardData(child_id: String, tab_key: String, app_id: String, app_type: String, user_id: String,
                              year: String, is_vod: String, is_case_vod: String, level: String,school_id: String): Observable<TiKuOnlineAnswerCardBean> {
        // The parameter order must match the service signature exactly, because all of these are
        // plain Strings and swapping two of them would still compile. Unlike the wrong-answer and
        // collection variants below, this one also sends level.
        return mService.getHomeAnswerCardData(child_id, tab_key, app_id, app_type, user_id,year,is_vod,is_case_vod,level,school_id).flatMap { WebManager.flatResult(it) }
    }
    fun getWrongAnswerCardData(child_id: String, tab_key: String, app_id: String, app_type: String, user_id: String,
                              year: String, is_vod: String, is_case_vod: String,school_id: String): Observable<TiKuOnlineAnswerCardBean> {
        return mService.getWrongAnswerCardData(child_id, tab_key, app_id, app_type, user_id,year,is_vod,is_case_vod,school_id).flatMap { WebManager.flatResult(it) }
    }
    fun getCollectAnswerCardData(child_id: String, tab_key: String, app_id: String, app_type: String, user_id: String,
                              year: String, is_vod: String, is_case_vod: String,school_id: String): Observable<TiKuOnlineAnswerCardBean> {
        return mService.getCollectAnswerCardData(child_id, tab_key, app_id, app_type, user_id,year,is_vod,is_case_vod,school_id).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 保存题库下的绫科目列表
     */
    fun saveTiKuClassify(user_id: String, app_ids: String, app_types: String, app_id: String, app_type: String,
                         registration_id: String): Observable<TiKuOnLineGroupListBean> {
        // app_ids and app_types hold the whole selection being saved, while app_id and app_type
        // name the current app; all of them are passed through as given.
        return mService.saveTiKuClassify(user_id, app_ids, app_types, app_id, app_type, registration_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取分类列表
     */
    fun getHomeTabList(app_type: String, app_id: String, user_id: String): Observable<HomeTabResult> {
        return mService.getHomeTabList(app_type, app_id, user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取首页章节列表
     */
    fun getHomeChapterList(user_id: String, app_id: String, app_type: String, tab_key: String, year: String = "", is_vod: String = "", is_case_vod: String = "", is_high: String = "", school_id: String = "",max_min_year: String? = null): Observable<ArrayList<OnLineChapterBean>> {
        // Filters left at their empty-string defaults are still sent as empty values, while
        // max_min_year is the only nullable filter and stays null when not given.
        return mService.getHomeChapterList(user_id, app_id, app_type, tab_key, year, is_vod, is_case_vod, is_high, school_id,max_min_year).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 解锁
     */
    fun unlockChapter(app_id: String, app_type: String, user_id: String, tab_key: String, chapter_id: String, share_type: String): Observable<Any> {
        // share_type is forwarded as given; the result only signals whether the unlock request
        // succeeded.
        return mService.unlockChapter(app_id, app_type, user_id, tab_key, chapter_id, share_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取主观题笔记列表
     */
    fun getSubjectNoteList(user_id: String, app_id: String, app_type: String, chapter_id: String, page: Int, pageSize: Int): Observable<ArrayList<NoteListBean>> {
        // page and pageSize are passed as they are, so any paging rules, such as whether numbering
        // starts at zero or one, are set by the service.
        return mService.getSubjectNoteList(user_id, app_id, app_type, chapter_id, page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取主观题深度学习笔记列表
     */
    fun getSubjectDisorderNoteList(user_id: String, app_id: String, app_type: String, disorder_id: String, page: Int, pageSize: Int): Observable<ArrayList<NoteListBean>> {
        return getSubjectDisorderNoteList(user_id, app_id, app_type, disorder_id, page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取考点笔记列表
     */
    fun getTestPointNoteList(user_id: String, app_id: String, app_type: String, point_id: String, page: Int, pageSize: Int): Observable<ArrayList<NoteListBean>> {
        return getTestPointNoteList(user_id, app_id, app_type, point_id, page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取消息列表
     */
    fun getHomeMessageList(app_id: String, app_type: String, user_id: String): Observable<HomeMessageBean> {
        return mService.getHomeMessageList(app_id, app_type, user_id).flatMap { WebManager.flatResult(it) }
    }

    //---一下是同名接口常规的
    /**
     * 获取我的收藏列表
     */
    fun getCollChapterList(user_id: String, app_id: String, app_type: String, tab_key: String, year: String, is_vod: String, is_case_vod: String): Observable<ArrayList<OnLineChapterBean>> {
        return mService.getCollChapterList(user_id, app_id, app_type, tab_key, year, is_vod, is_case_vod).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的错题
     */
    fun getWrongChapterList(user_id: String, app_id: String, app_type: String, tab_key: String, child_id: String, year: String, is_vod: String, is_case_vod: String): Observable<ArrayList<OnLineChapterBean>> {
        // Unlike the collection and note lists, this call also takes child_id, placed after
        // tab_key.
        return mService.getWrongChapterList(user_id, app_id, app_type, tab_key, child_id, year, is_vod, is_case_vod).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的笔记
     */
    fun getNoteChapterList(user_id: String, app_id: String, app_type: String, tab_key: String, year: String, is_vod: String, is_case_vod: String): Observable<ArrayList<OnLineChapterBean>> {
        return mService.getNoteChapterList(user_id, app_id, app_type, tab_key, year, is_vod, is_case_vod).flatMap { WebManager.flatResult(it) }
    }

}
