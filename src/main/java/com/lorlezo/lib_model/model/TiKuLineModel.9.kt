package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.bean.Forum.ForumHomeTabBean
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.bean.Forum.ForumSelectTabBean
import com.lorlezo.lib_model.bean.Forum.TopicItemBean
import com.lorlezo.lib_model.bean.Forum.TopicTabBean
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.course.GroupMemberBean
import com.lorlezo.lib_model.bean.course.GroupMemberBeanWrapper
import com.lorlezo.lib_model.bean.find.GroupInfoBean
import com.lorlezo.lib_model.bean.find.MarketInfoBean
import com.lorlezo.lib_model.bean.find.OrderSynBean
import com.lorlezo.lib_model.bean.fushi.ChuShiSchoolDetailBean
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolData
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData
import com.lorlezo.lib_model.bean.linetiku.OnLineReportBean
import com.lorlezo.lib_model.bean.personal.HaveAndNeedAvatarBean
import com.lorlezo.lib_model.bean.tiku.ChiShiCityBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.service.TiKuLineService

import io.reactivex.Observable

import java.util.ArrayList

/**
 * Service-backed request methods for lectures, groups, orders, schools, registration and forum.
 */
@Suppress("LiftLambdaToReference", "UNCHECKED_CAST")
class TiKuLineModel(private val mService: TiKuLineService) {

    /**
     * Every value in this class is produced by the service call followed by its matching mapper
     * through flatMap. Subscribers see the mapper's output type, which here is Any.
     */
    fun editLectureComment(
        comment_id: String,
        content: String,
        img_url: String
    ): Observable<Any> {
        // The image string is formatted for upload here, not by the caller. Pass the raw img_url
        // in, because formatting it again before this call would apply the conversion twice.
        return mService.editLectureComment(comment_id, content, ConvertImgUtils.formatUploadImg(img_url))
            .flatMap(editLectureCommentMapper)
    }

    fun getMyLectureComment(
        lecture_id: String?,
        look_user_id: String?,
        is_type: String,
        page: String,
        pagesize: String
    ): Observable<CommentData> {
        // Paging values arrive as Strings and are forwarded untouched. This method does no range
        // check, so an empty or non-numeric page is sent as is.
        return mService.getMyLectureComment(lecture_id, look_user_id, is_type, page, pagesize)
            .flatMap(getMyLectureCommentMapper)
    }

    fun getLectureInfo(
        lecture_id: String?,
        app_id: String?,
        app_type: String?
    ): Observable<ItemTextBooksChildBean> {
        return mService.getLectureInfo(lecture_id, app_id, app_type).flatMap(getLectureInfoMapper)
    }

    /**
     * is_wrong is passed as a String flag, and nothing here restricts its values. The request is
     * sent with whatever the caller supplies.
     */
    fun clearAllAnswer(app_id: String?, app_type: String?, user_id: String, is_wrong: String): Observable<Any> {
        return mService.clearAllAnswer(app_id, app_type, user_id, is_wrong).flatMap(clearAllAnswerMapper)
    }
    fun getGroupBuyMemberList(
        app_id: String?,
        app_type: String?,
        goodsId: String,
        market_id: String?
    ): Observable<GroupMemberBeanWrapper> {
        // goodsId is non-null, while the app and market identifiers may be null. Null values are
        // forwarded without substitution.
        return mService.getGroupBuyMemberList(
            app_id,
            app_type,
            goodsId,
            market_id
        ).flatMap(getGroupBuyMemberListMapper)
    }

    fun getGroupBuyTipsList(app_id: String?, app_type: String?, goodsId: String): Observable<ArrayList<GroupMemberBean>> {
        return mService.getGroupBuyTipsList(
            app_id,
            app_type,
            goodsId
        ).flatMap(getGroupBuyTipsListMapper)
    }

    fun getGroupInfo(
        goods_id: String?,
        group_activity_id: String?,
        app_id: String?,
        app_type: String?
    ): Observable<GroupInfoBean> {
        return mService.getGroupInfo(goods_id, group_activity_id, app_id, app_type).flatMap(getGroupInfoMapper)
    }

    fun getOrderSyn(
        order_id: String?,
        app_id: String?,
        app_type: String?
    ): Observable<OrderSynBean> {
        return mService.getOrderSyn(order_id, app_id, app_type).flatMap(getOrderSynMapper)
    }

    fun getGoodsCommentLabel(
        goods_id: String?,
        app_id: String?,
        app_type: String
    ): Observable<List<String>> {
        return mService.getGoodsCommentLabel(goods_id, app_id, app_type).flatMap(getGoodsCommentLabelMapper)
    }

    fun getMarketInfo(
        goods_id: String?,
        market_id: String?,
        app_id: String?,
        app_type: String
    ): Observable<MarketInfoBean> {
        return mService.getMarketInfo(goods_id, market_id, app_id, app_type).flatMap(getMarketInfoMapper)
    }

    fun getCityList(
        app_id: String,
        app_type: String
    ): Observable<ChiShiCityBean> {
        return mService.getCityList(app_id, app_type).flatMap(getCityListMapper)
    }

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
        // page and pagesize are Int here, while getMyLectureComment takes them as String. Convert
        // them at the call site to match each method. The nullable filters and sort are forwarded
        // as given, and this method adds no defaults.
        return mService.getReTestSchool(
            province_id, city_id, school_title, sort, page, pagesize, app_id, app_type
        ).flatMap(getReTestSchoolMapper)
    }

    fun getBuyReTestSchool(
        page: Int,
        pagesize: Int, app_id: String,
        app_type: String
    ): Observable<List<ReTestSchoolItemData>> {
        return mService.getBuyReTestSchool(
            page, pagesize, app_id, app_type
        ).flatMap(getBuyReTestSchoolMapper)
    }

    fun getChuShiSchoolDetails(
        school_id: String,
        app_id: String?,
        app_type: String?
    ): Observable<ChuShiSchoolDetailBean> {
        return mService.getChuShiSchoolDetails(school_id, app_id, app_type).flatMap(getChuShiSchoolDetailsMapper)
    }

    fun reTestUnLock(
        school_id: String,
        share_type: String?,
        app_id: String?,
        app_type: String?
    ): Observable<Any> {
        // school_id is required, and share_type may be null. Both are forwarded unchanged.
        return mService.reTestUnLock(school_id, share_type, app_id, app_type).flatMap(reTestUnLockMapper)
    }

    fun startUpScript(
        app_id: String?,
        app_type: String?
    ): Observable<Any> {
        return mService.startUpScript(app_id, app_type).flatMap(startUpScriptMapper)
    }

    fun isHaveAndNeedAvatar(
        app_id: String?,
        app_type: String?
    ): Observable<HaveAndNeedAvatarBean> {
        return mService.isHaveAndNeedAvatar(app_id, app_type).flatMap(isHaveAndNeedAvatarMapper)
    }

    fun saveRegistrationId(
        app_ids: String,
        app_types: String,
        registration_id: String
    ): Observable<Any> {
        // app_ids and app_types are plural, and the same three values must be sent to
        // clearRegistrationId to undo this registration.
        return mService.saveRegistrationId(
            app_ids, app_types, registration_id
        ).flatMap(saveRegistrationIdMapper)
    }

    fun clearRegistrationId(
        app_ids: String,
        app_types: String,
        registration_id: String
    ): Observable<Any> {
        // This takes the same argument shape as saveRegistrationId, so callers can reuse the
        // values they saved with.
        return mService.clearRegistrationId(
            app_ids, app_types, registration_id
        ).flatMap(clearRegistrationIdMapper)
    }

    fun getForumHomeTab(app_types: String?): Observable<List<ForumHomeTabBean>> {
        return mService.getForumHomeTab(app_types).flatMap(getForumHomeTabMapper)
    }

    fun getForumChildTab(category_id: String?): Observable<List<ForumChildTabBean>> {
        return mService.getForumChildTab(category_id).flatMap(getForumChildTabMapper)
    }

    fun getTopicTab(
        category_parent_id: String?,
        category_id: String?
    ): Observable<List<TopicTabBean>> {
        return mService.getTopicTab(category_parent_id, category_id).flatMap(getTopicTabMapper)
    }

    fun getTopicList(
        category_parent_id: String?, category_id: String?,
        keywords: String?,
        page: Int,
        pagesize: Int
    ): Observable<List<TopicItemBean>> {
        // keywords may be null, and it is forwarded as is alongside the category ids.
        return mService.getTopicList(category_parent_id, category_id, keywords, page, pagesize).flatMap(getTopicListMapper)
    }

    fun getChoiceCategoryList(
        category_id: String?
    ): Observable<ForumSelectTabBean> {
        return mService.getChoiceCategoryList(category_id).flatMap(getChoiceCategoryListMapper)
    }

    fun addChoiceCategoryList(
        content: String?, category_parent_id: String?
    ): Observable<Any> {
        return mService.addChoiceCategoryList(content, category_parent_id).flatMap(addChoiceCategoryListMapper)
    }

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
        // All nine arguments are passed by position, and seven of them are String?. Swapping two
        // of them still compiles but sends the wrong filter, so keep this order in step with the
        // service signature.
        return mService.getForumItemList(
            category_parent_id, category_id, circle_type, topic_id,
            topic_type, keywords, bigUserId, page, pagesize
        ).flatMap(getForumItemListMapper)
    }

    fun addForumCircle(
        category_parent_id: String?,
        category_id: String?,
        topic_id: String?,
        content: String?,
        img_url: String?
    ): Observable<Any> {
        // img_url goes through ConvertImgUtils.formatUploadImg before it reaches the service, as
        // in editLectureComment. A new upload path should do the same so both send the same image
        // format. A null img_url is handed to that helper unchanged.
        return mService.addForumCircle(
            category_parent_id, category_id, topic_id, content, ConvertImgUtils.formatUploadImg(
                img_url
            )
        ).flatMap(addForumCircleMapper)
    }

    fun forumCircleDigg(
        circle_id: String?
    ): Observable<Any> {
        // circle_id may be null here, while forumCircleColl requires a non-null id.
        return mService.forumCircleDigg(circle_id).flatMap(forumCircleDiggMapper)
    }

    fun forumCircleColl(
        circle_id: String
    ): Observable<Any> {
        // Unlike the digg and delete calls, this one needs a non-null circle_id.
        return mService.forumCircleColl(circle_id).flatMap(forumCircleCollMapper)
    }

    fun forumCircleDel(
        circle_id: String?
    ): Observable<Any> {
        return mService.forumCircleDel(circle_id).flatMap(forumCircleDelMapper)
    }

    fun getForumReportTag(
    ): Observable<OnLineReportBean> {
        return mService.getForumReportTag().flatMap(getForumReportTagMapper)
    }

    fun reportForumContent(
        comment_id: String?
        , circle_id: String?, tags_id: String?
    ): Observable<Any> {
        // comment_id and circle_id are both nullable and go through together. This method does not
        // enforce which one must be set.
        return mService.reportForumContent(comment_id, circle_id, tags_id).flatMap(reportForumContentMapper)
    }

    fun getForumCircleDetail(
        circle_id: String?
    ): Observable<ForumItemDetailBean> {
        return mService.getForumCircleDetail(circle_id).flatMap(getForumCircleDetailMapper)
    }

    fun followForumUser(
        circle_id: String?
        , to_big_user_id: String?
    ): Observable<Any> {
        // Both ids are optional at this level. Any check that at least one is present has to
        // happen before this call.
        return mService.followForumUser(circle_id, to_big_user_id).flatMap(followForumUserMapper)
    }

    fun getTopicDetails(
        topic_id: String?
    ): Observable<ForumItemDetailBean> {
        return mService.getTopicDetails(topic_id).flatMap(getTopicDetailsMapper)
    }


    /*论坛评论列表*/
    fun getForumCommentList(
        type: String, circle_id: String, author_id: String,
        look_user_id: String?, programa_key: String,
        page: Int, pageSize: Int, commentID: String
    ): Observable<CommentData> {
        // commentID is passed last, after page and pageSize, and several neighbouring parameters
        // are plain Strings. Reordering parameters here or in the service will not be caught by
        // the compiler.
        return mService.getForumCommentList(
            type,
            circle_id,
            author_id,
            look_user_id,
            programa_key,
            page,
            pageSize, commentID
        ).flatMap(getForumCommentListMapper)
    }


}
