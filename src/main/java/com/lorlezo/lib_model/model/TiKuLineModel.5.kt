package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.Forum.AttentionInfoBean
import com.lorlezo.lib_model.bean.Forum.CategoryBean
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.Forum.CircleMessageNum
import com.lorlezo.lib_model.bean.Forum.CircleUserInfoBean
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.bean.Forum.ExperienceClassifyBean
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.linetiku.OnLineCityHospitalData
import com.lorlezo.lib_model.bean.linetiku.OnLineHospitalBean
import com.lorlezo.lib_model.bean.linetiku.OnLineMajorBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportBean
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.TiKuLineService

import io.reactivex.Observable

import java.util.ArrayList

// Forwards requests to the service and unwraps each response, covering circles,
// experiences, hospitals, majors and sheet comments.
class TiKuLineModel {
    /**
     * Every method here passes its arguments to this service in the same order and unwraps the
     * reply with WebManager.flatResult, so the Observable emits what flatResult yields, not the
     * raw response.
     */
    private val mService: TiKuLineService

    /**
     * 天问圈星星的默认关注分类
     */
    fun getDefaultCate(): Observable<CircleAttentionBean> {
        // The unwrapped reply is typed as one CircleAttentionBean, while getCircleColumns and
        // getConcernCateList expect a list.
        return mService.getDefaultCate()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-星星分类列表
     */
    fun getCircleColumns(is_release:String): Observable<List<CircleAttentionBean>> {
        return mService.getCircleColumns(is_release)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈 列表
     */
    fun getCircleList(cate_id: String, key: String, keyword: String, is_collect: String, order: String, page: Int, pagesize: Int): Observable<CircleBean> {
        // page and pagesize are passed through as given. Any bounds or one-based numbering are up
        // to the service.
        return mService.getCircleList(cate_id, key, keyword, is_collect, order, page, pagesize)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈个人帖子
     */
    fun personCircle(author_id: String, circle_id: String?, programa_key: String?, page: Int, pagesize: Int,
                             is_collect: String, app_type: String, app_id: String, user_id: String): Observable<ArrayList<PersonalCircleListBean>> {
        // circle_id and programa_key may be null and are passed on as null. The trailing arguments
        // go in the order app_type, app_id, user_id, which differs from the experience calls.
        return mService.personCircle(author_id, circle_id, programa_key, page, pagesize, is_collect, app_type, app_id, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-关注的星轨圈子列表
     */
    fun getConcernCateList(): Observable<List<CircleAttentionBean>> {
        return mService.getConcernCateList()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈 点关注
     */
    fun concernCate(cate_id: String): Observable<Any> {
        return mService.concernCate(cate_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈详情
     */
    fun getCircleDetail(id: String, app_type: String, app_id: String, user_id: String): Observable<CircleBean.ListBean> {
        return mService.getCircleDetail(id, app_type, app_id, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-星轨圈子详情
     */
    fun getCateInfo(cate_id: String): Observable<AttentionInfoBean> {
        return mService.getCateInfo(cate_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-新建文章
     */
    fun addCircle(cate_id: String, title: String, content: String, img_ids: String): Observable<Any> {
        return mService.addCircle(cate_id, title, content, img_ids)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-点赞
     */
    fun diggCircle(id: String?): Observable<Any> {
        // A null id is passed through unchanged. The same holds for the other circle actions
        // below.
        return mService.diggCircle(id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-点踩
     */
    fun opposCircle(id: String?, app_type: String, app_id: String): Observable<Any> {
        // The arguments here are ordered app_type, app_id. Swapping them still compiles, since
        // both are String.
        return mService.opposCircle(id, app_type,app_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-收藏
     */
    fun collectionCircle(id: String?): Observable<Any> {
        return mService.collectionCircle(id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-删除帖子
     */
    fun deleteCircle(id: String?): Observable<Any> {
        return mService.deleteCircle(id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * This fetches the tag set whose ids are passed as tags_id to reportCircle.
     */
    fun getCircleReportTag(): Observable<OnLineReportBean> {
        return mService.getCircleReportTag()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈 -举报
     */
    fun reportCircle(comment_id: String?, id: String?, tags_id: String?, content: String?): Observable<Any> {
        // All four values may be null. comment_id and id are both accepted, so one call covers
        // reporting a post and reporting a comment.
        return mService.reportCircle(comment_id, id, tags_id, content)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-减少推荐 详情评论
     */
    fun loseInterest(id: String?): Observable<Any> {
        return mService.loseInterest(id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈 考场经验标签
     */
    fun getExperienceClassify(): Observable<List<ExperienceClassifyBean>> {
        return mService.getExperienceClassify()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈 获取星轨未读消息条数
     */
    fun getCircleMessageNum(): Observable<CircleMessageNum> {
        return mService.getCircleMessageNum()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈 考场经验白名单接口
     */

    fun getExperienceCategory(app_id: String?, app_type: String?, user_id: String): Observable<CategoryBean> {
        // Here the order is app_id, app_type, user_id. This is the reverse of personCircle and
        // opposCircle, so check positions when adding calls.
        return mService.getExperienceCategory(app_id,app_type,user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-考场经验列表
     */
    fun getExperienceList(cate_id: String, type: String, keyword: String, is_collect: String, page: Int, pageSize: Int, is_iPad: String, app_id: String?, app_type: String?, user_id: String): Observable<ArrayList<ExperienceBean>> {
        // pageSize and is_iPad go in the middle of the argument list, before app_id, app_type and
        // user_id.
        return mService.getExperienceList(cate_id, type, keyword, is_collect, page, pageSize, is_iPad, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 考场经验收藏/取消收藏
     */
    fun experienceCollection(id: String, app_id: String, app_type: String, user_id: String): Observable<Any> {
        // The same call toggles the state: collect when the item is not collected, uncollect when
        // it is.
        return mService.experienceCollection(id, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-考场经验详情
     */
    fun experienceInfo(id: String, app_id: String, app_type: String, user_id: String): Observable<ExperienceInfoBean> {
        return mService.experienceInfo(id, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 允许加入标签
     */
    fun addExperienceTab(app_id: String, app_type: String, content: String, user_id: String): Observable<Any> {
        return mService.addExperienceTab(app_id, app_type, content, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 天问圈-考场经验点赞/取消点赞
     */
    fun diggExperience(id: String, app_id: String?, app_type: String?, user_id: String): Observable<Any> {
        // app_id and app_type may be null here, but experienceCollection and experienceInfo
        // require them.
        return mService.diggExperience(id, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * The identifying values may each be null, and only user_id is required. The order here is
     * app_id, app_type.
     */
    fun getCircleUserInfo(to_user_id: String?, circle_id: String?, cate_id: String?, programa_key: String?, app_id: String?, app_type: String?, user_id: String): Observable<CircleUserInfoBean> {
        return mService.getCircleUserInfo(to_user_id, circle_id, cate_id, programa_key, app_id, app_type, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * Every argument here is nullable, including user_id, unlike the other experience calls.
     */
    fun experienceShare(experience_id: String?, share_type: String?, user_id: String?, app_id: String?, app_type: String?): Observable<Any> {
        return mService.experienceShare(experience_id, share_type, user_id, app_id, app_type)
                .flatMap { WebManager.flatResult(it) }
    }


    /**
     * The order here is app_type, app_id, the opposite of getCircleUserInfo, even though both take
     * the same circle and column keys.
     */
    fun concernCircleUser(to_user_id: String?, circle_id: String?, cate_id: String?, programa_key: String?, app_type: String, app_id: String, user_id: String): Observable<Any> {
        return mService.concernCircleUser(to_user_id, circle_id, cate_id, programa_key, app_type, app_id, user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * time is a String passed as is. Any format it needs is fixed by the service.
     */
    fun getHospitalList(user_id: String, app_id: String, app_type: String, time: String): Observable<OnLineHospitalBean> {
        return mService.getHospitalList(user_id, app_id, app_type, time)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * All three filters may be null and are forwarded without defaults.
     */
    fun getCityHospitalList(province_id: String?, city_id: String?, keyword: String?): Observable<List<OnLineCityHospitalData>> {
        return mService.getCityHospitalList(province_id, city_id, keyword)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * This uses the same argument set as getHospitalList, in the same order.
     */
    fun getMajorList(user_id: String, app_id: String, app_type: String, time: String): Observable<OnLineMajorBean> {
        return mService.getMajorList(user_id, app_id, app_type, time)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * This pages through sheet comments by sheet_id. Use getSheetCommentByQuestionID to filter by
     * question.
     */
    fun getSheetCommentList(sheet_id: String, type: String, page: Int, pagesize: Int): Observable<CommentData> {
        return mService.getSheetCommentList(sheet_id, type, page, pagesize)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * Takes comment_id first, then sheet_type, then sheet_id. This matches opposSheetComment.
     */
    fun diggSheetComment(comment_id: String, sheet_type: String, sheet_id: String): Observable<Any> {
        return mService.diggSheetComment(comment_id, sheet_type, sheet_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * The unwrapped result is typed as ArrayList<Any>, not Any as in diggSheetComment. Subscribers
     * must accept a list.
     */
    fun opposSheetComment(comment_id: String, sheet_type: String, sheet_id: String): Observable<ArrayList<Any>> {
        return mService.opposSheetComment(comment_id, sheet_type, sheet_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * Both the question and the sheet are identified. Paging works the same way as in
     * getSheetCommentList.
     */
    fun getSheetCommentByQuestionID(question_id: String, type: String, sheet_id: String, sheet_type: String, page: Int, pagesize: Int): Observable<CommentData> {
        return mService.getSheetCommentByQuestionID(question_id, type, sheet_id, sheet_type, page, pagesize)
                .flatMap { WebManager.flatResult(it) }
    }
}
