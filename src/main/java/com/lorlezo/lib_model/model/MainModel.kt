/*
 * Gives the launch screen, home page and question-bank screens one object for reaching the server.
 * Every method forwards its arguments to the MainService passed into the constructor and returns
 * the resulting RxJava Observable without subscribing to it. About half the methods chain flatMap
 * through WebManager.flatResult, so subscribers receive the payload type named in the signature.
 * The rest hand back the service's BaseObjectDto, BaseListObjectDto or Any stream for the caller
 * to unpack. Some methods add values the caller does not supply, such as the current user id from
 * UserUtils, a night-mode flag, fixed numbers or codes, or an AES-encrypted phone number. The
 * service is the only state held, so the methods can be called in any order and any number of
 * times.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.help.WebManager
import com.blankj.utilcode.util.EncryptUtils
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.bean.Forum.ExperienceCommentInfo
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean
import com.lorlezo.lib_model.bean.app.AppStartDataBean
import com.lorlezo.lib_model.bean.app.ImAccountBean
import com.lorlezo.lib_model.bean.comment.CommentData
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
import com.lorlezo.lib_model.service.MainService
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable

import java.util.ArrayList

import kotlin.text.Charsets

/**
 * 启动页、主页的Model
 */
class MainModel (private var mService: MainService){

    /**
     * 描述：获取启动页数据
     */
    fun getStartData(): Observable<AppStartDataBean> {
        // flatMap replaces each response the service emits with the Observable that
        // WebManager.flatResult builds from it, so subscribers get an AppStartDataBean. Only this
        // step is attached here; nothing is requested until a subscriber arrives. The same pattern
        // recurs in every method below that chains flatResult.
        return mService.getStartData()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 题库首页宣传
     */
    fun getBannerData(type:String): Observable<ArrayList<BannerData>> {
        // Makes the same getHomeBannerData service call as the home-page getHomeBannerData method
        // further down, passing type through unchanged. Both methods therefore yield the same
        // banner list for the same type.
        return  mService.getHomeBannerData(type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取在线考试列表
     */
    fun getExamList(): Observable<BaseListObjectDto<FindExamData>> {
        // No flatResult step is chained, so the subscriber gets the BaseListObjectDto itself and
        // must read the FindExamData items out of it.
        return mService.getExamList()
    }

    /**
     * 获取对应排名
     */
    fun getUserRank(exam_id: String, colleges_id: String, postgraduate_id: String): Observable<BaseObjectDto<UserRankData>> {
        // The three ids reach the service in the order declared here. Because all three are
        // Strings, swapping exam_id, colleges_id and postgraduate_id at a call site still
        // compiles, so keep the order when editing callers.
        return mService.getUserRank(exam_id,colleges_id,postgraduate_id)
    }

    /**
     * 获取排行榜列表
     */
    fun getRank(exam_id: String, colleges_id: String, postgraduate_id: String): Observable<BaseObjectDto<RankData>> {
        // Takes the same three ids in the same order as getUserRank but returns the ranking
        // wrapper, which is passed back without unwrapping.
        return mService.getRank(exam_id,colleges_id,postgraduate_id)
    }


    /**
     * 获取系统消息列表
     */
    fun getSystemMessage(time: String, page: String, pagesize: String, is_pad: String): Observable<BaseListObjectDto<SystemMessageData>> {
        // Paging values and the pad flag are Strings, so a caller holding Int page numbers must
        // convert them first, for example page 2 becomes "2". The list wrapper is returned raw.
        return mService.getSystemMessage(time,page,pagesize,is_pad)
    }

    /**
     * 获取未读的系统消息的数量
     */
    fun getSystemMessageCount(): Observable<SystemMessageNum> {
        // The unread count is unwrapped by flatResult, so subscribers receive a SystemMessageNum
        // rather than a response wrapper.
        return mService.getSystemMessageCount()
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 全部已读系统消息
     */
    fun readSystemMessage(): Observable<Any> {
        // Takes no arguments. The unwrapped result is typed Any, so subscribers have nothing typed
        // to read from it beyond the fact that it arrived.
        return mService.readSystemMessage()
                .flatMap { WebManager.flatResult(it) }
    }


    /**
     * 我的消息
     */
    fun getMyMessage(page: String, pagesize: String): Observable<ArrayList<MyMessageData>> {
        // Unlike getSystemMessage, this list is unwrapped by flatResult, and no time or pad
        // argument is sent.
        return mService.getMyMessage(page,pagesize)
                .flatMap { WebManager.flatResult(it) }
    }


    //===========================================评论============================
    /**
     * 获取评论列表
     */
    fun getCommentList(question_id: String?, page: String, pagesize: String, is_type: String,app_type:String): Observable<CommentData> {
        // The model method getCommentList calls the service's getQuesstionCommentList. A null
        // question_id is forwarded as null, and app_type goes last after is_type.
        return mService.getQuesstionCommentList(question_id,page,pagesize,is_type,app_type)
                .flatMap { WebManager.flatResult(it) }
    }


    /**
     * 查看单个问题的评论个数
     * is_type 1 代表 点赞数量  2代表评论数量
     */
    fun getQuestionCommentInfo(question_id: String?, page: String, pagesize: String, user_id: String, is_type: String): Observable<CommentData> {
        // Shares its name with the four-argument getQuestionCommentInfo further down. Kotlin picks
        // this overload only when user_id is also given, and the two call different service
        // overloads.
        return mService.getQuestionCommentInfo(question_id,page,pagesize,user_id,is_type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 点赞评论
     */
    fun diggComment(comment_id: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Returns the wrapper directly. Only the comment id and app_type are sent; no UserUtils id
        // is added, unlike the examination-point digg method below.
        return mService.diggComment(comment_id,app_type)
    }

    /**
     * 倒赞评论
     */
    fun opposComment(comment_id: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Same argument layout as diggComment, comment_id then app_type, with the raw wrapper
        // returned.
        return mService.opposComment(comment_id,app_type)
    }

    /**
     * 收藏评论
     */
    fun collComment(comment_id: String, user_id: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Here the caller supplies user_id, whereas collExaminationPointComment reads it from
        // UserUtils.
        return mService.collComment(comment_id,user_id,app_type)
    }

    /**
     * 评论举报
     */
    fun addCommentReport(
        comment_id: String,
        content: String,
        type: String,
        tags_id: String,
        app_type: String
    ): Observable<BaseListObjectDto<Any>> {
        // The model's addCommentReport maps onto the service's addReport. The five Strings are
        // forwarded in declaration order, and a list wrapper comes back rather than an object
        // wrapper.
        return mService.addReport(comment_id,content,type,tags_id,app_type)
    }

    /**
     * 添加评论
     */
    fun addComment(question_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String,app_type: String): Observable<BaseListObjectDto<Any>> {
        // Ten positional String parameters are forwarded in order, so an argument placed in the
        // wrong slot, such as city and xian swapped, still compiles. Only question_id may be null.
        return mService.addComment(question_id,comment_id,to_user_id,content,img_url,province,city,xian,user_id,app_type)
    }


    /**
     * 获取自己的评论列表
     */
    fun getMyOperationComment(page: String, pagesize: String, user_id: String,app_type: String,is_year: String): Observable<CommentData> {
        // is_year is passed last, after app_type, matching this method's own parameter order. The
        // result is unwrapped into CommentData.
        return mService.getMyOperationComment(page,pagesize,user_id,app_type,is_year)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除评论
     */
    fun deleteOperationComment(comment_id: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // UserUtils.getUserID() is read when this method is called, not when the Observable is
        // subscribed, so the id sent is the one current at build time. It goes first, ahead of
        // comment_id and app_type.
        return mService.deleteOperationComment(UserUtils.getUserID(),comment_id,app_type)
    }

    /**
     * 获取考点讨论列表的我的评论
     */
    fun getMyExaminationPointComment(page: String, pagesize: String, user_id: String): Observable<CommentData> {
        // Uses the caller's user_id rather than UserUtils, and unwraps the result into
        // CommentData.
        return mService.getMyExaminationPointComment(page,pagesize,user_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取考点讨论的评论列表
     */
    fun getExaminationPointCommentList(point_id: String?, page: String, pagesize: String, is_type: String): Observable<CommentData> {
        // A null point_id is forwarded as is. is_type is the last argument, after the paging
        // strings.
        return mService.getExaminationPointCommentList(point_id,page,pagesize,is_type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加考点评论
     */
    fun addExaminationPointComment(point_id: String?, img_url: String, content: String, province: String, city: String, xian: String): Observable<BaseListObjectDto<Any>> {
        // Posts a top-level point comment. img_url comes before content here, the reverse of the
        // order replyExaminationPointComment expects, so do not copy argument lists between the
        // two.
        return mService.addExaminationPointComment(point_id,img_url,content,province,city,xian)
    }

    /**
     * 回复一条评论
     */
    fun replyExaminationPointComment(point_id: String?, comment_id: String, to_user_id: String, content: String, province: String, city: String, xian: String, img_url: String): Observable<BaseListObjectDto<Any>> {
        // The current user id is inserted between xian and img_url, so the service call has one
        // more argument than this method has parameters. Keep that position if either signature
        // changes.
        return mService.replyExaminationPointComment(point_id,comment_id,to_user_id,content,province,city,xian,UserUtils.getUserID(),img_url)
    }


    /**
     * 编辑评论
     */
    fun editExaminationPointComment(content: String, comment_id: String,img_url: String): Observable<Any> {
        // Unlike editSheetComment and editAnswerQuestionComment, this edit result is unwrapped by
        // flatResult before it reaches the subscriber.
        return mService.editExaminationPointComment(content,comment_id,img_url).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除评论
     */
    fun deleteExaminationPointComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Sends only the comment id. No user id is added here, unlike deleteOperationComment.
        return mService.deleteExaminationPointComment(comment_id)
    }


    /**
     * 点赞评论
     */
    fun diggExaminationPointComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Adds the current user id after the comment id. The id is captured when this method runs.
        return mService.diggExaminationPointComment(comment_id,UserUtils.getUserID())
    }

    /**
     * 收藏评论
     */
    fun collExaminationPointComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Same layout as diggExaminationPointComment: comment id, then the UserUtils id read at
        // call time.
        return mService.collExaminationPointComment(comment_id,UserUtils.getUserID())
    }

    /**
     * 倒赞评论
     */
    fun opposExaminationPointComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Comment id first, current user id second, with the raw wrapper returned.
        return mService.opposExaminationPointComment(comment_id,UserUtils.getUserID())
    }



    /**
     * 习题重难点
     */
    fun getPointInfo(is_night: String,point_id: String): Observable<ArrayList<EssentialBean>> {
        // is_night comes first and is taken as given. Only getQuestionSheetList in this class
        // derives its night flag itself.
        return mService.getPointInfo(is_night,point_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取院校列表数据
     */
    fun getSchoolData():Observable<BaseObjectDto<SchoolData>>{
        // Returns the wrapped SchoolData without unpacking.
        return mService.getSchoolData()
    }

    /**
     * 修改密码
     */
    fun modifyUserPsd(mobile_desc: String, psd: String,code: String): Observable<String> {
        // Sends no separate phone argument; compare modifyUserPsdMergerNew, which also sends an
        // AES-encrypted phone.
        return mService.modifyUserPsd(mobile_desc,psd,code)
                .flatMap { WebManager.flatResult(it) }
    }


    /**
     * 修改密码（手机号经AES加密后上传）
     */
    fun modifyUserPsdMergerNew(mobile_desc: String, psd: String, code: String,phone: String): Observable<String> {
        // Encrypts the UTF-8 bytes of phone with AES in CBC mode with PKCS5 padding through
        // EncryptUtils, which returns Base64 bytes. Those bytes become a String via UTF-8, with no
        // loss because Base64 output is ASCII. One literal supplies both the key and the IV. AES
        // accepts 16-, 24- or 32-byte keys and CBC needs a 16-byte IV, so a replacement literal
        // must keep a length AES accepts. An 11-digit phone is 11 bytes, padded to one 16-byte
        // block, which Base64 renders as 24 characters.
        val encryptedPhone = String(EncryptUtils.encryptAES2Base64(
                phone.toByteArray(Charsets.UTF_8),
                "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8),
                "AES/CBC/PKCS5Padding",
                "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8)
        ), Charsets.UTF_8)
        // The encrypted phone goes last, after mobile_desc, psd and code. Encryption runs when
        // this method is called, even if the Observable is never subscribed.
        return mService.modifyUserPsdMergerNew(mobile_desc,psd,code,encryptedPhone)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取验证码
     */
    fun getMsgVerifyCode(type: String, mobile: String, mobile_desc: String, verify: String, uuid: String): Observable<MsgVerifyData> {
        // Five Strings go to the service in declaration order: type, mobile, mobile_desc, verify,
        // uuid. The result is unwrapped into MsgVerifyData.
        return mService.getMsgVerifyCode(type,mobile,mobile_desc,verify,uuid)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取图形验证码
     */
    fun getVerifyCode(uuid: String): Observable<BaseObjectDto<VerifyCodeData>> {
        // Returns the wrapped VerifyCodeData without unpacking; uuid is the only input.
        return mService.getVerifyCode(uuid)
    }

    /**
     * 获取我的关注
     */
    fun getMyFollow(page: String, pagesize: String): Observable<BaseListObjectDto<MyFollowData>> {
        // Paging Strings are forwarded, and the follow list stays inside its BaseListObjectDto.
        return mService.getMyFollow(page,pagesize)
    }

    /**
     * 获取我回答问题的评论
     */
    fun getMyAnswerQuestionComment(page: String, pagesize: String, is_list: String, user_id: String): Observable<BaseObjectDto<MyAnswerQuestionCommentData>> {
        // is_list and user_id are passed after the paging strings, and the wrapper is returned
        // raw.
        return mService.getMyAnswerQuestionComment(page,pagesize,is_list,user_id)
    }

    /**
     * 获点赞
     */
    fun diggAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // The current user id goes first, then comment_id. This is the reverse of the
        // examination-point digg calls, which send the comment id first.
        return mService.diggAnswerQuestionComment(UserUtils.getUserID(),comment_id)
    }

    /**
     * 倒赞
     */
    fun opposAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Same user-id-first layout as diggAnswerQuestionComment.
        return mService.opposAnswerQuestionComment(UserUtils.getUserID(),comment_id)
    }

    /**
     * 收藏
     */
    fun collAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Same user-id-first layout, with the id read from UserUtils when the method runs.
        return mService.collAnswerQuestionComment(UserUtils.getUserID(),comment_id)
    }

    /**
     * 回复评论
     */
    fun addAnswerQuestionComment(user_id: String, comment_id: String, to_user_id: String, content: String, province: String, city: String, xian: String, img_url: String, faq_content_id: String?): Observable<BaseListObjectDto<Any>> {
        // Unlike the digg, collect and delete methods around it, this one takes user_id from the
        // caller instead of UserUtils. faq_content_id may be null and is forwarded last.
        return  mService.addAnswerQuestionComment(user_id,comment_id,to_user_id,content,province,city,xian,img_url,faq_content_id)
    }

    /**
     * 删除评论
     */
    fun deleteAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // The user id precedes comment_id, matching the other answer-question calls.
        return  mService.deleteAnswerQuestionComment(UserUtils.getUserID(),comment_id)
    }

    /**
     * 问答详情
     */
    fun faqContentInfo(faq_content_id: String): Observable<AnswerQuestionBean> {
        // The detail is unwrapped into a single AnswerQuestionBean.
        return mService.faqContentInfo(faq_content_id)
                .flatMap { WebManager.flatResult(it) }
    }


    /**
     * 获取自己收藏回答问题答案的评论列表
     */
    fun getTikuSubjectCollection(): Observable<BaseObjectDto<Any>> {
        // Takes no parameters. The wrapper's payload is typed Any, so a subscriber must cast
        // whatever it reads from it.
        return mService.getTikuSubjectCollection()
    }

    /**
     * 获取自己收藏考点讨论的评论列表
     */
    fun getTikuExamPointList(type: String): Observable<BaseListObjectDto<ExamPointChapterListData>> {
        // type is the only filter; the chapter list is returned in its list wrapper.
        return mService.getTikuExamPointList(type)
    }

    /**
     * 请求考点讨论
     */
    fun getTikuExamPointCollection(chapter_id: String,is_night: String,diffculty: String): Observable<BaseListObjectDto<ExamPointChapterListData>> {
        // A fixed "2" is inserted as the second service argument, between chapter_id and is_night,
        // so callers cannot choose that value.
        return mService.getTikuExamPointCollection(chapter_id,"2",is_night,diffculty)
    }

    /**
     * 获取考点评论收藏
     */
    fun getExamPointCommentCollection(page: String, page_size: String): Observable<CommentData> {
        // Paging is passed as Strings, and the result is unwrapped into CommentData.
        return mService.getExamPointCommentCollection(page,page_size)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我收藏的讨论内容
     */
    fun myCollectionList(page: Int, pagesize: Int, user_id: String,app_type: String, is_year:String): Observable<CommentData> {
        // page and pagesize are Ints here, unlike most comment lists in this class, and are handed
        // to the service as Ints.
        return mService.myCollectionList(page,pagesize,user_id,app_type,is_year)
                .flatMap { WebManager.flatResult(it) }
    }


    /**
     * 获取关注的数量
     */
    fun getFollowCount(user_id: String, type: String): Observable<String> {
        // The count arrives as a String after unwrapping, so arithmetic needs a conversion such as
        // "12".toInt().
        return mService.getFollowCount(user_id,type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取留言数量
     * @param user_id String
     */
    fun getCommentCount(user_id: String): Observable<String> {
        // Like getFollowCount, this yields the count as a String that the caller must parse.
        return mService.getCommentCount(user_id)
                .flatMap { WebManager.flatResult(it) }
    }


    /**
     * 获取用户是否关注了老师
     */
    fun getIsFollow(to_user_id: String): Observable<IsFollowData> {
        // The follow state is unwrapped into IsFollowData; only to_user_id is sent.
        return mService.getIsFollow(to_user_id).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 添加关注
     */
    fun addFollow(to_user_id: String): Observable<BaseObjectDto<Any>> {
        // to_user_id goes first and the current user id second. delFollow uses the same order.
        return mService.addFollow(to_user_id,UserUtils.getUserID())
    }

    /**
     * 取消关注
     */
    fun delFollow(to_user_id: String): Observable<BaseObjectDto<Any>> {
        // Same argument order as addFollow, with the raw wrapper returned.
        return mService.delFollow(to_user_id,UserUtils.getUserID())
    }

    /**
     * 获取我的经验列表
     */
    fun getMyExpericenceComment(user_id: String, page: String, pagesize: String, is_list: String): Observable<CommentData> {
        // user_id leads here, before the paging strings, unlike most list calls in this class.
        return mService.getMyExpericenceComment(user_id,page,pagesize,is_list)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 倒赞
     */
    fun opposExperienceComment(comment_id: String, user_id: String): Observable<BaseObjectDto<Any>> {
        // comment_id then user_id, both from the caller.
        return mService.opposExperienceComment(comment_id,user_id)
    }

    /**
     * 点赞
     */
    fun diggExperienceComment(comment_id: String, user_id: String): Observable<BaseObjectDto<Any>> {
        // Same layout as opposExperienceComment: comment id first, caller's user id second.
        return mService.diggExperienceComment(comment_id,user_id)
    }

    /**
     * 收藏
     */
    fun collExperienceComment(comment_id: String, user_id: String): Observable<BaseObjectDto<Any>> {
        // Caller supplies user_id; no UserUtils lookup happens here.
        return mService.collExperienceComment(comment_id,user_id)
    }

    /**
     * 添加评论
     */
    fun addExperienceComment(user_id: String, experience_id: String?, content: String, comment_id: String, to_user_id: String, img_url: String): Observable<BaseListObjectDto<Any>> {
        // experience_id may be null. comment_id and to_user_id follow content, and img_url is
        // last.
        return mService.addExperienceComment(user_id,experience_id,content,comment_id,to_user_id,img_url)
    }

    /**
     * 编辑评论
     */
    fun editExperienceComment(user_id: String, content: String, comment_id: String, img_url: String): Observable<Any> {
        // user_id leads; the edit result is unwrapped and typed Any.
        return mService.editExperienceComment(user_id,content,comment_id,img_url).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除评论
     */
    fun deleteExperienceComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Current user id first, then comment_id.
        return mService.deleteExperienceComment(UserUtils.getUserID(),comment_id)
    }

    /**
     * 获取模拟考试题库
     */
    fun getFindExamList(exam_id: String, type: String): Observable<BaseListObjectDto<FindExamDetailData>> {
        // Inserts the current user id between exam_id and type.
        return mService.getFindExamList(exam_id,UserUtils.getUserID(),type)
    }

    /**
     * 提交模拟考试答案
     */
    fun submitExamAnswer(exam_id: String, score: String, answer: String): Observable<BaseObjectDto<Any>> {
        // The current user id is inserted second, so the service receives exam_id, user id, score,
        // answer. submitHealthExamAnswer uses the same layout.
        return mService.submitExamAnswer(exam_id,UserUtils.getUserID(),score,answer)
    }

    /**
     * 解锁考试
     */
    fun examUnLock(info_id: String, share_tpye: String, type: String): Observable<BaseObjectDto<Any>> {
        // The three Strings go through in declaration order, and the wrapper is returned raw.
        return mService.examUnLock(info_id,share_tpye,type)
    }

    /**
     * 发送意见反馈
     */
    fun sendFeedBakc(content: String, phone_type: String): Observable<BaseObjectDto<Any>> {
       // content and phone_type are forwarded as given.
       return mService.sendFeedBakc(content,phone_type)
    }

    /**
     * 获取客服信息
     */
    fun getCustomer(): Observable<BaseObjectDto<CustomerData>> {
        // Returns the wrapped CustomerData.
        return mService.getCustomer()
    }

    /**
     * 获取考试时间
     */
    fun getExamTime(): Observable<BaseObjectDto<TimeDownData>> {
        // Returns the wrapped TimeDownData without unpacking.
        return mService.getExamTime()
    }

    /**
     * 获取经验列表
     */
    fun getExperienceList(cate_id: String, keyword: String, is_collect: String, page: Int, pageSize: Int, is_iPad: String): Observable<ArrayList<ExperienceBean>> {
        // page and pageSize are Ints while the other filters are Strings. The list is unwrapped
        // into ExperienceBean items.
        return mService.getExperienceList(cate_id,keyword,is_collect,page,pageSize,is_iPad)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 编辑自己收藏的讨论评论
     */
    fun edieOperationCommen(comment_id: String, content: String, img_url: String,app_type: String): Observable<Any> {
        // The model's edieOperationCommen maps onto the service's editOperationCommen. The service
        // Observable is returned as Observable<Any> with no flatResult step.
        return mService.editOperationCommen(comment_id,content,img_url,app_type)
    }

    /**
     * 添加个人笔记
     */
    fun addCommentNote(note: String): Observable<Any> {
        // note is one String passed straight through, and the result is not unwrapped.
        return mService.addCommentNote(note)
    }

    /**
     * 编辑我回答问题评论中的评论
     */
    fun editAnswerQuestionComment(comment_id: String, content: String, img_url: String): Observable<Any> {
        // Returned without flatResult, unlike the other answer-question calls that produce a plain
        // result.
        return mService.editAnswerQuestionComment(comment_id,content,img_url)
    }

    /**
     * 获取自己收藏试题的评论列表
     */
    fun getMyQuestionCommenet(question_id: String?, page: String, pagesize: String, is_type: String,app_type: String): Observable<CommentData> {
        // The model's getMyQuestionCommenet maps onto the service's getMyQuestionComment. The
        // result is unwrapped into CommentData.
        return mService.getMyQuestionComment(question_id,page,pagesize,is_type,app_type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取考点讨论私人评论
     */
    fun getMyExamPointComment(point_id: String?, page: String, pagesize: String, is_type: String): Observable<CommentData> {
        // A nullable point_id is forwarded unchanged, followed by the paging and sort strings.
        return mService.getMyExamPointComment(point_id,page,pagesize,is_type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取模拟考试总成绩
     */
    fun getUserFindExam(exam_id: String): Observable<FindExamUserInfoData> {
        // The score summary is unwrapped into FindExamUserInfoData.
        return mService.getUserFindExam(exam_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取二维码
     */
    fun getQrCode(show_type: String): Observable<TeacherQRCodeData> {
        // show_type is the only input; the unwrapped TeacherQRCodeData reaches subscribers.
        return mService.getQrCode(show_type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * ----------------------------------------------试卷评论接口------------------------------------------------
     */

    /**
     * 获取试卷评论列表
     * @param question_id String 试题id
     * @param sheet_id String 试卷id
     * @param page String 页码
     * @param pagesize String 一页条数
     * @param is_type String 排序 1最新 2最热
     * @return Observable<CommentData>
     */
    fun getQuestionCommentListInfo(question_id: String?, sheet_id: String, page: String, pagesize: String, is_type: String): Observable<CommentData> {
        // sheet_id sits between question_id and the paging values. Only question_id may be null.
        return mService.getQuestionCommentListInfo(question_id,sheet_id,page,pagesize,is_type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     *
     * 获取试卷评论我的列表
     * @param sheet_id String 试卷id
     * @param page String 页码
     * @param pagesize String 一页条数
     * @param look_user_id String 用户id
     * @param app_type String 1是app 2是pad
     * @return Observable<CommentData>
     */
    fun getSheetMyQuestionCommentListInfo(sheet_id: String?, page: String, pagesize: String, look_user_id: String,app_type: String): Observable<CommentData> {
        // look_user_id is forwarded before app_type; sheet_id may be null.
        return mService.getSheetMyQuestionCommentListInfo(sheet_id,page,pagesize,look_user_id,app_type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷评论列表
     * @param sheet_id String 试卷id
     * @param page String 页码
     * @param pagesize String 一页条数
     * @param is_type String 排序
     * @return Observable<CommentData>
     */
    fun getSheetCommentList(sheet_id: String?, page: String, pagesize: String, is_type: String): Observable<CommentData> {
        // Four arguments in declaration order, with the list unwrapped into CommentData.
        return mService.getSheetCommentList(sheet_id,page,pagesize,is_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加试卷评论
     * @param sheet_id String 试卷id
     * @param comment_id String 评论id (为空添加评论，否则为回复)
     * @param to_user_id String 被回复用的id
     * @param content String 内容
     * @param img_url String 图片评论
     * @param province String 省
     * @param city String 市
     * @param xian String 县
     * @param user_id String 用户id
     * @return Observable<BaseListObjectDto<Any>>
     */
    fun addSheetComment(sheet_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String): Observable<BaseListObjectDto<Any>> {
        // No branching happens here. comment_id is forwarded as given, so whether this creates a
        // comment or a reply depends only on the value the caller sends.
        return mService.addSheetComment(sheet_id,comment_id,to_user_id,content,img_url,province,city,xian,user_id)
    }

    /**
     * 编辑试卷评论
     * @param comment_id String 评论id
     * @param content String 评论内容
     * @param img_url String 图片地址
     * @return Observable<Any>
     */
    fun editSheetComment(comment_id: String, content: String, img_url: String): Observable<Any> {
        // Returned without flatResult, so the subscriber gets the raw service emission typed as
        // Any.
        return mService.editSheetComment(comment_id,content,img_url)
    }

    /**
     * 点赞试卷评论
     * @param comment_id String 评论id
     * @return Observable<BaseObjectDto<Any>>
     */
    fun sheetDiggComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Only comment_id is sent; no user id is added, unlike deleteSheetComment.
        return mService.sheetDiggComment(comment_id)
    }

    /**
     * 在获取单个试卷评论列表 统计
     * @param question_id String 试题id
     * @param page String 页码
     * @param pagesize String 一页条数
     * @param is_type String 排序 1最新 2最热
     * @return Observable<CommentData>
     */
    fun getQuestionCommentInfo(question_id: String?, page: String, pagesize: String, is_type: String): Observable<CommentData> {
        // Calls the service's four-argument getQuestionCommentInfo. The five-argument version
        // above also sends user_id.
        return mService.getQuestionCommentInfo(question_id,page,pagesize,is_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除试卷评论
     * @param comment_id String 需要删除的会回复评论id
     * @return Observable<BaseObjectDto<Any>>
     */
    fun deleteSheetComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Current user id first, then comment_id.
        return mService.deleteSheetComment(UserUtils.getUserID(),comment_id)
    }

    /**
     * 删除试卷评论--评论列表
     * @param comment_id String 需要删除的会回复评论id
     * @return Observable<BaseObjectDto<Any>>
     */
    fun deleteSheetQuestionComment(comment_id: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Current user id, comment_id, then app_type; the id is read when the method runs.
        return mService.deleteSheetQuestionComment(UserUtils.getUserID(),comment_id,app_type)
    }

    /**
     * ----------------------------------------------新试卷接口------------------------------------------------
     * 获取试卷章节列表
     * @param sheet_id String  试卷id
     * @param is_coll int  是否是我收藏的 1是 2否
     * @param is_wrong int  是否是我错误过的题 1是 2否
     * @return Observable<SheetChapterData>
     */
    fun getSheetChapter(sheet_id: String,is_coll: Int,is_wrong: Int): Observable<SheetChapterData> {
        // is_coll and is_wrong are Ints here, unlike the String flags elsewhere. The documented
        // codes are 1 for yes and 2 for no.
        return mService.getSheetChapter(sheet_id,is_coll,is_wrong).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷习题
     * @param sheet_id String  试卷id
     * @param is_coll int  是否是我收藏的 1是 2否
     * @param is_wrong int  是否是我错误过的题 1是 2否
     * @param chapter_parent_id String 试卷一级分类
     * @param chapter_id String 试卷 二级分类
     * @return Observable<SheetQuestionBean>
     */
    fun getSheetQuestionList(sheet_id: String,is_coll: Int,is_wrong: Int,chapter_parent_id: String,chapter_id: String): Observable<SheetQuestionBean> {
        // Five arguments in declaration order; the chapter pair goes parent first, then child.
        return mService.getSheetQuestionList(sheet_id,is_coll,is_wrong,chapter_parent_id,chapter_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷习题 健康管理四的接口
     * @param sheet_id String  试卷id
     * @param is_coll int  是否是我收藏的 1是 2否
     * @param is_wrong int  是否是我错误过的题 1是 2否
     * @param chapter_parent_id String 试卷一级分类
     * @param chapter_id String 试卷 二级分类
     * @return Observable<SheetQuestionData>
     */
    fun getSheetHealthQuestionList(sheet_id: String,is_coll: Int,is_wrong: Int,chapter_parent_id: String,chapter_id: String): Observable<SheetQuestionData> {
        // Same arguments as getSheetQuestionList but a different service call, and the result is a
        // SheetQuestionData.
        return mService.getSheetHealthQuestionList(sheet_id,is_coll,is_wrong,chapter_parent_id,chapter_id)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 检查试卷答案
     * @param sheet_id String  试卷id
     * @return Observable<SheetExamDetailData>
     */
    fun getSheetExamInfo(sheet_id: String): Observable<SheetExamDetailData> {
        // The answer check is unwrapped into SheetExamDetailData.
        return mService.getSheetExamInfo(sheet_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加试卷收藏
     * @param sheet_id String 试卷id
     * @return Observable<String>
     */
    fun addSheetCollection(sheet_id:String): Observable<String> {
        // The unwrapped result is a String.
        return mService.addSheetCollection(sheet_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 提交试卷答案
     * @param answer String 用户习题记录
     * @param type String 1顺序做题 2 继续做题 3交卷
     * @param sheet_id String 试卷id
     * @param score String 题目数量
     * @return Observable<Any>
     */
    fun addSheetQuestionAnswer(answer:String,type:String,sheet_id:String,score:String): Observable<Any> {
        // Argument order follows the parameter list: answer, type, sheet_id, score.
        return mService.addSheetQuestionAnswer(answer,type,sheet_id,score).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取每日打卡数据接口
     */
    fun getDaKaData(id: String,uid:String): Observable<DaKaBean> {
        // id and uid are forwarded as given; neither is read from UserUtils.
        return mService.getDaKaData(id,uid).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 提交每日打卡
     */
    fun commitDaKa(id:String,userID:String,time:String): Observable<Any> {
        // userID comes from the caller, not UserUtils, and time is forwarded as a String.
        return mService.commitDaKa(id,userID,time).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清除每日一练浏览记录
     * @param sheet_id  试卷id
     * @param type (1为健康管理，0为默认)
     * @return Observable<ArrayList<Any>>
     */
    fun clearLock(sheet_id:String,type:String): Observable<ArrayList<Any>> {
        // The documented type codes are 1 for health management and 0 for the default.
        return mService.clearLock(sheet_id,type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 试卷添加收藏
     */
    fun addSheetQuestionCollectList(sheet_id:String,collection:String,cancel:String): Observable<Any> {
        // collection and cancel both go as Strings, after sheet_id.
        return mService.addSheetQuestionCollectList(sheet_id,collection,cancel).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加试卷错题/错题收藏
     * @param wrong_answer String 习题错题参数
     * @param sheet_id String 试卷id
     * @return Observable<BaseListObjectDto<Any>>
     */
    fun addSheetWrongAnswer(wrong_answer:String,sheet_id: String): Observable<BaseListObjectDto<Any>> {
        // The raw list wrapper is returned, unlike most sheet calls around it.
        return mService.addSheetWrongAnswer(wrong_answer,sheet_id)
    }

    /**
     * 删除考点讨论单个题目信息
     */
    fun removeExamPointWrongQuestion(question_id:String): Observable<ArrayList<Any>> {
        // Only question_id is sent; the result is unwrapped to ArrayList<Any>.
        return mService.removeExamPointWrongQuestion(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 每日打卡用户模拟考试人数
     * @param sheet_id String 试卷id
     * @return Observable<ArrayList<Any>>
     */
    fun addSheetUserNum(sheet_id:String): Observable<ArrayList<Any>> {
        // The single-argument overload. The two-argument version below also sends app_type.
        return mService.addSheetUserNum(sheet_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 每日打卡用户模拟考试人数
     * @param sheet_id String 试卷id
     * @param app_type String 1是app 2是pad
     * @return Observable<ArrayList<Any>>
     */
    fun addSheetUserNum(sheet_id:String,app_type:String): Observable<ArrayList<Any>> {
        // Kotlin picks this overload when app_type is supplied; it is forwarded after sheet_id.
        return mService.addSheetUserNum(sheet_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除单个错题
     * @param question_id String 题目id
     * @return Observable<ArrayList<Any>>
     */
    fun deleteSheetWrongQuestion(question_id:String): Observable<ArrayList<Any>> {
        // Only question_id is sent; the result is unwrapped.
        return mService.deleteSheetWrongQuestion(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取首页头部动态图标
     */
    fun getHomeHeaderIcon(): Observable<ArrayList<Data>> {
        // Takes no parameters; the icons are unwrapped into Data items.
        return mService.getHomeHeaderIcon().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 首页广告信息
     */
    fun getHomeBannerData(type:String): Observable<ArrayList<BannerData>> {
        // Same service call as getBannerData above, so both return the same data for the same
        // type.
        return  mService.getHomeBannerData(type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 首页图标分类列表
     */
    fun getIconList(app_type:String): Observable<ArrayList<TiKuIconBean>> {
        // app_type is the only filter; the icons are unwrapped into TiKuIconBean items.
        return  mService.getIconList(app_type)
                .flatMap { WebManager.flatResult(it) }
    }

    /**
     * 首页广告列表
     */
    fun getAdList(type:String,app_type: String): Observable<List<TiKuBannerBean>> {
        // Declared as List rather than ArrayList, so callers cannot rely on ArrayList-only
        // methods.
        return mService.getAdList(type,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取批注列表
     */
    fun getBatch(type: String, is_night: String, question_id: String, page: Int, pageSize: Int, keywords: String,app_type: String): Observable<List<TIKuNoteBean>> {
        // A fixed "0" is inserted between keywords and app_type, so the service receives eight
        // arguments for this method's seven parameters.
        return  mService.getBatch(type,is_night,question_id,page,pageSize,keywords,"0",app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的批注列表
     */
    fun getMyBatch(is_night: String, page: Int, pageSize: Int, keywords: String,is_my: String): Observable<List<TIKuNoteBean>> {
        // Picked when five arguments are given. No app_type, is_year or type is sent.
        return  mService.getMyBatch(is_night,page,pageSize,keywords,is_my).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的批注列表
     * @param app_type String 1app 2pad
     */
    fun getMyBatch(app_type: String, is_night: String, page: Int, pageSize: Int, keywords: String,is_my: String, is_year:String,type:String): Observable<List<TIKuNoteBean>> {
        // The eight-argument overload puts app_type first and adds is_year and type at the end.
        return  mService.getMyBatch(app_type,is_night,page,pageSize,keywords,is_my,is_year,type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 用户错题列表接口
     */
    fun getPointListInfo(chapter_id: String, type: String,is_night: String,difficulty: String): Observable<List<EssentialBean>> {
        // Parameter order is chapter_id, type, is_night, difficulty. The result is unwrapped to a
        // List.
        return mService.getPointListInfo(chapter_id,type,is_night,difficulty).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 新增笔记/修改笔记
     */
    fun addNoteContent(type: String, question_id: String, comment_id: String, note_id: String, content: String,app_type: String): Observable<BaseObjectDto<AddNoteResult>> {
        // Returns the wrapped AddNoteResult. note_id is sent alongside comment_id, and this code
        // does not choose between adding and editing.
        return  mService.addNoteContent(type,question_id,comment_id,note_id,content,app_type)
    }

    /**
     * 删除我的批注
     * @param app_type String 1app 2pad
     */
    fun clearBatch(type: String, note_id: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // type, note_id and app_type are forwarded in that order.
        return mService.clearBatch(type,note_id,app_type)
    }

    /**
     * 收藏接口
     */
    fun addRandTestCollection(type: String, question_json: String): Observable<BaseObjectDto<Any>> {
        // question_json is forwarded as one String, so building it is the caller's job.
        return  mService.addRandTestCollection(type,question_json)
    }

    /**
     * 清除搜索答案
     */
    fun clearRandTestCollection(type: String, question_id: String): Observable<BaseObjectDto<Any>> {
        // type precedes question_id; the raw wrapper is returned.
        return mService.clearRandTestCollection(type,question_id)
    }

    /**
     * 练习记录上传
     */
    fun addAnswer(answer: String): Observable<BaseObjectDto<Any>> {
        // answer is one String, so serializing the record is the caller's job.
        return mService.addAnswer(answer)
    }

    /**
     * 获取专业大类和考点接口
     */
    fun getTestCenterCateChapterList(type: String): Observable<List<TestCenterCateChapterBean>> {
        // The categories are unwrapped into a List of TestCenterCateChapterBean.
        return mService.getTestCenterCateChapterList(type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取章节列表
     * @param app_type String 1app 2pad
     */
    fun getChapterListNew(time: String,app_type: String): Observable<BaseObjectDto<ChapterListBean>> {
        // Returns the wrapper without flatResult.
        return mService.getChapterListNew(time,app_type)
    }

    /**
     * 获取试题
     * @param app_type String 1app 2pad
     */
    fun getQuestionListNew(time: String,app_type: String): Observable<BaseObjectDto<QuestionListBean>> {
        // The fixed numbers 1000000 and 1 follow time and app_type, so callers of this overload
        // cannot change paging.
        return mService.getQuestionListNew(time,app_type,1000000,1)
    }

    /**
     * Parameters are reordered: time is accepted first but sent fourth, after app_id, app_type and
     * sign. The fixed 1000000 takes the slot the six-argument overload fills with pagesize, and
     * the 1 takes its page slot. This call therefore asks for page 1 with a page size of 1000000.
     */
    fun getQuestionListNew(time: String,app_id: String,app_type: String, sign: String): Observable<QuestionListBean> {
        return mService.getQuestionListNew(app_id,app_type,sign,time,1000000,1).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Callers pass page before pagesize, but the service receives pagesize before page. For
     * example, page=2, pagesize=50 reaches the service as app_id, app_type, sign, time, 50, 2.
     */
    fun getQuestionListNew(time: String,app_id: String,app_type: String, sign: String, page: Int, pagesize: Int): Observable<QuestionListBean> {
        return mService.getQuestionListNew(app_id,app_type,sign,time,pagesize,page).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 试题列表
     */
    fun getChapterList(year_type: Int): Observable<BaseObjectDto<YearListBean>> {
        // Converts the Int to its decimal String, so 3 becomes "3". Kotlin chooses this overload
        // for Int arguments and the String overload below for Strings.
        return mService.getChapterList(year_type.toString())
    }

    fun getChapterList(app_type: String): Observable<BaseObjectDto<YearListBean>> {
        // Adds a fixed "0" after app_type. getChapterList("3") and getChapterList(3) therefore
        // make different service calls.
        return mService.getChapterList(app_type,"0")
    }

    /******************* 登录注册：开始**********************/
    fun loginByMsgCode(mobile_desc: String, code: String, uuid: String): Observable<LoginSuccessData> {
        // The fixed "2" sits third, between code and uuid.
        return mService.loginByMsgCode(mobile_desc,code,"2",uuid)
                .flatMap { WebManager.flatResult(it) }
    }

    fun loginByPsd(mobile_desc: String, psd: String, uuid: String): Observable<LoginSuccessData> {
        // Here the fixed "1" comes last, after uuid, not in the position loginByMsgCode uses for
        // its constant.
        return mService.loginByPsd(mobile_desc,psd,uuid,"1")
                .flatMap { WebManager.flatResult(it) }
    }

    fun register(avatar: String, psd: String, mobile_desc: String, nickName: String, mobileInfo: String, sex: String, channel: String, code: String, uuid: String): Observable<RegisterResponseData> {
        // Nine Strings are forwarded in declaration order, starting with avatar and ending with
        // code and uuid.
        return mService.register(avatar, psd, mobile_desc, nickName, mobileInfo, sex, channel, code, uuid)
                .flatMap { WebManager.flatResult(it) }
    }
    /******************* 登录注册：结束**********************/

    fun addQuestionFeedback(question_id: String, content_title: String, content_other:String,content_explain: String, app_type:String): Observable<Any> {
        // Five Strings in declaration order; the result is unwrapped and typed Any.
        return mService.addQuestionFeedback(question_id,content_title,content_other,content_explain,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清除每年答案
     */
    fun clearAnswerByYear(year: String): Observable<Any> {
        // year is the only input; the result is unwrapped and typed Any.
        return mService.clearAnswerByYear(year).flatMap { WebManager.flatResult(it) }
    }

    //-----------------------------随机试卷：开始-----------------------------------
    /**
     * 获取随机记录
     */
    fun getRandQuestionRecord(type: String): Observable<String> {
        // The record comes back as a String after unwrapping, and parsing it is left to the
        // caller.
        return mService.getRandQuestionRecord(type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加随机记录
     */
    fun addRandQuestionRecord(record_str: String): Observable<Any> {
        // record_str is sent as one String.
        return mService.addRandQuestionRecord(record_str).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取随机试卷记录条数
     */
    fun getRandQuestionNum(): Observable<String> {
        // The count is unwrapped as a String.
        return mService.getRandQuestionNum().flatMap { WebManager.flatResult(it) }
    }
    //---------------------------随机试卷：结束-------------------------------------

    /**
     * 上传习题用户答案
     * 用户为做题顺序模式时用到
     */
    fun addUserAnswerRecord(answer: String): Observable<Any> {
        // The one-argument overload, calling the service without app_type.
        return mService.addUserAnswerRecord(answer).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 上传习题用户答案
     * 用户为做题顺序模式时用到
     */
    fun addUserAnswerRecord(answer: String,app_type: String): Observable<Any> {
        // The unwrapped variant. addUserAnswerRecord1 below makes the same service call but
        // returns the raw wrapper.
        return mService.addUserAnswerRecord(answer,app_type).flatMap { WebManager.flatResult(it) }
    }

    fun addUserAnswerRecord1(answer: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Same service call as the two-argument addUserAnswerRecord, returned without flatResult
        // so the caller can inspect the wrapper.
        return mService.addUserAnswerRecord(answer,app_type)
    }

    /**
     * 获取用户顺序答案
     */
    fun getUserAnswerRecord(app_type: String): Observable<List<UserAnswerCacheBean>> {
        // The cached answers are unwrapped into a List of UserAnswerCacheBean.
        return  mService.getUserAnswerRecord(app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getUserAnswerRecord1(app_type: String): Observable<BaseListObjectDto<UserAnswerCacheBean>> {
        // Same service call as getUserAnswerRecord, returned as the list wrapper.
        return mService.getUserAnswerRecord(app_type)
    }

    /**
     * 清除搜索答案
     */
    fun clearUserAnswerRecord(chapter_id: String, year: String, question_id: String): Observable<Any> {
        // The three-argument overload, with no app_type.
        return mService.clearUserAnswerRecord(chapter_id, year, question_id).flatMap { WebManager.flatResult(it) }
    }

    fun clearUserAnswerRecord(chapter_id: String, year: String, question_id: String,app_type : String): Observable<Any> {
        // Adds app_type after question_id; otherwise it matches the overload above.
        return mService.clearUserAnswerRecord(chapter_id, year, question_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清除章节答案
     * 清除每个章节的答案使用
     */
    fun cleanAnswerData(point_id: String): Observable<Any> {
        // point_id is the only input.
        return mService.cleanAnswerData(point_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 上传习题错题答案
     */
    fun addWrongAnswerRecord(wrong_answer: String): Observable<Any> {
        // The model's addWrongAnswerRecord maps onto the service's addWrongAnswer.
        return mService.addWrongAnswer(wrong_answer).flatMap { WebManager.flatResult(it) }
    }

    fun addWrongAnswerRecord(wrong_answer: String,app_type: String): Observable<Any> {
        // Sends app_type after wrong_answer and unwraps the result.
        return mService.addWrongAnswer(wrong_answer,app_type).flatMap { WebManager.flatResult(it) }
    }

    fun addWrongAnswerRecord1(wrong_answer: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Same call as the two-argument addWrongAnswerRecord, with the raw wrapper returned.
        return mService.addWrongAnswer(wrong_answer,app_type)
    }

    fun getWrongAnswerRecord(): Observable<List<WrongAnswerCacheBean>> {
        // Maps onto the service's getQuestionWrongAnswer without app_type.
        return mService.getQuestionWrongAnswer().flatMap { WebManager.flatResult(it) }
    }

    fun getWrongAnswerRecord(app_type: String): Observable<List<WrongAnswerCacheBean>> {
        // The app_type overload; the list is unwrapped.
        return mService.getQuestionWrongAnswer(app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getWrongAnswerRecord1(app_type: String): Observable<BaseListObjectDto<WrongAnswerCacheBean>> {
        // Same service call as the overload above, returned as the list wrapper.
        return mService.getQuestionWrongAnswer(app_type)
    }

    /**
     * 清除试题错题记录
     */
    fun clearWrongAnswerRecord(question_id: String,app_type: String): Observable<Any> {
        // Maps onto the service's clearQuestionWrongAnswer.
        return mService.clearQuestionWrongAnswer(question_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清除收藏记录
     */
    fun clearCollection(question_id: String,app_type: String): Observable<Any> {
        // question_id then app_type; the result is unwrapped.
        return mService.clearCollection(question_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取收藏列表
     */
    fun getCollection(): Observable<List<CollectionQuestionCacheBean>> {
        // The no-argument overload of getCollection.
        return mService.getCollection().flatMap { WebManager.flatResult(it) }
    }

    fun getCollection(app_type: String): Observable<List<CollectionQuestionCacheBean>> {
        // The app_type overload, unwrapped into a List.
        return mService.getCollection(app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getCollection1(app_type: String): Observable<BaseListObjectDto<CollectionQuestionCacheBean>> {
        // Same call as getCollection(app_type) but returns the list wrapper.
        return mService.getCollection(app_type)
    }

    /**
     * 添加收藏
     */
    fun addCollection(question_id: String): Observable<Any> {
        // The single-argument overload, with no app_type.
        return mService.addCollection(question_id).flatMap { WebManager.flatResult(it) }
    }

    fun addCollection(question_id: String,app_type: String): Observable<Any> {
        // Sends app_type after question_id and unwraps the result.
        return mService.addCollection(question_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    fun addCollection1(question_id: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Same call as the two-argument addCollection, with the raw wrapper returned.
        return mService.addCollection(question_id,app_type)
    }

    /**
     * 添加收藏（指定用户id）
     */
    fun addCollectionWithUserId(question_id: String,user_id: String): Observable<Any> {
        // user_id comes from the caller rather than UserUtils.
        return mService.addCollectionWithUserId(question_id,user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取问题标签
     */
    fun getQuestionTag(question_id: String): Observable<List<TiKuQuestionTagBean>> {
        // The single-argument overload; the tags are unwrapped to a List.
        return mService.getQuestionTag(question_id).flatMap { WebManager.flatResult(it) }
    }

    fun getQuestionTag(question_id: String,app_type: String): Observable<List<TiKuQuestionTagBean>> {
        // Adds app_type after question_id.
        return mService.getQuestionTag(question_id,app_type).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 添加问题标签
     */
    fun addQuestionTag(question_id: String, tags_ids: String): Observable<Any> {
        // tags_ids is one String, so joining several ids is the caller's job.
        return mService.addQuestionTag(question_id,tags_ids).flatMap { WebManager.flatResult(it) }
    }

    fun addQuestionTag(question_id: String, tags_ids: String,app_type: String): Observable<Any> {
        // Same as the overload above with app_type appended.
        return mService.addQuestionTag(question_id,tags_ids,app_type).flatMap { WebManager.flatResult(it) }
    }
    /**
     * 评论列表
     * 习题评论
     */
    fun getCountList(question_id: String?, year: String?,app_type: String): Observable<ArrayList<CountBean>> {
        // question_id and year may both be null; app_type comes last.
        return mService.getCountList(question_id,year,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 图片解析
     */
    fun getQuestionImg(question_id: String): Observable<QuestionImgBean> {
        // The image data is unwrapped into a QuestionImgBean.
        return mService.getQuestionImg(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 首次调用时媒体id为空
     * 后续通过id获取后续的数据
     */
    fun getQuestionMedia(chapter_p_id: String?, chapter_id: String?,
                         question_id: String?, media_id: String?): Observable<TiKuMediaBean> {
        // All four ids are nullable. Nothing here stores the media id between calls, so the caller
        // must keep the id from one result and pass it back on the next call.
        return mService.getQuestionMedia(chapter_p_id,chapter_id,question_id,media_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 首次调用时媒体id为空
     * 后续通过id获取后续的数据
     */
    fun getQuestionSheetMedia(chapter_id: String?,
                              question_id: String?, media_id: String?): Observable<TiKuMediaBean> {
        // Same media paging as getQuestionMedia but without chapter_p_id. The caller must keep
        // media_id between calls.
        return mService.getQuestionSheetMedia(chapter_id,question_id,media_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 题库资讯接口
     */
    fun getInformation(keyword: String,is_top:String, page: Int, pagesize: Int): Observable<ArrayList<InformationData>> {
        // keyword and is_top are Strings, while page and pagesize are Ints.
        return mService.getInformation(keyword,is_top,page,pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试题评论类型
     */
    fun getIsQuestionComment(question_id: String,app_type: String): Observable<List<QuestionCommentNoteBean>> {
        // question_id then app_type; the result is unwrapped into a List.
        return mService.getIsQuestionComment(question_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷列表数据
     */
    fun getQuestionSheetList(): Observable<ArrayList<TiKuQuestionSheetBean>> {
        // Night mode is read when this method runs, not at subscription, and becomes "1" when on
        // and "0" otherwise. A mode switch after building the Observable is not reflected in the
        // request.
        val isNightMode = if (NightModeUtil.isNightMode()) "1" else "0"
        return mService.getQuestionSheetList(isNightMode).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取健康管理试卷列表
     */
    fun getHealthQuestionSheetList(): Observable<TiKuQuestionSheetBean> {
        // Returns a single TiKuQuestionSheetBean, not a list like getQuestionSheetList.
        return mService.getHealthQuestionSheetList().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷详情列表
     */
    fun getExamListSheet(sheet_id: String,page: Int,pagesize: Int): Observable<ArrayList<SheetExamData>> {
        // page and pagesize are Ints, forwarded after sheet_id.
        return mService.getExamListSheet(sheet_id,page,pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷操作信息
     */
    fun getSheetInfo(sheet_id: String): Observable<SheetInfoBean> {
        // sheet_id is the only input.
        return mService.getSheetInfo(sheet_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取更多试卷列表
     */
    fun getQuestionSheetMoreList(cate_id: String,page : Int,pageSize:Int): Observable<ArrayList<TiKuQuestionSheetMoreBean>> {
        // cate_id, then Int paging.
        return mService.getQuestionSheetMoreList(cate_id,page,pageSize).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 获取试卷问题标签
     */
    fun getSheetQuestionTag(question_id: String): Observable<List<TiKuQuestionTagBean>> {
        // The tags are unwrapped to a List.
        return mService.getSheetQuestionTag(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加试卷问题标签
     */
    fun addSheetQuestionTag(question_id:String,tags_ids:String): Observable<Any> {
        // tags_ids goes as one String.
        return mService.addSheetQuestionTag(question_id,tags_ids).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 重置试卷 清除答案和记录
     */
    fun clearSheetQuestionAnswer(chapter_id: String, chapter_parent_id: String, sheet_id: String, question_id: String): Observable<Any> {
        // Four ids in declaration order, chapter_id before chapter_parent_id, the reverse of the
        // order getSheetQuestionList uses.
        return mService.clearSheetQuestionAnswer(chapter_id,chapter_parent_id,sheet_id,question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷习题答案
     */
    fun getQuestionList(cate_id: String): Observable<SheetQuestionListBean> {
        // cate_id is the only input.
        return mService.getQuestionList(cate_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清除试卷收藏
     */
    fun clearSheetQuestionCollectList(question_id:String): Observable<Any> {
        // question_id is the only input.
        return mService.clearSheetQuestionCollectList(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的批注列表
     */
    fun getMySheetBatch(sheet_id: String, question_id: String, is_night: String, page: Int, pageSize: Int, keywords: String,is_my: String,app_type: String): Observable<List<TIKuNoteBean>> {
        // Fixed "1" and "0" are inserted after is_my and before app_type, so ten values reach the
        // service for these eight parameters.
        return mService.getMySheetBatch(sheet_id,question_id,is_night,page,pageSize,keywords,is_my,"1","0",app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除我的批注列表
     */
    fun clearSheetBatch(type: String, note_id: String): Observable<BaseObjectDto<Any>> {
        // Sends no app_type, unlike clearBatch.
        return mService.clearSheetBatch(type,note_id)
    }

    /**
     * 获取试卷评论
     */
    fun getIsSheetQuestionComment(question_id: String?): Observable<List<QuestionCommentNoteBean>> {
        // A null question_id is forwarded as is.
        return mService.getIsSheetQuestionComment(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 打乱章节顺序分享
     */
    fun addDisorderChapterShare(chapter_parent_id:String,type: String): Observable<BaseDto> {
        // Unwrapped to BaseDto.
        return mService.addDisorderChapterShare(chapter_parent_id,type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 打乱题目顺序分享
     */
    fun addTestCateQuestionShare(cate_id: String,type: String): Observable<BaseDto> {
        // Same shape as addDisorderChapterShare but keyed by cate_id.
        return mService.addTestCateQuestionShare(cate_id,type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加用户笔记
     */
    fun addSheetCommentNote(note: String): Observable<Any> {
        // The result is not unwrapped.
        return mService.addSheetCommentNote(note)
    }

    /**
     * 获取全部笔记
     */
    fun getAllNotes(): Observable<List<TiKuNoteBean>> {
        // The notes are unwrapped into a List of TiKuNoteBean.
        return mService.getAllNotes().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取笔记
     */
    fun getAllNoteList(): Observable<BaseListObjectDto<TiKuNoteBean>> {
        // Same service call as getAllNotes but returns the list wrapper.
        return mService.getAllNotes()
    }


    /**
     * 环信注册
     */
    fun huanxinRegistered(): Observable<BaseObjectDto<ImAccountBean>> {
        // Returns the wrapped ImAccountBean.
        return mService.huanxinRegistered()
    }

    /**
     * 获取城市信息
     */
    fun getCityData(): Observable<BaseListObjectDto<Province>> {
        // Returns the province list inside its wrapper.
        return mService.getCityData()
    }

    /**
     * 每日一练列表
     */
    fun getDailyPractice(page: Int, pagesize: Int): Observable<ArrayList<TikuHomeDailyParcticeData>> {
        // page and pagesize are Ints.
        return mService.getDailyPractice(page,pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 每日一练题
     */
    fun getDailyPracticeQuestionList(exam_id: String, type: String): Observable<ArrayList<DailyPracticeQuestionListData>> {
        // exam_id then type.
        return mService.getDailyPracticeQuestionList(exam_id,type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清除每日一练答案
     */
    fun clearDailyAnswerInfo(exam_id: String, question_ids: String): Observable<ArrayList<Any>> {
        // exam_id first, then question_ids as a single String.
        return mService.clearDailyAnswerInfo(exam_id,question_ids).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 提交每日一练答案
     */
    fun dailySubmitAnswer(exam_id: String, score: String, answer: String): Observable<ArrayList<Any>> {
        // answer comes last, after score.
        return mService.dailySubmitAnswer(exam_id,score,answer).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 收藏每日一练题目
     */
    fun collParcticeQuestion(exam_id: String, question_id: String): Observable<String> {
        // The unwrapped result is a String.
        return mService.collParcticeQuestion(exam_id,question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加每日一练错题
     */
    fun addDailyParcticeWrongAnswer(exam_id: String, wrong_answer: String): Observable<Any> {
        // exam_id, then wrong_answer.
        return mService.addDailyParcticeWrongAnswer(exam_id,wrong_answer).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加每日一练评论
     */
    fun addDailyPracticeComment(topic_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String): Observable<BaseListObjectDto<Any>> {
        // topic_id may be null, and user_id comes from the caller.
        return mService.addDailyPracticeComment(topic_id,comment_id,to_user_id,content,img_url,province,city,xian,user_id)
    }

    /**
     * 获取多媒体详情
     */
    fun getMediaDetailInfo(media_id: String): Observable<TiKuMediaBean> {
        // media_id is the only input.
        return mService.getMediaDetailInfo(media_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清除每日一练错题记录
     */
    fun clearDailyWrongAnswerRecorder(question_id: String): Observable<ArrayList<Any>> {
        // question_id is the only input.
        return mService.clearDailyWrongAnswerRecorder(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 编辑每日一练评论
     */
    fun editDailyPracticeComment(comment_id: String, content: String, img_url: String): Observable<Any> {
        // The result is unwrapped, while deleteDailyPracticeComment returns the raw wrapper.
        return mService.editDailyPracticeComment(comment_id,content,img_url).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除每日一练评论
     */
    fun deleteDailyPracticeComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Returns the raw wrapper.
        return mService.deleteDailyPracticeComment(comment_id)
    }

    /**
     * 点赞题目评论
     */
    fun diggDailyPracticeComment(comment_id: String): Observable<ArrayList<Any>> {
        // The result is typed ArrayList<Any> after unwrapping.
        return mService.diggDailyPracticeComment(comment_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 收藏题目评论
     */
    fun collDailyPracticeComment(comment_id: String): Observable<ArrayList<Any>> {
        // Same shape as diggDailyPracticeComment.
        return mService.collDailyPracticeComment(comment_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 根据题目倒赞
     */
    fun opposDailyPracticeComment(comment_id: String): Observable<ArrayList<Any>> {
        // Same shape as the digg and collect calls.
        return mService.opposDailyPracticeComment(comment_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题目评论/回复列表
     */
    fun getDailyPracticeQuestionComment(page: Int, pagesize: String, topic_id: String?, is_type: String): Observable<CommentData> {
        // page is an Int but pagesize is a String; topic_id may be null.
        return mService.getDailyPracticeQuestionComment(page,pagesize,topic_id,is_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题目评论/回复列表
     */
    fun getMyDailyPracticeQuestionComment(page: Int, pagesize: String, topic_id: String?, is_type: String): Observable<CommentData> {
        // Same argument types as getDailyPracticeQuestionComment.
        return mService.getMyDailyPracticeQuestionComment(page,pagesize,topic_id,is_type).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 获取他收藏或者他答错的习题
     */
    fun getCollAndWrongDailyPracticeQuestion(type: String): Observable<ArrayList<DailyParcticeCollAndWrongData>> {
        // type is the only input.
        return mService.getCollAndWrongDailyPracticeQuestion(type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取他人的每日一练评论列表
     * @param look_user_id  他人用户id
     * @param user_id 自己用户id
     */
    fun getMyDailyPracticeComment(page: Int, pagesize: String, look_user_id: String, user_id: String): Observable<CommentData> {
        // look_user_id is sent before user_id.
        return mService.getMyDailyPracticeComment(page,pagesize,look_user_id,user_id).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 获取试题评论列表
     * @param topic_id 题目Id
     */
    fun getMyCollDailyPracticeComment(topic_id: String, page: Int, pageSize: String): Observable<CommentData> {
        // The parameter order is topic_id, page, pageSize.
        return mService.getMyCollDailyPracticeComment(topic_id,page,pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取每日一练详情
     * @param question_id 题目Id
     */
    fun getDailyDetailInfo(question_id: String): Observable<DailyPracticeQuestionListData> {
        // Unwrapped into a single DailyPracticeQuestionListData.
        return mService.getDailyDetailInfo(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 上传每日一练答案信息
     * @param type int  1 全部;2 收藏;3 错题;5 做题历史
     * @param record_str String 记录
     * @param year int 预留 默认3
     * @param answer_time int 答题时间
     */
    fun addQuestionRecord(type: String, record_str: String,year:String, answer_time: String): Observable<BaseObjectDto<Any>> {
        // All four values are Strings although the doc lists ints, so year 3 is passed as "3".
        return mService.addQuestionRecord(type,record_str,year,answer_time)
    }

    /**
     * 历年真题提交试卷答案
     * @param year
     * @param score
     * @param answer
     * @param unit
     */
    fun addYearAnswerInfo(year: String?, score: String, answer: String, unit: String?): Observable<Any> {
        // year and unit may be null.
        return mService.addYearAnswerInfo(year,score,answer,unit).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取历年真题试题
     */
    fun getQuestionListNew(time: String): Observable<BaseObjectDto<QuestionListBean>> {
        // The single-argument overload appends the fixed numbers 1000000 and 1 after time and
        // returns the raw wrapper.
        return mService.getQuestionListNew(time,1000000,1)
    }

    /**
     * 获取历年真题记录接口
     * @param type int  1 全部;2 收藏;3 错题;
     * @param year int 预留 默认为为递交
     */
    fun getQuestionRecord(type: String, year: String,unit: String): Observable<BaseObjectDto<Any>> {
        // This three-argument overload returns BaseObjectDto<Any>.
        return mService.getQuestionRecord(type,year,unit)
    }

    /**
     * 获取历年真题记录接口
     * @param type int  1 全部;2 收藏;3 错题;
     * @param year int 预留 默认为为递交
     */
    fun getQuestionRecordNew(type: String, year: String,unit: String): Observable<BaseObjectDto<QuestionRecordBean>> {
        // The New form returns QuestionRecordBean.
        return mService.getQuestionRecordNew(type,year,unit)
    }

    /**
     * 获取历年真题记录接口
     * @param type int  1 全部;2 收藏;3 错题;
     * @param year int 预留 默认为为递交
     */
    fun getQuestionRecord(type: String, year: String): Observable<BaseObjectDto<QuestionRecordBean>> {
        // The two-argument overload returns QuestionRecordBean.
        return mService.getQuestionRecord(type,year)
    }

    /**
     * 试卷添加笔记
     */
    fun addSheetNoteContent(type: String, sheet_id: String, question_id: String, comment_id: String, note_id: String, content: String): Observable<BaseObjectDto<Any>> {
        // Six Strings in declaration order.
        return mService.addSheetNoteContent(type,sheet_id,question_id,comment_id,note_id,content)
    }


    /**
     * 随机试题次数
     */
    fun addRandQuestionNum(pattern: String): Observable<Any> {
        // pattern is the only input.
        return mService.addRandQuestionNum(pattern).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 做题中心打乱题目顺序分享
     */
    fun addChapterShare(chapter_parent_id: String, type: String): Observable<BaseDto> {
        // Unwrapped to BaseDto.
        return mService.addChapterShare(chapter_parent_id,type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 解锁后的考试数据
     */
    fun getYearAnswerInfo(year: String,unit: String): Observable<YearAnswerInfoBean> {
        // year and unit are sent.
        return mService.getYearAnswerInfo(year,unit).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 解锁后的考试数据
     */
    fun getYearAnswerInfo(year: String): Observable<YearAnswerInfoBean> {
        // The single-argument overload, without unit.
        return mService.getYearAnswerInfo(year).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 历年真题分享
     */
    fun addYearShare(year: String,type: String): Observable<BaseDto> {
        // year, then type.
        return mService.addYearShare(year,type).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 历年真题分享
     * @param unlock_type 解锁类型   1题目解析点赞分享数据分享     2整卷页面底部分享     3题目解析点赞     4进入考试     5查看历年评论点赞解析
     */
    fun addPraiseShare(chapter_id: String?, type: String?, year: String?,unlock_type: String?): Observable<Any> {
        // All four arguments are nullable and forwarded unchanged.
        return mService.addPraiseShare(chapter_id,type,year,unlock_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 历年真题点评
     */
    fun getYearIntroduceInfo(chapter_id: String, unit: String): Observable<YearIntroduceData> {
        // chapter_id then unit.
        return mService.getYearIntroduceInfo(chapter_id,unit).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 经验控评列表
     * @param experience_id 经验id
     * @param author_id 作者id
     * @param page 页码
     * @param pageSize 页框
     * @param is_type 1最新  2最热
     */
    fun getExperienceCommentListInfoNew(author_id: String, experience_id: String, page: Int, pageSize: Int, is_type: String): Observable<BaseObjectDto<ExperienceCommentInfo>> {
        // author_id is sent before experience_id.
        return mService.getExperienceCommentListInfoNew(author_id,experience_id,page,pageSize,is_type)
    }


    /**
     * 获取问答老师媒体信息
     */
    fun getTeacherInfo(faq_user_id: String): Observable<TeacherInfoBean>? {
        // The return type is nullable, so callers must use a safe call even though this body
        // returns the flatMap result directly.
        return mService.getTeacherInfo(faq_user_id).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 老师回答点赞
     */
    fun digQuestion(faq_content_id: String): Observable<BaseObjectDto<Any>> {
        // faq_content_id is the only input.
        return  mService.digQuestion(faq_content_id)
    }


    /**
     * 获取所有问答列表
     */
    fun get_question(faq_id: String, is_hot: String, page: Int, count: Int, keyword: String, is_me: String): Observable<ArrayList<AnswerQuestionDetailsBean>> {
        // page and count are Ints; is_me comes last.
        return mService.get_question(faq_id,is_hot,page,count,keyword,is_me).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 提交健康考试答案
     */
    fun submitHealthExamAnswer(exam_id: String, score: String, answer: String): Observable<BaseObjectDto<Any>> {
        // Inserts the current user id after exam_id.
        return mService.submitHealthExamAnswer(exam_id,UserUtils.getUserID(),score,answer)
    }

    /**
     * 题库五 添加用户
     * @param exam_id
     */
    fun submitUserAdd(exam_id: String): Observable<BaseObjectDto<Any>> {
        // exam_id is the only input.
        return mService.submitUserAdd(exam_id)
    }

    /**
     * 获取材料题试题
     * @param time
     */
    fun getQuestionListMaterialsNew(time: String,app_type: String): Observable<BaseObjectDto<MaterialsDataBean>> {
        // time, then app_type.
        return mService.getQuestionListMaterialsNew(time,app_type)
    }

    /**
     * 获取试卷列表信息
     */
    fun getSheetListInfo(sheet_id: String): Observable<SheetInfoNewBean> {
        // Unwrapped into SheetInfoNewBean.
        return mService.getSheetListInfo(sheet_id).flatMap { WebManager.flatResult(it) }
    }
}
