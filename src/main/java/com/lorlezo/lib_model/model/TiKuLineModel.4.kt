package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleHomeTabBean
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.find.RankData
import com.lorlezo.lib_model.bean.find.UserRankData
import com.lorlezo.lib_model.bean.linetiku.OnLineReportBean
import com.lorlezo.lib_model.bean.linetiku.OnLineSchoolListBean
import com.lorlezo.lib_model.bean.linetiku.OnLineTiKuSearchBean
import com.lorlezo.lib_model.bean.linetiku.OnLineUserInfoBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.SheetChapterData
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.net.WebManager
import com.lorlezo.lib_model.service.TiKuLineService

import io.reactivex.Observable

import java.util.ArrayList

// Wraps the line-tiku service calls; most results are unwrapped with flatResult.
class TiKuLineModel constructor(private val mService: TiKuLineService) {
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
        // The comma-separated image string goes through ConvertImgUtils.formatUploadImg before it
        // is sent, so the service never receives commentImg as the caller passed it. The
        // documentation allows it to be empty, and that empty value also goes through the
        // formatter.
        return mService
            .editComment(user_id, app_id, app_type, comment_id, content, ConvertImgUtils.formatUploadImg(commentImg), tab_key)
            .flatMap { WebManager.flatResult(it) }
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
        // The same image formatting as editComment applies here. The comment_id and to_user_id
        // values go last, after tab_key, matching the service's order and not the order of the
        // documentation above.
        return mService
            .addComment(user_id, app_id, app_type, question_id, content, ConvertImgUtils.formatUploadImg(commentImg), tab_key, comment_id, to_user_id)
            .flatMap { WebManager.flatResult(it) }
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
        // The page and pageSize values are passed as given, and the parameter order here (tab_key
        // before the paging values) matches the service, not the documentation.
        return mService
            .getCommentByQuestionID(user_id, app_id, app_type, tab_key, page, pageSize, question_id, type)
            .flatMap { WebManager.flatResult(it) }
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
        // The result carries no payload of interest. Callers rely on completion or error after
        // flatResult.
        return mService
            .deleteComment(user_id, app_id, app_type, comment_id, tab_key)
            .flatMap { WebManager.flatResult(it) }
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
        // Despite the method name, the documentation above describes this as fetching comment
        // categories. The result is unwrapped into OnLineReportBean.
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
        // All eight values are forwarded positionally in the parameter order. The content value is
        // documented as an error type id rather than free text.
        return mService
            .addCommentReport(user_id, app_id, app_type, tab_key, comment_id, type, tags_id, content)
            .flatMap { WebManager.flatResult(it) }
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
        // Only user_id, app_id and app_type are sent, with no tab_key, unlike the comment calls.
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
        // The service expects user_id first, while this method takes app_id, app_type and tab_key
        // before user_id. The order is rearranged here, so a positional call to the service with
        // this method's order would send the fields to the wrong places.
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
        // The time value goes before type, as in this method's parameters, and both are forwarded
        // unchanged.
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
        // The record is sent as given, and an empty search string is not filtered out here.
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
        // Like getHomeSheetList, this takes no tab_key, and the unwrapped payload is
        // OnLineTiKuSearchBean.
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
        // The time value is forwarded as a string exactly as the caller formats it. No conversion
        // happens in this layer.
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
        // The sheet_type value is forwarded second, right after sheet_id, even though the
        // documentation above does not list it.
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
        // When is_right is omitted it defaults to an empty string and is still forwarded, so the
        // service always receives all nine values in this order: sheet, app, collect and wrong
        // filters, chapter ids, sheet type, right filter.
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
        // Because is_right has a default and sits before app_id and app_type, which have none, a
        // caller who leaves out is_right must pass app_id and app_type by name. Leaving it out
        // yields an empty string, which is still sent to the service.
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
        // The unwrapped result is typed as a list of Any, so callers get no structured data back.
        // Success or failure is seen only through the Observable completing or erroring after
        // flatResult.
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
        // As with clearLock, the result is an untyped list. The call matters for its side effect
        // on the sheet's user count rather than for its payload.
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
        // The unwrapped payload is a String. Its meaning comes from the service, and this layer
        // does not interpret it.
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
        // Unlike the other calls, this returns the raw BaseObjectDto without passing it through
        // WebManager.flatResult, so the caller receives the whole response wrapper and must read
        // the UserRankData out of it, along with any status it carries.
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
        // Like getUserRank, this keeps the BaseObjectDto wrapper instead of unwrapping it with
        // flatResult, so callers handle the envelope themselves and see RankData only inside it.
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
        // The service takes userId before chapterId, which is the reverse of this method's
        // parameter order. Callers pass chapterId then userId, and the swap happens only here, so
        // keep both orders in step when either signature changes.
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
        // The question_ids value is a single string that is forwarded unchanged. Any joining of
        // several ids must be done by the caller before this point.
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
        // This is the only call keyed solely by a category id, and it sends no user or app fields.
        return mService
            .getCircleCategory(cate_id)
            .flatMap { WebManager.flatResult(it) }
    }
}
